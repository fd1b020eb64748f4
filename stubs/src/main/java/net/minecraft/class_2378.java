// Stand-in for Minecraft 1.20.1's Registry (class_2378): entries by id, and ids by entry.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.putIfAbsent(id, entry) != null) throw new IllegalStateException("Duplicate registration " + id);
        registry.ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) { return ids.get(entry); }

    /**
     * Unknown ids give null here; Minecraft's block and item registries return their default
     * entry.
     */
    public T method_10223(class_2960 id) { return byId.get(id); }

    public Iterable<class_2960> method_10235() { return byId.keySet(); }
}
