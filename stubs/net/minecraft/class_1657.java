package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import standin.Game;

// Stand-in for the game's PlayerEntity: a player's id, inventory and open screen handler.
public abstract class class_1657 {
    private final UUID uuid;
    private final class_1661 inventory;
    // null while no screen is open
    public class_1703 field_7512;

    protected class_1657(UUID uuid, class_1661 inventory) {
        this.uuid = uuid;
        this.inventory = inventory;
    }

    public UUID method_5667() {
        return uuid;
    }

    public MinecraftServer method_5682() {
        return null;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    // shows in the player's chat
    public void method_7353(class_2561 message, boolean overlay) {
        Game.print("[chat] " + message.getString());
    }
}
