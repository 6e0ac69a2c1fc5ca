/*
 * Builds and sends the shop's client-to-server packets: each static method packs its arguments
 * into a new buffer in a fixed order and sends it on a channel ID taken from CointoshopPackets.
 * The buffer carries no field names, so whatever reads these packets must take the fields in the
 * same order they are written here.
 */
package cn.dalsatia.cointoshop.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_2540;

/**
 * 客户端 → 服务端的发包（仅客户端调用）。
 */
@Environment(EnvType.CLIENT)
public final class CointoshopClientPackets {
    private CointoshopClientPackets() {
    }

    public static void sendOpenShop() {
        // An empty buffer is enough because the channel ID alone carries the open-shop request.
        ClientPlayNetworking.send(CointoshopPackets.OPEN_SHOP, PacketByteBufs.empty());
    }

    /**
     * Sends only the trade index; what the interaction does is left to the receiver of the
     * INTERACT_TRADE channel.
     */
    public static void sendInteractTrade(int index) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(index);
        ClientPlayNetworking.send(CointoshopPackets.INTERACT_TRADE, buf);
    }

    public static void sendBuyTrade(int index, int quantity) {
        class_2540 buf = PacketByteBufs.create();
        // The index goes before the quantity, so reading them in the other order would treat the
        // quantity as the trade index.
        buf.method_10804(index);
        buf.method_10804(quantity);
        ClientPlayNetworking.send(CointoshopPackets.BUY_TRADE, buf);
    }

    public static void sendMoveTrade(int index, int direction) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(index);
        buf.method_10804(direction);
        ClientPlayNetworking.send(CointoshopPackets.MOVE_TRADE, buf);
    }

    public static void sendRemoveTrade(int index) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(index);
        ClientPlayNetworking.send(CointoshopPackets.REMOVE_TRADE, buf);
    }

    public static void sendUpdateTrade(int index, class_1799 offer, class_1799 cost) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(index);
        // After the index come two stacks, offer first and then cost, the same offer-then-cost
        // order sendCreateTrade uses.
        buf.method_10793(offer);
        buf.method_10793(cost);
        ClientPlayNetworking.send(CointoshopPackets.UPDATE_TRADE, buf);
    }

    public static void sendCreateTrade(class_1799 offer, class_1799 cost, String category) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10793(offer);
        buf.method_10793(cost);
        // The category string is written last, after both stacks, so it is read after both of
        // them.
        buf.method_10814(category);
        ClientPlayNetworking.send(CointoshopPackets.CREATE_TRADE, buf);
    }

    public static void sendOpenNewTrade(String category) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(category);
        ClientPlayNetworking.send(CointoshopPackets.OPEN_NEW_TRADE, buf);
    }
}
