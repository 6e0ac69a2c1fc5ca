package net.minecraft;

// Stand-in for the game's ClickableWidget (with Element folded in): a rectangle
// with a message that takes left clicks and drags inside it. Rendering records
// the widget, and its tooltip while the mouse is over it.
public abstract class class_339 {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    protected class_2561 message;
    private class_7919 tooltip;
    boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    protected String label() {
        return "button [" + message.getString() + "]";
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.line(label() + " " + x + "," + y + " " + width + "x" + height);
        if (tooltip != null && method_25405(mouseX, mouseY)) context.method_51438(null, tooltip.text, mouseX, mouseY);
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Takes no account of active or visible state and plays no click sound, unlike the game's
        // widgets.
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button != 0) return false;
        onDrag(mouseX, mouseY);
        return true;
    }

    /**
     * Reports the release without calling a release hook, which the game's widgets do for the left
     * button.
     */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        return false;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    protected void onDrag(double mouseX, double mouseY) {
    }
}
