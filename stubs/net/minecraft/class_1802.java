package net.minecraft;

// Stand-in for the game's Items: the items that the mod names, and air.
public final class class_1802 {
    public static final class_1792 AIR = item("air");
    public static final class_1792 field_8831 = item("dirt");
    public static final class_1792 field_8687 = item("emerald");

    private class_1802() {
    }

    private static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
    }
}
