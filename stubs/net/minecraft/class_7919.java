package net.minecraft;

// Stand-in for the game's Tooltip: a widget's tooltip text.
public final class class_7919 {
    final class_2561 text;

    private class_7919(class_2561 text) {
        this.text = text;
    }

    public static class_7919 method_47407(class_2561 text) {
        return new class_7919(text);
    }
}
