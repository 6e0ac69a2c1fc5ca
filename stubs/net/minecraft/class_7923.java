package net.minecraft;

// Stand-in for the game's Registries. The vanilla item list is not rebuilt: any
// minecraft: id is an item, made on first use; other unregistered ids give air.
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(id -> id.namespace().equals("minecraft")
            ? class_2378.method_10230(class_7923.field_41178, id, new class_1792())
            : class_1802.AIR);
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(null);

    private class_7923() {
    }
}
