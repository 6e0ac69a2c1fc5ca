/*
 * Network message that replaces the offer and cost of an existing trade, picked by its index,
 * under the cointoshop:update_trade id.
 */
package cn.dalsatia.cointoshop.network;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record UpdateTradePayload(int tradeIndex, class_1799 offer, class_1799 cost) implements class_8710 {
    public static final class_8710.class_9154<UpdateTradePayload> ID = new class_8710.class_9154(class_2960.method_60655("cointoshop", "update_trade"));
    /**
     * Fields go on the wire as index, offer, cost, with the index written by field_49675. No range
     * check happens here, so the index is passed on exactly as received.
     */
    public static final class_9139<class_9129, UpdateTradePayload> CODEC = class_9139.method_56436(class_9135.field_49675, UpdateTradePayload::tradeIndex, class_1799.field_48349, UpdateTradePayload::offer, class_1799.field_48349, UpdateTradePayload::cost, UpdateTradePayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
