// Stand-in for Minecraft 1.20.1's BlockState (class_2680): an immutable block and property map; with() gives
// the state with the new value.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class class_2680 extends class_4970.class_4971 {
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        super(block);
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.name + " as it does not exist in " + this);
        return (T) values.get(property);
    }

    /**
     * Each call gives a new instance, where the game hands back one shared, precomputed state for
     * each set of values; the equals below makes such copies compare equal.
     */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        method_11654(property);
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new class_2680(method_26204(), copy);
    }

    public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }

    @Override public boolean equals(Object o) {
        return o instanceof class_2680 s && s.method_26204() == method_26204() && s.values.equals(values);
    }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() {
        return class_7923.field_41175.method_10221(method_26204()) + (values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().name + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]")));
    }
}
