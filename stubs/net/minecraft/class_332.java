package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

// Stand-in for the game's DrawContext. Drawing is not rebuilt: each call is
// recorded as a line of text, which the console prints.
public class class_332 {
    public final List<String> lines = new ArrayList<>();
    /**
     * Transforms on this stack are kept but never applied: recorded positions ignore them, where
     * the game draws through the current matrix.
     */
    private final class_4587 matrices = new class_4587();

    public void line(String line) {
        lines.add(line);
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        texture(texture, x, y, width, height);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        texture(texture, x, y, width, height);
    }

    private void texture(class_2960 texture, int x, int y, int width, int height) {
        boolean held = class_332.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
        line("texture " + texture + " " + x + "," + y + " " + width + "x" + height + (held ? "" : " MISSING"));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Reversed corners give a negative size here; the game swaps them first.
        line(String.format("fill %d,%d %dx%d #%08X", x1, y1, x2 - x1, y2 - y1, color));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        line("item " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947() + " " + x + "," + y);
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        line("text \"" + text + "\" " + x + "," + y);
        return x + renderer.method_1727(text);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        method_51437(renderer, List.of(text), Optional.empty(), x, y);
    }

    public void method_51437(class_327 renderer, List<class_2561> text, Optional<?> data, int x, int y) {
        line("tooltip " + text.stream().map(class_2561::getString).toList() + " " + x + "," + y);
    }

    // clipping has nothing to clip: the mod draws only what fits
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public class_4587 method_51448() {
        return matrices;
    }
}
