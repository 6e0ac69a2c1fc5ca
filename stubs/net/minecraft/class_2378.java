package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

// Stand-in for the game's Registry: values under ids, and each value's id.
public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    // what get gives for an id that nothing registered (null for none)
    private final Function<class_2960, T> missing;

    public class_2378(Function<class_2960, T> missing) {
        this.missing = missing;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.values.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        T value = values.get(id);
        return value != null || missing == null ? value : missing.apply(id);
    }
}
