// Stand-in for Minecraft 1.20.1's StateManager (class_2689) and its Builder (class_2690), which collects a
// block's properties.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2689 {
    public static class class_2690<O, S> {
        final Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();

        /**
         * A repeated property does not throw here, unlike vanilla.
         */
        public class_2690<O, S> method_11667(class_2769<?>... properties) {
            for (class_2769<?> p : properties) values.put(p, p.first);
            return this;
        }
    }
}
