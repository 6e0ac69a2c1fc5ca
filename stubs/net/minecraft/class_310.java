package net.minecraft;

import standin.Game;

// Stand-in for the game's MinecraftClient: the player, world, options and open screen.
public class class_310 {
    // the window's scaled size
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;

    public class_746 field_1724;
    public class_638 field_1687 = new class_638();
    public final class_315 field_1690 = new class_315();
    public final class_327 textRenderer = new class_327();
    public class_437 currentScreen;

    public void execute(Runnable task) {
        // Always queued here; the game can run it at once from its own thread.
        Game.queue(task);
    }

    public void setScreen(class_437 screen) {
        if (currentScreen != null) currentScreen.method_25432();
        currentScreen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
        Game.print(screen == null ? "[screen] closed" : "[screen] " + screen.field_22785.getString());
    }
}
