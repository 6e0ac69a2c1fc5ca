/*
 * Network message carrying a new trade, made of an offer, a cost and a category name, under the
 * cointoshop:create_trade id.
 */
package cn.dalsatia.cointoshop.network;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CreateTradePayload(class_1799 offer, class_1799 cost, String category) implements class_8710 {
    public static final class_8710.class_9154<CreateTradePayload> ID = new class_8710.class_9154(class_2960.method_60655("cointoshop", "create_trade"));
    /**
     * The codec writes offer, cost, then category, and reads them back in that same order into the
     * constructor, so both sides must keep this field order.
     */
    public static final class_9139<class_9129, CreateTradePayload> CODEC = class_9139.method_56436(class_1799.field_48349, CreateTradePayload::offer, class_1799.field_48349, CreateTradePayload::cost, class_9135.field_48554, CreateTradePayload::category, CreateTradePayload::new);

    /**
     * Returns the shared ID so this payload resolves to its registered type.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
