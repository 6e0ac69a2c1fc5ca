package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import standin.Game;

// Stand-in for the game's HandledScreens: the screen made for each handler type.
public final class class_3929 {
    private static final Map<class_3917<?>, Provider<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {
    }

    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, Provider<M, U> provider) {
        PROVIDERS.put(type, provider);
    }

    // The client's side of opening a screen: decodes the opening data, builds its
    // own handler through the type's factory and opens the registered screen.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(ExtendedScreenHandlerType type, int syncId, class_9129 buf, class_2561 title) {
        class_310 client = Game.client;
        class_1703 handler = type.factory.create(syncId, client.field_1724.method_31548(), type.codec.decode(buf));
        client.field_1724.field_7512 = handler;
        client.setScreen(((Provider) PROVIDERS.get(type)).create(handler, client.field_1724.method_31548(), title));
    }

    // Stand-in for HandledScreens.Provider.
    @FunctionalInterface
    public interface Provider<H extends class_1703, S extends class_437> {
        S create(H handler, class_1661 inventory, class_2561 title);
    }
}
