/*
 * Plain data holder for shop settings: a list of categories, each with an id, icon, tooltip and
 * its trades, and each trade pairs an offered id, count and NBT string with a cost.
 */
package cn.dalsatia.cointoshop.config;

import java.util.List;

public class ShopConfig {
    public List<CategoryConfig> categories;

    public static class CategoryConfig {
        public String id;
        public String icon;
        public String tooltip;
        public List<TradeConfig> trades;
    }

    public static class TradeConfig {
        public String offerId;
        public int offerCount;
        public String offerNbt;
        public String costId;
        public int costCount;
        public String costNbt;
    }
}
