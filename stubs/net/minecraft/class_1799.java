package net.minecraft;

import java.util.List;
import java.util.Optional;

// Stand-in for the game's ItemStack: an item and a count. The stand-in has no
// components, so stacks of one item are alike; every item stacks to 64.
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);
    // refuses an empty stack both ways, as the game's non-optional codec does
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.of((buf, stack) -> {
        if (stack.method_7960()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        buf.writeInt(stack.count);
        buf.writeString(class_7923.field_41178.method_10221(stack.item).toString());
    }, buf -> {
        int count = buf.readInt();
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(buf.readString())), count);
        if (stack.method_7960()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        return stack;
    });

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    /**
     * Fixed at 64, where the game uses each item's own limit, such as 1 for tools or 16 for ender
     * pearls.
     */
    public int method_7914() {
        return 64;
    }

    public class_2561 method_7964() {
        // Always an item. key; the game's block items use block. keys.
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        return class_2561.method_43471("item." + id.namespace() + "." + id.path());
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        return List.of(method_7964());
    }

    /**
     * Always empty, where some items, such as bundles, give tooltip data in the game.
     */
    public Optional<Object> method_32347() {
        return Optional.empty();
    }

    public class_2520 method_57358(class_7225.class_7874 registries) {
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        class_2487 nbt = new class_2487();
        nbt.put("count", count);
        nbt.put("id", class_7923.field_41178.method_10221(item).toString());
        return nbt;
    }

    // an unknown item or a compound without an id gives no stack
    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
        if (!(nbt instanceof class_2487 compound) || !(compound.get("id") instanceof String id)) return Optional.empty();
        class_2960 parsed = class_2960.method_12829(id);
        class_1799 stack = new class_1799(parsed == null ? class_1802.AIR : class_7923.field_41178.method_10223(parsed),
                compound.get("count") instanceof Number n ? n.intValue() : 1);
        return stack.method_7960() ? Optional.empty() : Optional.of(stack);
    }
}
