package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_5455;
import standin.Game;

// Stand-in for the game's MinecraftServer: its commands, registries and task queue.
public class MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_5455.class_6890 registryManager = new class_5455.class_6890() {
    };

    public class_5455.class_6890 method_30611() {
        return registryManager;
    }

    /**
     * Always queues, while the game's server runs the task at once when already on its own thread.
     */
    public void execute(Runnable task) {
        Game.queue(task);
    }
}
