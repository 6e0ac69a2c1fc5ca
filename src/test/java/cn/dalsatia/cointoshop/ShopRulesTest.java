/*
 * Checks the config and trade rules without a screen. Before each test, resetConfig deletes the
 * config file and clears ShopConfigManager's INSTANCE by reflection, so the next getConfig starts
 * again from the defaults; ShopGameTest uses the same reset. The config tests cover the default
 * categories, recovery from an unreadable file, and how TradeGenerator turns config entries into
 * ShopTrade stacks with a server, without one, and from SNBT. The trade tests run
 * ShopScreenHandler.executeTrade on one dirt-for-emeralds trade against an inventory that logs the
 * count of every stack it is offered.
 */
package cn.dalsatia.cointoshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.dalsatia.cointoshop.config.ShopConfig;
import cn.dalsatia.cointoshop.config.ShopConfigManager;
import cn.dalsatia.cointoshop.screen.ShopScreenHandler;
import cn.dalsatia.cointoshop.trade.ShopTrade;
import cn.dalsatia.cointoshop.trade.TradeGenerator;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShopRulesTest {
    // no config file and none loaded, as on first use
    static void resetConfig() throws Exception {
        // The file is deleted because getConfig writes one on first use, as the first test shows.
        Files.deleteIfExists(ShopConfigManager.getConfigFile().toPath());
        Field instance = ShopConfigManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // With INSTANCE null, the next getConfig has to load or build the config again instead of
        // reusing the copy in memory.
        instance.set(null, null);
    }

    static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count);
    }

    static String describe(class_1799 stack) {
        // Prints as "id xcount", for example "minecraft:coal x3", which is the form every
        // assertion compares.
        return class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947();
    }

    @BeforeEach
    void setUp() throws Exception {
        resetConfig();
    }

    @Test
    void defaultConfigIsWrittenOnFirstUse() {
        List<ShopConfig.CategoryConfig> categories = ShopConfigManager.getConfig().categories;

        assertTrue(ShopConfigManager.getConfigFile().exists());
        assertEquals(List.of("category_1", "category_2", "category_3"), categories.stream().map(c -> c.id).toList());
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:oak_log", "minecraft:carrot"), categories.stream().map(c -> c.icon).toList());
        assertEquals(List.of(19, 12, 11), categories.stream().map(c -> c.trades.size()).toList());
        // Index 18 is the last of category_1's 19 default trades.
        ShopConfig.TradeConfig template = categories.get(0).trades.get(18);
        assertEquals("minecraft:netherite_upgrade_smithing_template", template.offerId);
        assertEquals("ordertocook:chef_coin_100", template.costId);
        assertEquals(2, template.costCount);
    }

    @Test
    void anUnreadableConfigIsKeptAsideAndTheDefaultsAreUsed() throws Exception {
        // The stray "[" before "}" makes this JSON unreadable.
        String edited = "{\"categories\": [{\"id\": \"mine\", \"trades\": [}]}";
        Files.writeString(ShopConfigManager.getConfigFile().toPath(), edited);

        assertEquals(3, ShopConfigManager.getConfig().categories.size());
        // The unreadable text is kept, unchanged, in cointoshop.json.broken beside the config, and
        // the 3 default categories are used instead.
        assertEquals(edited, Files.readString(ShopConfigManager.getConfigFile().toPath().resolveSibling("cointoshop.json.broken")));
    }

    @Test
    void chefCoinCostIsReadAsEmeraldsWithoutOrderToCook() {
        // With no server, a chef coin cost becomes emeralds. The template's 2 chef_coin_100 give
        // emerald x200. getTrades lists the categories in order, so index 19 is the first trade of
        // category_2.
        List<ShopTrade> trades = TradeGenerator.getTrades(null);

        assertEquals("minecraft:coal x3", describe(trades.get(0).offer()));
        assertEquals("minecraft:emerald x2", describe(trades.get(0).cost()));
        assertEquals("minecraft:emerald x200", describe(trades.get(18).cost()));
        assertEquals("category_2", trades.get(19).category());
    }

    @Test
    void moveTradeSwapsWithinACategoryAndRefusesAcrossOrBeforeTheFirst() {
        // Swaps coal and copper within category_1. The next call would cross from index 18 into
        // category_2 and the one after would move index 0 above the first, so both change nothing.
        TradeGenerator.moveTrade(1, -1);
        TradeGenerator.moveTrade(18, 1);
        TradeGenerator.moveTrade(0, -1);

        List<ShopTrade> trades = TradeGenerator.getTrades(null);
        assertEquals("minecraft:copper_ingot x1", describe(trades.get(0).offer()));
        assertEquals("minecraft:coal x3", describe(trades.get(1).offer()));
        assertEquals("minecraft:netherite_upgrade_smithing_template x1", describe(trades.get(18).offer()));
        assertEquals("minecraft:dirt x64", describe(trades.get(19).offer()));
    }

    @Test
    void savedTradesAreReadBackFromTheirSnbt() {
        MinecraftServer server = new MinecraftServer();
        // addTrade appends to the end of category_3, and updateTrade replaces the coal trade at
        // index 0.
        TradeGenerator.addTrade(server, new ShopTrade(stack("minecraft:diamond", 3), stack("minecraft:gold_ingot", 7), "category_3"));
        TradeGenerator.updateTrade(server, 0, new ShopTrade(stack("minecraft:gold_ingot", 5), stack("minecraft:diamond", 1), "category_1"));

        List<ShopConfig.TradeConfig> category3 = ShopConfigManager.getConfig().categories.get(2).trades;
        // The offer is saved as an SNBT string as well as an id and a count.
        assertEquals("{count:3,id:\"minecraft:diamond\"}", category3.get(category3.size() - 1).offerNbt);
        List<ShopTrade> trades = TradeGenerator.getTrades(server);
        ShopTrade added = trades.get(trades.size() - 1);
        assertEquals("minecraft:diamond x3 for minecraft:gold_ingot x7 in category_3",
                describe(added.offer()) + " for " + describe(added.cost()) + " in " + added.category());
        assertEquals("minecraft:gold_ingot x5 for minecraft:diamond x1",
                describe(trades.get(0).offer()) + " for " + describe(trades.get(0).cost()));
    }

    @Test
    void snbtGivesTheItemAndTheConfigTheCountAndMalformedSnbtFallsBackToIdAndCount() {
        List<ShopConfig.TradeConfig> category1 = ShopConfigManager.getConfig().categories.get(0).trades;
        // SNBT cut short at "id:" cannot be read, so this trade falls back to offerId and
        // offerCount, giving coal x3.
        category1.get(0).offerNbt = "{count:3,id:";
        category1.get(1).offerNbt = "{count:1,id:\"minecraft:diamond\"}";
        // The SNBT gives the item while the config's count of 5 wins over the SNBT's 1, giving
        // diamond x5.
        category1.get(1).offerCount = 5;
        ShopConfigManager.saveConfig();

        List<ShopTrade> trades = TradeGenerator.getTrades(new MinecraftServer());
        assertEquals("minecraft:coal x3", describe(trades.get(0).offer()));
        assertEquals("minecraft:diamond x5", describe(trades.get(1).offer()));
    }

    // a player holding emeralds, and the stacks that the inventory is offered
    private final List<Integer> offered = new ArrayList<>();
    /**
     * Logs the count before calling super, because the merge below shrinks the stack it is passed.
     */
    private final class_1661 inventory = new class_1661() {
        @Override
        public void method_7398(class_1799 stack) {
            offered.add(stack.method_7947());
            super.method_7398(stack);
        }
    };
    private final class_3222 player = new class_3222(null, UUID.randomUUID(), inventory);

    private ShopScreenHandler shopSelling(int dirt, int emeralds) {
        // One trade in category_1: dirt as the offer for emeralds as the cost, with the given
        // counts.
        return new ShopScreenHandler(1, inventory, List.of(new ShopTrade(new class_1799(class_1802.field_8831, dirt),
                new class_1799(class_1802.field_8687, emeralds), "category_1")));
    }

    private int count(class_1792 item) {
        int total = 0;
        for (int i = 0; i < inventory.method_5439(); i++)
            if (inventory.method_5438(i).method_7909() == item) total += inventory.method_5438(i).method_7947();
        return total;
    }

    @Test
    void executeTradeTakesTheCostFromSeveralSlotsAndGivesStacksOfAtMostTheMaxCount() {
        // With stacks of at most 64, 70 emeralds fill slot 0 with 64 and slot 1 with 6. Cutting
        // slot 0 to 2 leaves 8 in all, and clearing the log keeps only what the trade gives.
        inventory.method_7398(new class_1799(class_1802.field_8687, 70));
        inventory.method_5438(0).method_7939(2);
        offered.clear();

        // Buying 2 at 3 each takes 6 emeralds: all 2 from slot 0 and 4 from slot 1, leaving 2. The
        // 200 dirt arrive as 64, 64, 64 and 8.
        shopSelling(100, 3).executeTrade(0, 2, player);

        assertEquals(2, count(class_1802.field_8687));
        assertEquals("minecraft:emerald x2", describe(inventory.method_5438(1)));
        assertEquals(List.of(64, 64, 64, 8), offered);
        assertEquals(200, count(class_1802.field_8831));
    }

    @Test
    void executeTradeBuysAllItCanForANegativeQuantityAndNothingWhenThePlayerCantPayOrTheOfferIsEmpty() {
        inventory.method_7398(new class_1799(class_1802.field_8687, 8));
        ShopScreenHandler shop = shopSelling(1, 3);

        // With -1, as many trades as can be paid for are bought: 8 / 3 = 2 trades, taking 6
        // emeralds and giving 2 dirt.
        shop.executeTrade(0, -1, player);
        assertEquals(2, count(class_1802.field_8687));
        assertEquals(2, count(class_1802.field_8831));

        // The 2 emeralds left are fewer than the cost of 3, so nothing changes.
        shop.executeTrade(0, 1, player);
        assertEquals(2, count(class_1802.field_8687));
        assertEquals(2, count(class_1802.field_8831));

        // an offer of nothing
        shopSelling(0, 1).executeTrade(0, 1, player);
        // The cost is not taken when the offer has no items.
        assertEquals(2, count(class_1802.field_8687));
    }
}
