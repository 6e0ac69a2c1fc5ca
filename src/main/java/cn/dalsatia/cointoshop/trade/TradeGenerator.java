/*
 * Keeps shop trades in the persisted ShopConfig and turns them into ShopTrade objects. Every
 * public method except clearCache first reloads the config through ShopConfigManager; the editing
 * methods then change it and save it, while getTrades rebuilds a fresh list on each call. Each
 * item is stored as a registry id, a count and an optional SNBT string, written by encodeStackSnbt
 * and read back by decodeStackOrFallback. updateTrade, removeTrade and moveTrade take one flat
 * index that runs over every category's trades in config order, skipping categories whose trade
 * list is null, which is the same order generateTrades walks.
 */
package cn.dalsatia.cointoshop.trade;

import cn.dalsatia.cointoshop.config.ShopConfig;
import cn.dalsatia.cointoshop.config.ShopConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2522;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class TradeGenerator {
    // 无需缓存，直接根据当前配置与注册表重建
    public static List<ShopTrade> getTrades(MinecraftServer server) {
        // Each call reloads the config and builds new ShopTrade objects, so callers get a separate
        // list every time.
        return generateTrades(server);
    }

    /**
     * There is nothing to clear, since getTrades keeps no state between calls.
     */
    public static void clearCache() {
        // 无内部缓存
    }

    private static List<ShopTrade> generateTrades(MinecraftServer server) {
        List<ShopTrade> list = new ArrayList<>();
        ShopConfigManager.loadConfig();
        ShopConfig config = ShopConfigManager.getConfig();
        // A null category list yields an empty trade list rather than an error.
        if (config.categories == null) return list;
        for (ShopConfig.CategoryConfig cat : config.categories) {
            if (cat.trades == null) continue;
            for (ShopConfig.TradeConfig t : cat.trades) {
                // A trade whose decoding throws is logged and skipped, so one bad entry does not
                // stop the remaining trades from loading.
                try {
                    class_1799 offer = decodeStackOrFallback(server, t.offerId, t.offerCount, t.offerNbt);
                    class_1799 cost = decodeStackOrFallback(server, t.costId, t.costCount, t.costNbt);
                    // Each trade carries the id of the category it came from, which addTrade later
                    // matches against.
                    list.add(new ShopTrade(offer, cost, cat.id));
                } catch (Exception e) {
                    System.err.println("Error loading trade: " + e.getMessage());
                }
            }
        }
        return list;
    }

    public static void addTrade(MinecraftServer server, ShopTrade trade) {
        ShopConfigManager.loadConfig();
        ShopConfig config = ShopConfigManager.getConfig();
        if (config.categories == null) return;
        
        // The trade is appended to the first category whose id equals trade.category(); with no
        // match, nothing is added or saved.
        for (ShopConfig.CategoryConfig cat : config.categories) {
            if (cat.id.equals(trade.category())) {
                if (cat.trades == null) {
                    // Created on demand so a category with no trade list can still take its first
                    // trade.
                    cat.trades = new ArrayList<>();
                }
                ShopConfig.TradeConfig t = new ShopConfig.TradeConfig();
                class_1799 offer = trade.offer().method_7972();
                class_1799 cost = trade.cost().method_7972();
                // The id and count are stored alongside the SNBT so decodeStackOrFallback can
                // still rebuild a plain stack when the SNBT is null or fails to parse.
                t.offerId = class_7923.field_41178.method_10221(offer.method_7909()).toString();
                t.offerCount = offer.method_7947();
                t.offerNbt = encodeStackSnbt(server, offer);
                t.costId = class_7923.field_41178.method_10221(cost.method_7909()).toString();
                t.costCount = cost.method_7947();
                t.costNbt = encodeStackSnbt(server, cost);
                cat.trades.add(t);
                ShopConfigManager.saveConfig();
                break;
            }
        }
    }

    public static void updateTrade(MinecraftServer server, int index, ShopTrade trade) {
        ShopConfigManager.loadConfig();
        ShopConfig config = ShopConfigManager.getConfig();
        if (config.categories == null) return;
        
        int currentIndex = 0;
        for (ShopConfig.CategoryConfig cat : config.categories) {
            if (cat.trades == null) continue;
            // The index is mapped through a running offset: with categories of 3 and 2 trades,
            // index 4 fails 4 < 3, then passes 4 < 5 and lands in the second category at local
            // index 1.
            if (index < currentIndex + cat.trades.size()) {
                int localIndex = index - currentIndex;
                ShopConfig.TradeConfig t = cat.trades.get(localIndex);
                class_1799 offer = trade.offer().method_7972();
                class_1799 cost = trade.cost().method_7972();
                t.offerId = class_7923.field_41178.method_10221(offer.method_7909()).toString();
                t.offerCount = offer.method_7947();
                t.offerNbt = encodeStackSnbt(server, offer);
                t.costId = class_7923.field_41178.method_10221(cost.method_7909()).toString();
                t.costCount = cost.method_7947();
                t.costNbt = encodeStackSnbt(server, cost);
                ShopConfigManager.saveConfig();
                break;
            }
            // An index at or beyond the total trade count runs past every category, and nothing is
            // changed or saved.
            currentIndex += cat.trades.size();
        }
    }

    public static void removeTrade(int index) {
        ShopConfigManager.loadConfig();
        ShopConfig config = ShopConfigManager.getConfig();
        if (config.categories == null) return;
        
        int currentIndex = 0;
        for (ShopConfig.CategoryConfig cat : config.categories) {
            if (cat.trades == null) continue;
            if (index < currentIndex + cat.trades.size()) {
                int localIndex = index - currentIndex;
                // Uses the same mapping as updateTrade; the removal moves every later trade's flat
                // index down by one.
                cat.trades.remove(localIndex);
                ShopConfigManager.saveConfig();
                break;
            }
            currentIndex += cat.trades.size();
        }
    }

    public static void moveTrade(int index, int direction) {
        ShopConfigManager.loadConfig();
        ShopConfig config = ShopConfigManager.getConfig();
        if (config.categories == null) return;
        
        // direction is added as it is, so -1 targets the previous flat position, 1 the next, and
        // larger values jump further.
        int targetIndex = index + direction;
        if (targetIndex < 0) return;

        // Find source category and local index
        ShopConfig.CategoryConfig sourceCategory = null;
        int sourceLocalIndex = -1;
        int currentIndex = 0;
        
        for (ShopConfig.CategoryConfig cat : config.categories) {
            if (cat.trades == null) continue;
            if (index < currentIndex + cat.trades.size()) {
                sourceCategory = cat;
                sourceLocalIndex = index - currentIndex;
                break;
            }
            currentIndex += cat.trades.size();
        }
        
        if (sourceCategory == null) return;

        // Find target category and local index
        ShopConfig.CategoryConfig targetCategory = null;
        int targetLocalIndex = -1;
        currentIndex = 0;
        
        for (ShopConfig.CategoryConfig cat : config.categories) {
            if (cat.trades == null) continue;
            if (targetIndex < currentIndex + cat.trades.size()) {
                targetCategory = cat;
                targetLocalIndex = targetIndex - currentIndex;
                break;
            }
            currentIndex += cat.trades.size();
        }
        
        if (targetCategory == null) return;

        // Only swap within the same category
        if (sourceCategory == targetCategory) {
            Collections.swap(sourceCategory.trades, sourceLocalIndex, targetLocalIndex);
            ShopConfigManager.saveConfig();
        }
    }

    private static class_1799 decodeStackOrFallback(MinecraftServer server, String itemId, int count, String snbt) {
        // 特殊：当物品ID为厨师币且未加载该模组时，自动替换为原版绿宝石，并按币面额与购买数量换算
        if (itemId != null && itemId.startsWith("ordertocook:chef_coin_") && !FabricLoader.getInstance().isModLoaded("ordertocook")) {
            int denom = 1;
            try {
                int idx = itemId.lastIndexOf('_');
                if (idx >= 0) {
                    denom = Integer.parseInt(itemId.substring(idx + 1));
                }
            } catch (Exception ignored) {}
            int emeraldCount = Math.max(1, denom * Math.max(1, count));
            return new class_1799(class_1802.field_8687, emeraldCount);
        }
        // The fallback is built from the id with a count of at least 1; an id that method_12829
        // rejects, or any exception on the way, leaves it as class_1799.field_8037.
        class_1799 fallback;
        try {
            class_2960 id = class_2960.method_12829(itemId);
            if (id == null) throw new IllegalArgumentException("invalid id");
            class_1792 item = class_7923.field_41178.method_10223(id);
            fallback = new class_1799(item, Math.max(1, count));
        } catch (Exception e) {
            fallback = class_1799.field_8037;
        }
        // Without SNBT, or without a server to resolve it, the id-based stack is the result.
        if (snbt == null || snbt.isBlank() || server == null) return fallback;
        try {
            class_2487 nbt = class_2522.method_10718(snbt);
            // A parse that yields nothing falls back to the id-based stack, and so does a parse
            // that throws, through the catch below.
            class_1799 parsed = class_1799.method_57360(server.method_30611(), nbt).orElse(fallback);
            // A positive configured count overrides the count inside the SNBT, while a count of 0
            // or less keeps the SNBT's own.
            if (!parsed.method_7960() && count > 0) parsed.method_7939(count);
            return parsed;
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String encodeStackSnbt(MinecraftServer server, class_1799 stack) {
        // A null result means no SNBT, which decodeStackOrFallback treats as a signal to use only
        // the id and count.
        if (server == null || stack == null || stack.method_7960()) return null;
        try {
            class_2520 tag = stack.method_57358(server.method_30611());
            // Both branches return the tag's string form, and any failure while encoding also
            // gives null.
            if (tag instanceof class_2487 nbt) {
                return nbt.toString();
            }
            return tag.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
