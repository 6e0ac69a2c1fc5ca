package net.minecraft;

import java.util.UUID;

import standin.Game;

// Stand-in for the game's ClientPlayerEntity: the client's side of the player.
public class class_746 extends class_1657 {
    public class_746(UUID uuid, class_1661 inventory) {
        super(uuid, inventory);
    }

    // tells the server to close its handler
    public void closeHandledScreen() {
        field_7512 = null;
        class_3222 serverSide = Game.player;
        Game.queue(serverSide::closeHandledScreen);
    }
}
