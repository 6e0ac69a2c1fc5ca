/*
 * Drives the loaded mod through Game's text input, as a player would, and asserts on the text it
 * prints. Each test sends lines such as commands, clicks and scrolls at window coordinates, key
 * presses, and "screen" or "inv" dumps. Before each test, reset puts every piece of shared state
 * back to first use so that test order does not matter. That state is the config file, the open
 * screen, edit mode, the permission level, the inventory and ShopScreen's static memory. play
 * joins the output of its lines, editor first makes the player an operator in the open edit-mode
 * shop, and offers rereads the saved config.
 */
package cn.dalsatia.cointoshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.dalsatia.cointoshop.client.gui.screen.ShopScreen;
import cn.dalsatia.cointoshop.config.ShopConfig;
import cn.dalsatia.cointoshop.config.ShopConfigManager;
import cn.dalsatia.cointoshop.edit.EditModeManager;
import cn.dalsatia.cointoshop.network.CreateTradePayload;
import cn.dalsatia.cointoshop.network.MoveTradePayload;
import cn.dalsatia.cointoshop.network.RemoveTradePayload;
import cn.dalsatia.cointoshop.network.UpdateTradePayload;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

// The mod as the stand-in game loads it, driven as a player drives it.
// The shop is 176x222 at 152,24 of the 480x270 window; the trades list starts at 160,42.
class ShopGameTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void reset() throws Exception {
        // Deletes the config file and drops the loaded copy, so the shop shows the default trades
        // that every coordinate below assumes.
        ShopRulesTest.resetConfig();
        if (Game.client.currentScreen != null) Game.client.currentScreen.method_25419();
        // Game.run carries out queued work, such as packets sent while closing, before the state
        // below is reset.
        Game.run();
        // Edit mode is switched off in both places it is kept: for the player and on the client.
        EditModeManager.set(Game.player, false);
        EditModeManager.setClientEnabled(false);
        // At level 0, /cts editmode is refused until a test runs "op 4".
        Game.player.permissionLevel = 0;
        // Empties each slot by setting its stack's count to 0.
        for (int i = 0; i < Game.player.method_31548().method_5439(); i++) Game.player.method_31548().method_5438(i).method_7939(0);
        // These static fields outlive any one screen, so a sort mode, tab or scroll position left
        // by one test would show in the next.
        for (String name : List.of("PERSISTENT_SORT_MODE", "PERSISTENT_CATEGORY", "PERSISTENT_SCROLL_BY_CATEGORY")) {
            Field field = ShopScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            // A map is emptied; any other field is set to false if its name ends in MODE and to
            // null otherwise, which gives "Sort: OFF" as test 113 expects.
            if (field.get(null) instanceof Map<?, ?> map) map.clear();
            else field.set(null, name.endsWith("MODE") ? false : null);
        }
        Game.input("inv");
    }

    private static String play(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(Game.input(line)).append('\n');
        return out.toString();
    }

    private static String editor(String... lines) {
        // Level 4 is needed before edit mode can be turned on, and the shop is opened after that
        // so it shows the edit buttons.
        play("op 4", "/cts editmode true", "/cts shop");
        return play(lines);
    }

    private static List<String> offers(int category) {
        // Reloads from disk, so the result is what the shop actually saved.
        ShopConfigManager.loadConfig();
        return ShopConfigManager.getConfig().categories.get(category).trades.stream().map(t -> t.offerId + " x" + t.offerCount).toList();
    }

    @Test
    void shopCommandOpensTheShopOnTheFirstCategory() {
        String out = play("/cts shop", "screen");

        assertTrue(out.contains("[screen] Cointoshop"), out);
        // The first default trade costs 2 emeralds for 3 coal: the cost icon is at 170,47 with its
        // count beside it, and the offer is at 210,47. The other tests click these positions.
        assertTrue(out.contains("item minecraft:emerald x2 170,47\ntext \"2\" 181,56\ntext \"->\" 192,51\nitem minecraft:coal x3 210,47"), out);
        // A player who is not in edit mode sees no buttons, and no text lacks a translation.
        assertFalse(out.contains("MISSING") || out.contains("button"), out);
    }

    @Test
    void theOKeyOpensTheShop() {
        assertTrue(play("key o").contains("[screen] Cointoshop"));
    }

    @Test
    void aTabShowsItsCategoryAndScrollingShowsLaterTrades() {
        // The tabs sit left of the shop, at x 130; "screen 130 70" also prints the tooltip under
        // the cursor.
        String tab = play("/cts shop", "click 130 70", "screen 130 70");
        // Clicking the tab at 130,40 returns to the first category before the list is scrolled
        // down one step.
        String scrolled = play("click 130 40", "scroll 200 80 -1", "screen");

        assertTrue(tab.contains("item minecraft:dirt x64 210,47") && tab.contains("tooltip [常见建材] 130,70"), tab);
        assertTrue(scrolled.contains("item minecraft:iron_ingot x1 210,47") && scrolled.contains("item minecraft:quartz x64 210,125"), scrolled);
    }

    @Test
    void theConfirmDialogBuysTwoOrAllThePlayerCanPay() {
        // the coal trade: 3 coal for 2 emeralds; the slider runs from 177 to 303
        String two = play("give minecraft:emerald 11", "/cts shop", "click 170 50", "click 190 130", "screen", "click 200 160", "inv");
        // Worked numbers: 11 emeralds at 2 per trade. Buying 2 costs 4, leaving 7 emeralds and 6
        // coal. A click at 306, past the slider's end at 303, chooses "all": 7 / 2 = 3 trades for
        // 6 emeralds, leaving 1 emerald and 6 + 9 = 15 coal.
        String all = play("click 170 50", "click 306 130", "screen", "click 200 160", "inv");

        assertTrue(two.contains("slider [Quantity: 2]") && two.contains("Bought 2 times item.minecraft.coal: received 6 for 4 item.minecraft.emerald"), two);
        assertTrue(two.contains("slot 0: minecraft:emerald x7\nslot 1: minecraft:coal x6"), two);
        assertTrue(all.contains("Buy how many? ∞") && all.contains("Bought 3 times"), all);
        assertTrue(all.contains("slot 0: minecraft:emerald x1\nslot 1: minecraft:coal x15"), all);
    }

    @Test
    void editModeNeedsPermissionLevelFourAndShowsTheEditButtons() {
        // Without level 4, the editmode node is hidden from the player, so the command does not
        // parse.
        String refused = play("/cts editmode true");
        String enabled = play("op 4", "/cts editmode true", "/cts shop", "screen 340 60");

        assertTrue(refused.contains("Unknown or incomplete command"), refused);
        assertTrue(enabled.contains("[chat] Shop edit mode enabled"), enabled);
        assertTrue(enabled.contains("button [New Trade] 332,24 80x20\nbutton [Edit Category] 332,48 80x20\n"
                + "tooltip [Open the config folder to edit cointoshop.json] 340,60\nbutton [Sort: OFF] 332,72 80x20"), enabled);
    }

    @Test
    void editingATradeSavesItAndReopensTheShop() {
        // inventory slot 0 at 160,222 becomes the offer (left click), slot 1 the cost (right click); the cost field is at 172,46
        play("give minecraft:diamond 3", "give minecraft:gold_ingot 5");
        // In edit mode, clicking a trade opens Edit Trade. Backspace removes the cost field's "2"
        // before typing 7, so the saved cost is 7 gold ingots. The offer is the 3 diamonds.
        String edit = editor("click 170 50", "click 160 222", "click 178 222 right", "click 180 50", "key backspace", "type 7", "screen");
        // The save button at 280,120 writes the config and returns to the shop.
        String shop = play("click 280 120", "screen");

        assertTrue(edit.contains("[screen] Edit Trade") && edit.contains("field [7] 172,46") && edit.contains("slider [Offer: 3]"), edit);
        assertFalse(edit.contains("MISSING"), edit);
        assertTrue(shop.contains("[screen] Cointoshop") && shop.contains("item minecraft:gold_ingot x7 170,47"), shop);
        assertEquals("minecraft:diamond x3", offers(0).get(0));
        assertEquals("minecraft:gold_ingot", ShopConfigManager.getConfig().categories.get(0).trades.get(0).costId);
    }

    @Test
    void newTradeAndSaveAsAddATradeToTheCategory() {
        // The third tab opens category_3 with its 11 default trades. New Trade and then Save As
        // each add a trade of 1 dirt, giving 13.
        String out = editor("click 130 100", "click 340 30", "click 230 120");

        assertTrue(out.contains("[screen] Edit Trade"), out);
        assertEquals(13, offers(2).size());
        assertEquals(List.of("minecraft:dirt x1", "minecraft:dirt x1"), offers(2).subList(11, 13));
    }

    @Test
    void deleteRemovesATradeOnlyOnItsSecondClick() {
        // The first click on Delete arms it as Confirm. A click elsewhere at 400,200 disarms it,
        // and clicking Delete again only arms it again, so all 19 trades remain.
        String armed = editor("click 170 50", "click 210 140", "click 400 200", "click 210 140", "screen");
        assertTrue(armed.contains("button [Confirm] 198,136"), armed);
        assertEquals(19, offers(0).size());

        // A click on an armed Confirm removes the coal trade, so copper moves to the front.
        play("click 210 140");
        assertEquals("minecraft:copper_ingot x1", offers(0).get(0));
        assertEquals(18, offers(0).size());
    }

    @Test
    void sortMovesATradeWithinItsCategoryAndTheOpenListFollows() {
        // With Sort on, clicking the second trade moves it up one place. The shop stays open and
        // redraws without printing a new screen header.
        String out = editor("click 340 80", "click 240 50", "screen");

        assertTrue(out.contains("button [Sort: ON]") && out.contains("item minecraft:copper_ingot x1 210,47"), out);
        assertFalse(out.contains("[screen]"), out);
        assertEquals(List.of("minecraft:copper_ingot x1", "minecraft:coal x3"), offers(0).subList(0, 2));
    }

    @Test
    void editCategoryOpensTheConfigFolder() {
        assertTrue(editor("click 340 60").contains("[open] " + FabricLoader.getInstance().getConfigDir()));
    }

    @Test
    void editPacketsAreIgnoredWhenEditModeIsOff() {
        // Each packet below would change category_1 if it were applied. Game.run delivers them,
        // and the handlers drop them because edit mode is off.
        List<String> before = offers(0);
        ClientPlayNetworking.send(new UpdateTradePayload(0, ShopRulesTest.stack("minecraft:diamond", 1), ShopRulesTest.stack("minecraft:dirt", 1)));
        ClientPlayNetworking.send(new CreateTradePayload(ShopRulesTest.stack("minecraft:diamond", 1), ShopRulesTest.stack("minecraft:dirt", 1), "category_1"));
        ClientPlayNetworking.send(new MoveTradePayload(1, -1));
        ClientPlayNetworking.send(new RemoveTradePayload(0));
        Game.run();

        assertEquals(before, offers(0));
    }

    @Test
    void everyTranslationKeyInTheCodeResolves() throws Exception {
        // Matches quoted keys under the mod's namespaces, such as screen.cointoshop.x, in every
        // main source file.
        Pattern key = Pattern.compile("\"((?:screen|message|gui|key|category)\\.cointoshop\\.[a-z_.]+)\"");
        try (var files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                // A translation result equal to the key itself is taken to mean the key did not
                // resolve.
                Matcher m = key.matcher(Files.readString(file));
                while (m.find()) assertFalse(class_2561.method_43471(m.group(1)).getString().equals(m.group(1)), m.group(1));
            }
        }
    }
}
