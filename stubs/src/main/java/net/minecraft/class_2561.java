// Stand-in for Minecraft 1.20.1's Text (class_2561): literal or translatable text, shown in English from the
// en_us.json of every namespace in the game's registries, as vanilla fills %s and %1$s.
package net.minecraft;

import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_2561 {
    private static Map<String, String> language;
    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) { this.key = key; this.args = args; }

    public static class_2561 method_43471(String key) { return new class_2561(key, new Object[0]); }
    public static class_2561 method_43469(String key, Object... args) { return new class_2561(key, args); }
    public static class_2561 method_43470(String text) { return new class_2561(text, null); }

    public String getString() {
        if (args == null) return key;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a)).toArray();
        return String.format(language().getOrDefault(key, key), shown);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        // The map is built once, on the first call, from the namespaces registered by then, so
        // later registrations add no entries; the game's client instead reloads its language
        // whenever resources reload.
        if (language != null) return language;
        language = new HashMap<>();
        Set<String> namespaces = new HashSet<>();
        for (class_2378<?> registry : List.of(class_7923.field_41175, class_7923.field_41178, class_7923.field_41172)) {
            for (class_2960 id : registry.method_10235()) namespaces.add(id.namespace());
        }
        for (String namespace : namespaces) {
            InputStream in = class_2561.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
            if (in != null) language.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        }
        return language;
    }
}
