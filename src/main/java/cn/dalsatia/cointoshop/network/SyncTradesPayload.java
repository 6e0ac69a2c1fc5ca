/*
 * Network message carrying a whole list of shop trades under the cointoshop:sync_trades id.
 */
package cn.dalsatia.cointoshop.network;

import cn.dalsatia.cointoshop.screen.ShopScreenHandler;
import cn.dalsatia.cointoshop.trade.ShopTrade;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncTradesPayload(List<ShopTrade> trades) implements class_8710 {
    public static final class_8710.class_9154<SyncTradesPayload> ID = new class_8710.class_9154(class_2960.method_60655("cointoshop", "sync_trades"));
    /**
     * Reuses ShopScreenHandler.TRADES_CODEC for the list, wrapping it in this record on decode and
     * unwrapping it through trades on encode, so the wire format is that codec's.
     */
    public static final class_9139<class_9129, SyncTradesPayload> CODEC = ShopScreenHandler.TRADES_CODEC.method_56432(SyncTradesPayload::new, SyncTradesPayload::trades);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
