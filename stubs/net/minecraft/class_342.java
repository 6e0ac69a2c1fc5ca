package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

// Stand-in for the game's TextFieldWidget: a line of text that typing extends and
// backspace shortens while it has focus; each change goes to its listener.
public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1852(String text) {
        this.text = text;
        if (changedListener != null) changedListener.accept(text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    protected String label() {
        return "field [" + text + "]";
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!focused) return false;
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!focused || keyCode != GLFW.GLFW_KEY_BACKSPACE || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }
}
