package net.minecraft;

// Stand-in for the game's InputUtil.
public final class class_3675 {
    private class_3675() {
    }

    // Stand-in for InputUtil.Type.
    public enum class_307 {
        field_1668
    }
}
