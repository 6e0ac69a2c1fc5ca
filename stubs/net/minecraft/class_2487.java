package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

// Stand-in for the game's NbtCompound: named values (numbers, strings, compounds),
// written as SNBT with the keys in order, e.g. {count:3,id:"minecraft:diamond"}.
public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new TreeMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append(e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : quote(e.getKey())).append(':');
            Object v = e.getValue();
            out.append(v instanceof String s ? quote(s) : v instanceof Byte ? v + "b" : v instanceof Short ? v + "s"
                    : v instanceof Long ? v + "L" : v instanceof Float ? v + "f" : v instanceof Double ? v + "d" : v);
        }
        return out.append('}').toString();
    }

    /**
     * Always uses double quotes; the game picks single quotes when the first quote character
     * inside the string is a double one.
     */
    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
