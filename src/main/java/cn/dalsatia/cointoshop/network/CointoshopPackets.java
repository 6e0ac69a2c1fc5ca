/*
 * Holds the channel IDs used in both directions, sends the two server-to-client sync packets and
 * encodes lists of trades. A trade list is written as its element count followed by each trade
 * through ShopTrade.write, and readTrades reverses this with ShopTrade.read, so the two methods
 * must stay in step. copiedBuf gives a second, independent buffer over the same bytes for code
 * that needs to read one packet twice.
 */
package cn.dalsatia.cointoshop.network;

import cn.dalsatia.cointoshop.trade.ShopTrade;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * 网络包的唯一 ID 与 C/S 方向常量，以及服务端发包与交易列表的读写。
 */
public final class CointoshopPackets {
    private CointoshopPackets() {
    }

    // --- 客户端 → 服务端 ---
    public static final class_2960 OPEN_SHOP = id("cointoshop:open_shop");
    public static final class_2960 BUY_TRADE = id("cointoshop:buy_trade");
    public static final class_2960 INTERACT_TRADE = id("cointoshop:interact_trade");
    public static final class_2960 UPDATE_TRADE = id("cointoshop:update_trade");
    public static final class_2960 REMOVE_TRADE = id("cointoshop:remove_trade");
    public static final class_2960 CREATE_TRADE = id("cointoshop:create_trade");
    public static final class_2960 OPEN_NEW_TRADE = id("cointoshop:open_new_trade");
    public static final class_2960 MOVE_TRADE = id("cointoshop:move_trade");

    // --- 服务端 → 客户端 ---
    public static final class_2960 SYNC_TRADES = id("cointoshop:sync_trades");
    public static final class_2960 SYNC_EDITMODE = id("cointoshop:sync_editmode");

    private static class_2960 id(String value) {
        // Objects.requireNonNull throws if method_12829 yields null, so a bad ID literal makes
        // class initialization fail instead of leaving a null channel constant.
        return Objects.requireNonNull(class_2960.method_12829(value));
    }

    public static void serverSendSyncEditMode(class_3222 player, boolean enabled) {
        class_2540 buf = PacketByteBufs.create();
        // The whole payload is this one boolean.
        buf.writeBoolean(enabled);
        ServerPlayNetworking.send(player, SYNC_EDITMODE, buf);
    }

    public static void serverSendSyncTrades(class_3222 player, List<ShopTrade> trades) {
        class_2540 buf = PacketByteBufs.create();
        writeTrades(buf, trades);
        ServerPlayNetworking.send(player, SYNC_TRADES, buf);
    }

    public static void writeTrades(class_2540 buf, List<ShopTrade> trades) {
        // The count is written before the entries so that readTrades knows how many to read back.
        // An empty list writes only a zero count.
        buf.method_10804(trades.size());
        for (ShopTrade t : trades) {
            ShopTrade.write(buf, t);
        }
    }

    public static List<ShopTrade> readTrades(class_2540 buf) {
        int size = buf.method_10816();
        // Math.max keeps the initial capacity from going below zero, because ArrayList rejects a
        // negative capacity. With a negative size the loop never runs and the result is an empty
        // list.
        List<ShopTrade> list = new ArrayList<>(Math.max(0, size));
        for (int i = 0; i < size; i++) {
            list.add(ShopTrade.read(buf));
        }
        return list;
    }

    /**
     * PacketByteBuf 不能直接重复读，若同一 buf 要读两遍需拷贝
     */
    public static class_2540 copiedBuf(class_2540 original) {
        // Unpooled.copiedBuffer copies the readable bytes into a new buffer, so reading the copy
        // leaves the original's reader index where it was.
        return new class_2540(Unpooled.copiedBuffer(original));
    }
}
