/*
 * Keeps one ShopConfig in memory and mirrors it in a pretty-printed JSON file in the Fabric config
 * directory. getConfig loads it lazily. loadConfig parses the file with Gson; when the file is
 * absent, unreadable or parses to null, it builds three default categories and writes them back
 * through saveConfig. Default trades are priced by a total value that addTradeByValue turns into a
 * count of a single coin denomination. Read, move and write errors are printed, not thrown.
 */
package cn.dalsatia.cointoshop.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import net.fabricmc.loader.api.FabricLoader;

public class ShopConfigManager {
    /**
     * Pretty printing puts each field on its own line in the saved file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; loading, saving and the .broken backup all use this
     * path.
     */
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("cointoshop.json").toFile();
    /**
     * Null until first loaded; loadConfig swaps in a new object, so references taken earlier keep
     * the old one.
     */
    private static ShopConfig INSTANCE;

    /**
     * After the first load this returns the same object until loadConfig runs again, so edits to
     * it stay in memory only until saveConfig writes them.
     */
    public static ShopConfig getConfig() {
        if (INSTANCE == null) loadConfig();
        return INSTANCE;
    }

    public static File getConfigFile() {
        return CONFIG_FILE;
    }

    public static void loadConfig() {
        if (CONFIG_FILE.exists()) {
            try {
                String json = Files.readString(CONFIG_FILE.toPath(), StandardCharsets.UTF_8);
                // A null parse result raises no exception, but it still falls through to the
                // default branch below, which replaces the file without making a .broken backup.
                INSTANCE = GSON.fromJson(json, ShopConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                INSTANCE = null; // Trigger default creation if load fails
                try {
                    // Keep the unreadable file beside the defaults, which would overwrite it
                    Files.move(CONFIG_FILE.toPath(), CONFIG_FILE.toPath().resolveSibling(CONFIG_FILE.getName() + ".broken"), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException moveFailed) {
                    // If the move fails, the unreadable file stays in place and saveConfig below
                    // overwrites it.
                    moveFailed.printStackTrace();
                }
            }
        }
        // INSTANCE must be set before createDefaultConfig, because that method fills
        // INSTANCE.categories.
        if (INSTANCE == null) {
            INSTANCE = new ShopConfig();
            createDefaultConfig();
            saveConfig();
        }
    }

    public static void saveConfig() {
        try {
            String json = GSON.toJson(INSTANCE);
            Path path = CONFIG_FILE.toPath();
            // Creates a missing config directory so the first save can succeed.
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            Files.writeString(path, json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Callers are not told of the failure; the in-memory config is unaffected.
            e.printStackTrace();
        }
    }

    private static void createDefaultConfig() {
        // Replaces any existing list; categories are stored and saved in the order they are added
        // below.
        INSTANCE.categories = new ArrayList<>();
        
        // Category 1: 基础物品
        ShopConfig.CategoryConfig cat1 = new ShopConfig.CategoryConfig();
        cat1.id = "category_1";
        cat1.icon = "minecraft:iron_ingot";
        cat1.tooltip = "基础物品";
        cat1.trades = new ArrayList<>();
        // Coal: 3 items for value 2, which becomes 2 × chef_coin_1.
        addTradeByValue(cat1, "minecraft:coal", 3, 2);
        addTradeByValue(cat1, "minecraft:copper_ingot", 1, 2);
        addTradeByValue(cat1, "minecraft:iron_ingot", 1, 5);
        addTradeByValue(cat1, "minecraft:gold_ingot", 1, 10);
        addTradeByValue(cat1, "minecraft:redstone", 1, 5);
        addTradeByValue(cat1, "minecraft:lapis_lazuli", 1, 5);
        addTradeByValue(cat1, "minecraft:diamond", 1, 20);
        addTradeByValue(cat1, "minecraft:emerald", 1, 20);
        addTradeByValue(cat1, "minecraft:quartz", 64, 10);
        addTradeByValue(cat1, "minecraft:quartz_block", 24, 10);
        addTradeByValue(cat1, "minecraft:leather", 1, 5);
        addTradeByValue(cat1, "minecraft:string", 2, 5);
        addTradeByValue(cat1, "minecraft:bone", 2, 5);
        addTradeByValue(cat1, "minecraft:gunpowder", 16, 20);
        addTradeByValue(cat1, "minecraft:ender_pearl", 1, 10);
        addTradeByValue(cat1, "minecraft:arrow", 40, 20);
        addTradeByValue(cat1, "minecraft:totem_of_undying", 1, 40);
        addTradeByValue(cat1, "minecraft:ancient_debris", 1, 40);
        // Value 200 is divisible by 100, so this trade costs 2 × chef_coin_100.
        addTradeByValue(cat1, "minecraft:netherite_upgrade_smithing_template", 1, 200);
        INSTANCE.categories.add(cat1);

        // Category 2: 常见建材
        ShopConfig.CategoryConfig cat2 = new ShopConfig.CategoryConfig();
        cat2.id = "category_2";
        cat2.icon = "minecraft:oak_log";
        cat2.tooltip = "常见建材";
        cat2.trades = new ArrayList<>();
        addTradeByValue(cat2, "minecraft:dirt", 64, 1);
        addTradeByValue(cat2, "minecraft:sand", 64, 10);
        addTradeByValue(cat2, "minecraft:gravel", 64, 10);
        addTradeByValue(cat2, "minecraft:clay_ball", 32, 10);
        addTradeByValue(cat2, "minecraft:oak_log", 16, 5);
        addTradeByValue(cat2, "minecraft:spruce_log", 16, 5);
        addTradeByValue(cat2, "minecraft:birch_log", 16, 5);
        addTradeByValue(cat2, "minecraft:jungle_log", 16, 5);
        addTradeByValue(cat2, "minecraft:acacia_log", 16, 5);
        addTradeByValue(cat2, "minecraft:dark_oak_log", 16, 5);
        addTradeByValue(cat2, "minecraft:cherry_log", 16, 5);
        addTradeByValue(cat2, "minecraft:torch", 16, 5);
        INSTANCE.categories.add(cat2);

        // Category 3: 种子商店
        ShopConfig.CategoryConfig cat3 = new ShopConfig.CategoryConfig();
        cat3.id = "category_3";
        cat3.icon = "minecraft:carrot";
        cat3.tooltip = "种子商店";
        cat3.trades = new ArrayList<>();
        addTradeByValue(cat3, "minecraft:potato", 1, 10);
        addTradeByValue(cat3, "minecraft:carrot", 1, 10);
        addTradeByValue(cat3, "minecraft:beetroot", 1, 10);
        addTradeByValue(cat3, "minecraft:sugar_cane", 1, 10);
        addTradeByValue(cat3, "minecraft:cactus", 1, 10);
        addTradeByValue(cat3, "minecraft:bamboo", 1, 10);
        addTradeByValue(cat3, "minecraft:kelp", 1, 10);
        addTradeByValue(cat3, "minecraft:pumpkin", 1, 10);
        addTradeByValue(cat3, "minecraft:melon", 1, 10);
        addTradeByValue(cat3, "minecraft:sweet_berries", 1, 10);
        addTradeByValue(cat3, "minecraft:glow_berries", 1, 10);
        INSTANCE.categories.add(cat3);
    }

    /**
     * Returns the largest of 100, 20 and 5 that divides the cost, else 1; costs below 1 count as
     * 1. For 40: not divisible by 100 but divisible by 20, so 20; 10 gives 5; 3 gives 1.
     */
    private static int cookCoinDenomination(int emeraldCost) {
        int cost = Math.max(1, emeraldCost);
        if (cost % 100 == 0) return 100;
        if (cost % 20 == 0) return 20;
        if (cost % 5 == 0) return 5;
        return 1;
    }

    private static void addTradeByValue(ShopConfig.CategoryConfig cat, String offerId, int offerCount, int totalValue) {
        int denom = cookCoinDenomination(totalValue);
        // The division is exact because denom divides max(1, totalValue): a value of 40 gives 2
        // coins of 20, and a value of 0 or less gives one coin of 1.
        int coinCount = Math.max(1, Math.max(1, totalValue) / denom);
        addTrade(cat, offerId, offerCount, "ordertocook:chef_coin_" + denom, coinCount);
    }

    /**
     * Appends to cat.trades, which must already be a list, so the call order becomes the trade
     * order.
     */
    private static void addTrade(ShopConfig.CategoryConfig cat, String offerId, int offerCount, String costId, int costCount) {
        ShopConfig.TradeConfig t = new ShopConfig.TradeConfig();
        t.offerId = offerId;
        t.offerCount = offerCount;
        t.costId = costId;
        t.costCount = costCount;
        cat.trades.add(t);
    }
}
