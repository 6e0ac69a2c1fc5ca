/*
 * Wires up the client side of the shop: it registers the shop and trade-edit screen factories and
 * a key binding whose default key is O. The binding is polled at the end of every client tick, and
 * each press sends an OpenShopPayload to the server. Two packet receivers keep client state in
 * line with the server. One refills the trade list of an open ShopScreenHandler, and the other
 * sets the client-side edit-mode flag in EditModeManager.
 */
package cn.dalsatia.cointoshop.client;

import cn.dalsatia.cointoshop.CointoshopMod;
import cn.dalsatia.cointoshop.client.gui.screen.EditTradeScreen;
import cn.dalsatia.cointoshop.client.gui.screen.ShopScreen;
import cn.dalsatia.cointoshop.edit.EditModeManager;
import cn.dalsatia.cointoshop.network.OpenShopPayload;
import cn.dalsatia.cointoshop.network.SyncEditModePayload;
import cn.dalsatia.cointoshop.network.SyncTradesPayload;
import cn.dalsatia.cointoshop.screen.ShopScreenHandler;
import cn.dalsatia.cointoshop.trade.ShopTrade;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_3929;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class CointoshopClient implements ClientModInitializer {
    /**
     * Set once in onInitializeClient, which must run before the tick handler that reads it.
     */
    private static class_304 shopKeyBinding;

    @Override
    public void onInitializeClient() {
        // Register UI
        class_3929.method_17542(CointoshopMod.SHOP_SCREEN_HANDLER, ShopScreen::new);
        class_3929.method_17542(CointoshopMod.EDIT_TRADE_SCREEN_HANDLER, EditTradeScreen::new);
        
        // Register Keybinding
        shopKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cointoshop.open_shop",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "category.cointoshop.general"
        ));

        // Poll the shop key each tick and request the shop from the server
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop sends one OpenShopPayload for every true result of method_1436 in this
            // tick.
            while (shopKeyBinding.method_1436()) {
                ClientPlayNetworking.send(new OpenShopPayload());
            }
        });
        
        // Register Sync Trades Packet Receiver
        ClientPlayNetworking.registerGlobalReceiver(SyncTradesPayload.ID, (payload, context) -> {
            // The refill is scheduled through execute, so the handler is read and changed inside
            // the client's task queue rather than directly in the receiver callback.
            context.client().execute(() -> {
                if (context.client().field_1724 != null) {
                    class_1703 handler = context.client().field_1724.field_7512;
                    // The packet is ignored unless the open handler is a ShopScreenHandler, for
                    // example when the player has already closed the shop.
                    if (handler instanceof ShopScreenHandler shopHandler) {
                        // Mutate the existing list in the handler instead of replacing it
                        List<ShopTrade> trades = shopHandler.getTrades();
                        // Clearing and refilling keeps the same list object, so any holder of
                        // getTrades() sees the new trades.
                        trades.clear();
                        trades.addAll(payload.trades());
                    }
                }
            });
        });

        // Register Sync Edit Mode Packet Receiver
        ClientPlayNetworking.registerGlobalReceiver(SyncEditModePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Only records the flag; nothing here redraws an open screen.
                EditModeManager.setClientEnabled(payload.enabled());
            });
        });
    }
}
