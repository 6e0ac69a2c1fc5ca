package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.server.MinecraftServer;
import standin.Game;

// Stand-in for the game's ServerPlayerEntity: the server's side of the player.
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public int permissionLevel;
    private int syncId;

    public class_3222(MinecraftServer server, UUID uuid, class_1661 inventory) {
        super(uuid, inventory);
        this.server = server;
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    // Closes the open handler, creates the new one and sends the client its
    // opening data, encoded with its type's codec.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != null) closeHandledScreen();
        syncId = syncId % 100 + 1;
        class_1703 handler = factory.createMenu(syncId, method_31548(), this);
        field_7512 = handler;
        ExtendedScreenHandlerType type = (ExtendedScreenHandlerType) handler.type;
        class_9129 buf = new class_9129();
        type.codec.encode(buf, ((ExtendedScreenHandlerFactory) factory).getScreenOpeningData(this));
        int id = syncId;
        class_2561 title = factory.method_5476();
        Game.queue(() -> class_3929.open(type, id, buf, title));
        return OptionalInt.of(syncId);
    }

    public void closeHandledScreen() {
        field_7512 = null;
    }
}
