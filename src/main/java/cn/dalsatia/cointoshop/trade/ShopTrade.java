/*
 * Pairs an offered stack with a cost stack and a category string; CODEC writes and reads offer,
 * cost and category in that order, and unlike the edit handler's Data it carries no index.
 */
package cn.dalsatia.cointoshop.trade;

import net.minecraft.class_1799;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ShopTrade(class_1799 offer, class_1799 cost, String category) {
    public static final class_9139<class_9129, ShopTrade> CODEC = class_9139.method_56436(
        class_1799.field_48349,          // offer
        ShopTrade::offer,
        class_1799.field_48349,          // cost
        ShopTrade::cost,
        class_9135.field_48554,          // category
        ShopTrade::category,
        ShopTrade::new
    );
}
