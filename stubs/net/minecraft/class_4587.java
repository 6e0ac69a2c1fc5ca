package net.minecraft;

// Stand-in for the game's MatrixStack. The stand-in draws nothing, so the mod's
// pushes and translations (depth only) change nothing.
public class class_4587 {
    public void method_22903() {
    }

    public void method_22909() {
    }

    public void method_46416(float x, float y, float z) {
    }
}
