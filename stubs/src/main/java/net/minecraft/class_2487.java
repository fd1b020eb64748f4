// Stand-in for Minecraft 1.20.1's NbtCompound (class_2487): typed values by key, with vanilla's defaults
// (a missing number reads as 0, a missing compound or list as an empty one).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public byte method_10711() { return 10; }

    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10549(String key, double value) { values.put(key, value); }
    public void method_10548(String key, float value) { values.put(key, value); }
    public void method_10566(String key, class_2520 element) { values.put(key, element); }

    public boolean method_10545(String key) { return values.containsKey(key); }
    public void method_10551(String key) { values.remove(key); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public boolean method_10577(String key) { return number(key).byteValue() != 0; }
    public int method_10550(String key) { return number(key).intValue(); }
    public double method_10574(String key) { return number(key).doubleValue(); }
    public float method_10583(String key) { return number(key).floatValue(); }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under the key when its elements are of the given type (or it is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 l && (l.isEmpty() || l.get(0).method_10711() == type) ? l : new class_2499();
    }

    @Override public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()
                + (e.getValue() instanceof Byte ? "b" : e.getValue() instanceof Double ? "d" : e.getValue() instanceof Float ? "f" : ""))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
