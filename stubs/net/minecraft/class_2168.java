package net.minecraft;

import java.util.function.Supplier;

// Stand-in for the game's ServerCommandSource: the player who runs a command.
public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public class_1657 method_9228() {
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) {
        player.method_7353(feedback.get(), false);
    }

    public boolean method_9259(int level) {
        return player.permissionLevel >= level;
    }
}
