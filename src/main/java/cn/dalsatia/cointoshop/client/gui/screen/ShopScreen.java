/*
 * Client-side shop screen that shows the handler's trades for one category at a time in a
 * scrolling two-column grid, with category tabs on the left and, when edit mode is on, extra
 * buttons on the right. Clicks are turned from a grid cell into an index in the handler's full
 * trade list, and that index is sent in the buy, interact or move payloads. Sort mode, the chosen
 * category and a scroll position for each category live in static fields, so they carry over to
 * the next instance; persistUiState writes them on tab switch, scroll, drag and close. While the
 * buy dialog is open, render, click, drag and release all go to the dialog instead of the grid.
 */
package cn.dalsatia.cointoshop.client.gui.screen;

import cn.dalsatia.cointoshop.config.ShopConfig;
import cn.dalsatia.cointoshop.config.ShopConfigManager;
import cn.dalsatia.cointoshop.edit.EditModeManager;
import cn.dalsatia.cointoshop.network.BuyTradePayload;
import cn.dalsatia.cointoshop.network.CreateTradePayload;
import cn.dalsatia.cointoshop.network.InteractTradePayload;
import cn.dalsatia.cointoshop.network.MoveTradePayload;
import cn.dalsatia.cointoshop.screen.ShopScreenHandler;
import cn.dalsatia.cointoshop.trade.ShopTrade;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class ShopScreen extends class_465<ShopScreenHandler> {
    /**
     * Main panel image, drawn in two slices by method_2389: rows 0–125 at the top and 96 rows
     * starting at v=126 below the content area.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("cointoshop", "textures/gui/shop_ui.png");
    /**
     * 56x28 image: the left 28 px are the unselected tab and the right 28 px the selected one.
     */
    private static final class_2960 TAB_TEXTURE = class_2960.method_60655("cointoshop", "textures/gui/shop_tab.png");
    private static final class_2960 HIGHLIGHT_TEXTURE = class_2960.method_60655("cointoshop", "textures/gui/shop_highlight.png");
    private static final class_2960 CONTENT_TEXTURE = class_2960.method_60655("cointoshop", "textures/gui/shop_content.png");
    private static final class_2960 ITEM_BG_TEXTURE = class_2960.method_60655("cointoshop", "textures/gui/shop_item_bg.png");

    /**
     * Fraction from 0 to 1 of the scrollable range, not a pixel or row count; the first drawn row
     * is (int)(scrollAmount * maxScrollRow), so with 7 rows (maxScrollRow 3) a value of 0.5 starts
     * at row 1.
     */
    private float scrollAmount;
    /**
     * Set by a left click on the scrollbar and cleared on left-button release; drag events only
     * move the list while it is true.
     */
    private boolean scrolling;

    // Constants
    private static final int COLUMNS = 2;
    /**
     * Used for both drawing and click hit-tests; 4 rows of 26 give the 104-pixel content height
     * used throughout.
     */
    private static final int ACTUAL_ROW_HEIGHT = 26;
    /**
     * A category needs a scrollbar only when its row count is above this.
     */
    private static final int ACTUAL_VISIBLE_ROWS = 4;
    /**
     * Column stride: two columns take 152 of the 160-pixel list width, and the 74-wide cell
     * background leaves a 2-pixel gap that the hover checks exclude with ITEM_WIDTH - 2.
     */
    private static final int ITEM_WIDTH = 76;

    // State
    private String currentCategory;
    /**
     * May be null, so every loop over it checks first; list position i decides where tab i is
     * drawn and hit-tested.
     */
    private List<ShopConfig.CategoryConfig> categories;

    private boolean sortMode = false;
    /**
     * Static, so it outlives this screen and is copied into sortMode by the next constructor.
     */
    private static boolean PERSISTENT_SORT_MODE = false;
    private static String PERSISTENT_CATEGORY = null;
    /**
     * Keyed by category id; each value is clamped to 0..1 both when stored and when read back.
     */
    private static final Map<String, Float> PERSISTENT_SCROLL_BY_CATEGORY = new ConcurrentHashMap<>();

    private boolean buyConfirmVisible = false;
    /**
     * Index into the handler's full trade list, not the filtered one; -1 means no trade is
     * pending.
     */
    private int buyConfirmTradeIndex = -1;
    /**
     * Ranges from 1 to 10 as set by setBuySliderStep; it is ignored when buyInfinity is true, in
     * which case -1 is sent as the quantity.
     */
    private int buyQuantity = 1;
    private boolean buyInfinity = false;

    private BuyQuantitySlider buySlider;
    private class_4185 buyConfirmButton;
    private class_4185 buyCancelButton;

    /**
     * field_25270 is derived from the new field_2779 value: 222 - 94 = 128.
     */
    public ShopScreen(ShopScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779 = 222;
        this.field_25270 = this.field_2779 - 94;

        // Restore persistent UI state (sort mode + category) for this session.
        this.sortMode = PERSISTENT_SORT_MODE;

        // Load from Manager
        ShopConfigManager.loadConfig();
        // The config is reloaded on every construction, so edits made to the file show up the next
        // time the screen opens.
        this.categories = ShopConfigManager.getConfig().categories;

        // Default category: first one in config, else "misc"
        String defaultCategory = (categories != null && !categories.isEmpty()) ? categories.get(0).id : "misc";
        // The saved category is reused only if the reloaded config still has it; otherwise the
        // first configured category is used, or "misc" when the list is null or empty.
        String persisted = PERSISTENT_CATEGORY;
        if (persisted != null && hasCategory(persisted)) {
            this.currentCategory = persisted;
        } else {
            this.currentCategory = defaultCategory;
        }

        // Each category keeps its own scroll position; a category not seen before starts at the
        // top (0).
        this.scrollAmount = class_3532.method_15363(PERSISTENT_SCROLL_BY_CATEGORY.getOrDefault(this.currentCategory, 0f), 0f, 1f);
    }

    /**
     * Calls super first, then rebuilds the buy dialog widgets; the three edit buttons sit 4 px to
     * the right of the panel, stacked at y, y+24 and y+48.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        initBuySlider();
        if (EditModeManager.isClientEnabled()) {
            int x = (this.field_22789 - this.field_2792) / 2;
            int y = (this.field_22790 - this.field_2779) / 2;
            
            int btnX = x + this.field_2792 + 4;
            int btnY = y;
            int btnW = 80;
            int btnH = 20;
            int gap = 4;

            this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cointoshop.new_trade"), b -> {
                // Sends new default offer and cost stacks tagged with the current category; the
                // list only changes once the handler's trades change.
                class_1799 defaultOffer = new class_1799(class_1802.field_8831);
                class_1799 defaultCost = new class_1799(class_1802.field_8687);
                ClientPlayNetworking.send(new CreateTradePayload(defaultOffer, defaultCost, currentCategory));
            }).method_46434(btnX, btnY, btnW, btnH).method_46431());

            class_4185 editCatBtn = class_4185.method_46430(class_2561.method_43471("gui.cointoshop.edit_category"), b -> {
                // Hands the folder that holds the config file to
                // class_156.method_668().method_672.
                class_156.method_668().method_672(ShopConfigManager.getConfigFile().getParentFile());
            }).method_46434(btnX, btnY + btnH + gap, btnW, btnH).method_46431();
            editCatBtn.method_47400(class_7919.method_47407(class_2561.method_43471("gui.cointoshop.edit_category.tooltip")));
            this.method_37063(editCatBtn);

            // The label is built from sortMode when init runs; the click handler flips the flag,
            // mirrors it into the static field and rebuilds the label.
            this.method_37063(class_4185.method_46430(class_2561.method_43469("gui.cointoshop.sort", sortMode ? "ON" : "OFF"), b -> {
                this.sortMode = !this.sortMode;
                PERSISTENT_SORT_MODE = this.sortMode;
                b.method_25355(class_2561.method_43469("gui.cointoshop.sort", sortMode ? "ON" : "OFF"));
            }).method_46434(btnX, btnY + (btnH + gap) * 2, btnW, btnH).method_46431());
        }
    }

    /**
     * The dialog is 154x78 and centred on the screen. The slider and both buttons are never added
     * with method_37063, so they only draw and react through the manual calls in
     * drawBuyConfirmDialog and handleBuyConfirmClick.
     */
    private void initBuySlider() {
        int dialogW = 154;
        int dialogH = 78;
        int left = (this.field_22789 - dialogW) / 2;
        int top = (this.field_22790 - dialogH) / 2;

        buySlider = new BuyQuantitySlider(left + 10, top + 24, dialogW - 20, 20);
        // setStep also calls back into setBuySliderStep, so this resets the quantity to 1.
        buySlider.setStep(0);

        buyConfirmButton = class_4185.method_46430(class_2561.method_43471("gui.cointoshop.confirm"), b -> {
            int qty = buyInfinity ? -1 : buyQuantity;
            if (buyConfirmTradeIndex >= 0) {
                ClientPlayNetworking.send(new BuyTradePayload(buyConfirmTradeIndex, qty));
            }
            // Closes the dialog even when no trade index is set and nothing was sent.
            closeBuyConfirm();
        }).method_46434(left + 19, top + dialogH - 18, 52, 17).method_46431();

        buyCancelButton = class_4185.method_46430(class_2561.method_43471("gui.cointoshop.cancel"), b -> {
            closeBuyConfirm();
        }).method_46434(left + 83, top + dialogH - 18, 52, 17).method_46431();
    }

    /**
     * Keeps the handler's order and the same ShopTrade objects, which lets the click code find a
     * cell's trade in the full list by identity.
     */
    private List<ShopTrade> getFilteredTrades() {
        return this.method_17577().getTrades().stream()
                .filter(t -> t.category().equals(currentCategory))
                .collect(Collectors.toList());
    }

    private boolean hasCategory(String id) {
        if (categories == null || id == null) return false;
        for (ShopConfig.CategoryConfig c : categories) {
            if (c != null && id.equals(c.id)) return true;
        }
        return false;
    }

    /**
     * Called before a tab switch so the old category's scroll is saved under its own id before
     * currentCategory changes.
     */
    private void persistUiState() {
        PERSISTENT_SORT_MODE = this.sortMode;
        PERSISTENT_CATEGORY = this.currentCategory;
        if (currentCategory != null) {
            PERSISTENT_SCROLL_BY_CATEGORY.put(currentCategory, class_3532.method_15363(scrollAmount, 0f, 1f));
        }
    }

    /**
     * Saves the UI state before the super close logic runs.
     */
    @Override
    public void method_25432() {
        persistUiState();
        super.method_25432();
    }

    /**
     * Resets the quantity so each dialog starts at 1, whatever was chosen last time.
     */
    private void openBuyConfirm(int tradeIndex) {
        this.buyConfirmVisible = true;
        this.buyConfirmTradeIndex = tradeIndex;
        this.buyQuantity = 1;
        this.buyInfinity = false;
        if (buySlider != null) {
            buySlider.setStep(0);
        }
    }

    private void closeBuyConfirm() {
        this.buyConfirmVisible = false;
        this.buyConfirmTradeIndex = -1;
        this.buyQuantity = 1;
        this.buyInfinity = false;
        if (buySlider != null) {
            buySlider.setStep(0);
        }
    }

    /**
     * Maps an 11-position slider to quantities: steps 0–9 become 1–10 and step 10 becomes
     * infinity. For example, step 4 gives 5, and step 12 is clamped to 10 and gives infinity.
     */
    private void setBuySliderStep(int step) {
        int clamped = Math.max(0, Math.min(10, step));
        if (clamped == 10) {
            buyInfinity = true;
            buyQuantity = 1;
        } else {
            buyInfinity = false;
            buyQuantity = clamped + 1;
        }
    }

    private String getBuyQuantityLabel() {
        return buyInfinity ? "\u221e" : String.valueOf(buyQuantity);
    }

    private void drawBuyConfirmDialog(class_332 context, int mouseX, int mouseY) {
        // The matrix is pushed and moved to z 500 so the overlay and dialog cover items drawn
        // earlier at lower depth; it is popped at the end of the method.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0, 0, 500);

        // Dims the whole screen with a translucent black fill before drawing the dialog.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);

        int dialogW = 154;
        int dialogH = 78;
        int left = (this.field_22789 - dialogW) / 2;
        int top = (this.field_22790 - dialogH) / 2;

        // Three nested fills (outer edge, 1-px inset, 3-px inset) draw the dialog border and body.
        context.method_25294(left, top, left + dialogW, top + dialogH, 0xFF9A9A9A);
        context.method_25294(left + 1, top + 1, left + dialogW - 1, top + dialogH - 1, 0xFFC8C8C8);
        context.method_25294(left + 3, top + 3, left + dialogW - 3, top + dialogH - 3, 0xFF6A6A6A);

        class_2561 title = class_2561.method_43469("gui.cointoshop.buy_confirm_qty", getBuyQuantityLabel());
        context.method_51439(this.field_22793, title, left + 8, top + 8, 0xFFFFFF, false);

        // The slider is moved to the current dialog position every frame, so it follows the
        // screen's current field_22789/field_22790.
        if (buySlider != null) {
            buySlider.method_46421(left + 10);
            buySlider.method_46419(top + 24);
            buySlider.method_25394(context, mouseX, mouseY, 0);
        }

        class_2561 minText = class_2561.method_43470("1");
        class_2561 maxText = class_2561.method_43470("\u221e");
        int sliderX = left + 10;
        int sliderY = top + 24;
        int sliderW = dialogW - 20;
        context.method_51439(this.field_22793, minText, sliderX, sliderY + 21, 0xFFFFFF, false);
        // The "∞" label is right-aligned to the slider's right edge by subtracting its measured
        // width.
        context.method_51439(this.field_22793, maxText, sliderX + sliderW - this.field_22793.method_27525(maxText), sliderY + 21, 0xFFFFFF, false);

        if (buyConfirmButton != null && buyCancelButton != null) {
            // The buttons are moved to top + dialogH - 22 here and in the click handler, which
            // overrides the - 18 given in initBuySlider.
            buyConfirmButton.method_46421(left + 19);
            buyConfirmButton.method_46419(top + dialogH - 22);
            buyCancelButton.method_46421(left + 83);
            buyCancelButton.method_46419(top + dialogH - 22);
            buyConfirmButton.method_25394(context, mouseX, mouseY, 0);
            buyCancelButton.method_25394(context, mouseX, mouseY, 0);
        }

        context.method_51448().method_22909();
    }

    /**
     * Offers the click to the slider first, then Confirm, then Cancel, always passing button 0.
     * Every path returns true, so no click reaches the grid or tabs behind the dialog.
     */
    private boolean handleBuyConfirmClick(double mouseX, double mouseY) {
        int dialogW = 154;
        int dialogH = 78;
        int left = (this.field_22789 - dialogW) / 2;
        int top = (this.field_22790 - dialogH) / 2;

        if (buySlider != null && buySlider.method_25405(mouseX, mouseY)) {
            buySlider.method_25402(mouseX, mouseY, 0);
            return true;
        }

        if (buyConfirmButton != null && buyCancelButton != null) {
            buyConfirmButton.method_46421(left + 19);
            buyConfirmButton.method_46419(top + dialogH - 22);
            buyCancelButton.method_46421(left + 83);
            buyCancelButton.method_46419(top + dialogH - 22);
            if (buyConfirmButton.method_25402(mouseX, mouseY, 0)) {
                return true;
            }
            if (buyCancelButton.method_25402(mouseX, mouseY, 0)) {
                return true;
            }
        }

        if (mouseX >= left && mouseX <= left + dialogW && mouseY >= top && mouseY <= top + dialogH) {
            return true;
        }
        // The dialog swallows every click while it is open
        return true;
    }

    /**
     * While the dialog is visible it is drawn last and the method returns early, so tab tooltips
     * and method_2380 are skipped.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        if (buyConfirmVisible) {
            drawBuyConfirmDialog(context, mouseX, mouseY);
            return;
        }
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        
        // Draw Tooltips for Tabs
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                // Same tab geometry as drawTabs and the click handler: a 28-px square left of the
                // panel, 30 px apart, so tab 2 starts at y + 70.
                int tabX = x - 28;
                int tabY = y + 10 + i * 30;
                
                if (mouseX >= tabX && mouseX <= tabX + 28 && mouseY >= tabY && mouseY <= tabY + 28) {
                    // The tooltip text is the config string as a literal, not a translation key.
                    context.method_51438(this.field_22793, class_2561.method_43470(categories.get(i).tooltip), mouseX, mouseY);
                }
            }
        }
        
        method_2380(context, mouseX, mouseY);
    }

    /**
     * Draws the tabs, the panel in two slices, the 162x108 content backdrop, the scrollbar when
     * needed, and then the trade grid.
     */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // 1. Draw Tabs
        drawTabs(context, x, y, mouseX, mouseY);

        // 2. Draw Main UI
        // Part 1: Top Border & Title Area (0-125)
        context.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, 125);
        // Part 2: Player Inventory (126-222) -> height 96
        context.method_25302(TEXTURE, x, y + 108 + 17, 0, 126, this.field_2792, 96);
        
        // 3. Draw Content Area (Background)
        // Content area is 162x108 (9x6 tiles).
        context.method_25290(CONTENT_TEXTURE, x + 7, y + 17, 0, 0, 162, 108, 162, 108);

        // 4. Draw Scroll Bar (only if needed)
        int contentHeight = 104; // 4 * 26
        // The bar is a 6-px column at x+164, running 104 px down from y+17.
        int scrollBarX = x + 164;
        int scrollBarY = y + 17;
        int scrollBarHeight = contentHeight;
        
        List<ShopTrade> trades = getFilteredTrades();
        // Ceiling division: 9 trades give (9 + 1) / 2 = 5 rows, which is more than 4, so the bar
        // is shown.
        int totalRows = (trades.size() + COLUMNS - 1) / COLUMNS;
        boolean needsScroll = totalRows > ACTUAL_VISIBLE_ROWS;

        if (needsScroll) {
            context.method_25294(scrollBarX, scrollBarY, scrollBarX + 6, scrollBarY + scrollBarHeight, 0xFF000000);
            int thumbHeight = 15;
            // The thumb moves over 104 - 15 = 89 pixels; at scrollAmount 0.5 its top sits 44 px
            // below the bar top.
            int thumbY = scrollBarY + (int) ((scrollBarHeight - thumbHeight) * scrollAmount);
            context.method_25294(scrollBarX, thumbY, scrollBarX + 6, thumbY + thumbHeight, 0xFF808080);
        }

        // 5. Draw Items with Pagination/Scroll
        // With Scissor Test to prevent overflow
        drawTrades(context, x, y, mouseX, mouseY, trades, needsScroll);
    }

    /**
     * Tab i uses its list index for placement, so tabs appear in config order.
     */
    private void drawTabs(class_332 context, int x, int y, int mouseX, int mouseY) {
        if (categories == null) return;
        
        for (int i = 0; i < categories.size(); i++) {
            var cat = categories.get(i);
            boolean selected = cat.id.equals(currentCategory);
            int tabX = x - 28;
            int tabY = y + 10 + i * 30;
            
            // Stops drawing the remaining tabs once one would pass the screen bottom; tooltips and
            // clicks still use the unclipped i*30 positions.
            if (tabY + 28 > this.field_22790) break; // Don't draw off screen
            
            // Tab texture is 56x28: left half is unselected, right half is selected.
            context.method_25290(TAB_TEXTURE, tabX, tabY, selected ? 28 : 0, 0, 28, 28, 56, 28);
            
            // Draw Icon (16x16)
            class_1792 iconItem = class_7923.field_41178.method_10223(class_2960.method_60654(cat.icon));
            context.method_51427(new class_1799(iconItem), tabX + 6, tabY + 6);
        }
    }

    private void drawTrades(class_332 context, int x, int y, int mouseX, int mouseY, List<ShopTrade> trades, boolean needsScroll) {
        // Uses the same start-row formula as the click handler, so what is drawn matches what a
        // click hits.
        int totalRows = (trades.size() + COLUMNS - 1) / COLUMNS;
        int maxScrollRow = Math.max(0, totalRows - ACTUAL_VISIBLE_ROWS);
        int startRow = needsScroll ? (int) (scrollAmount * maxScrollRow) : 0;

        int listX = x + 8;
        int listY = y + 18;
        int contentHeight = 104;
        
        // Scissor Test (x1, y1, x2, y2)
        context.method_44379(listX, listY, listX + 160, listY + contentHeight);
        
        // Ten indices cover five rows, but row 4 begins at listY + 104 and fails the itemY < listY
        // + contentHeight test, so at most four rows (eight cells) are drawn.
        for (int i = 0; i < 10; i++) { // 2 columns * 5 rows = 10 visible items
            int tradeIndex = (startRow * COLUMNS) + i;
            
            if (tradeIndex >= trades.size()) break;
            
            ShopTrade trade = trades.get(tradeIndex);
            
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            
            int itemX = listX + col * ITEM_WIDTH;
            int itemY = listY + row * ACTUAL_ROW_HEIGHT;
            
            if (itemY < listY + contentHeight) {
                // Check hover before drawing background
                boolean hovered = mouseX >= itemX && mouseX < itemX + ITEM_WIDTH - 2 &&
                                  mouseY >= itemY && mouseY < itemY + ACTUAL_ROW_HEIGHT;
                
                // Draw Item Background
                context.method_25290(ITEM_BG_TEXTURE, itemX, itemY, 0, 0, 74, 24, 74, 24);
                
                // Draw Highlight if hovered
                if (hovered) {
                    context.method_25290(HIGHLIGHT_TEXTURE, itemX, itemY, 0, 0, 74, 24, 74, 24);
                }
                
                // Draw Items: Cost -> Offer
                // Center items vertically in the 24px background
                // Row height is 26. Item is 16. Padding 5.
                int centerY = itemY + 5; 
                // The arrow is centred in the cell; the 16-px cost icon sits 6 px to its left and
                // the offer icon 6 px to its right.
                int arrowW = this.field_22793.method_1727("->");
                int arrowX = itemX + (ITEM_WIDTH - arrowW) / 2;
                int costX = arrowX - 6 - 16;
                int offerX = arrowX + arrowW + 6;
                
                class_1799 costStack = trade.cost();
                context.method_51427(costStack, costX, centerY);
                // Counts are only drawn above 1, right-aligned to the icon's right edge and 9 px
                // down, at z 200 so the text lands above the item.
                if (costStack.method_7947() > 1) {
                    String costCount = String.valueOf(costStack.method_7947());
                    int costTextX = costX + 17 - this.field_22793.method_1727(costCount);
                    int costTextY = centerY + 9;
                    context.method_51448().method_22903();
                    context.method_51448().method_46416(0, 0, 200);
                    context.method_51433(this.field_22793, costCount, costTextX, costTextY, 0xFFFFFF, true);
                    context.method_51448().method_22909();
                }
                context.method_51448().method_22903();
                context.method_51448().method_46416(0, 0, 200);
                context.method_51433(this.field_22793, "->", arrowX, centerY + 4, 0xFFFFFF, true);
                context.method_51448().method_22909();
                
                class_1799 offerStack = trade.offer();
                context.method_51427(offerStack, offerX, centerY);
                if (offerStack.method_7947() > 1) {
                    String offerCount = String.valueOf(offerStack.method_7947());
                    int offerTextX = offerX + 17 - this.field_22793.method_1727(offerCount);
                    int offerTextY = centerY + 9;
                    context.method_51448().method_22903();
                    context.method_51448().method_46416(0, 0, 200);
                    context.method_51433(this.field_22793, offerCount, offerTextX, offerTextY, 0xFFFFFF, true);
                    context.method_51448().method_22909();
                }
                
                // The yellow arrows mark the 20-px zones at each cell edge that the click handler
                // treats as move-left and move-right.
                if (sortMode) {
                    context.method_51433(this.field_22793, "<-", itemX + 2, itemY + 2, 0xFFFF00, false);
                    context.method_51433(this.field_22793, "->", itemX + ITEM_WIDTH - 12, itemY + 2, 0xFFFF00, false);
                }
            }
        }

        // Must run before the tooltip pass so tooltips can draw outside the list area.
        context.method_44380(); // Disable scissor

        // No item tooltips while the dialog is open.
        if (buyConfirmVisible) {
            return;
        }

        // Draw Tooltips (Outside Scissor, so it can overlap other things if needed)
        for (int i = 0; i < 10; i++) {
            int tradeIndex = (startRow * COLUMNS) + i;
            if (tradeIndex >= trades.size()) break;
            
            ShopTrade trade = trades.get(tradeIndex);
            
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int itemX = listX + col * ITEM_WIDTH;
            int itemY = listY + row * ACTUAL_ROW_HEIGHT;
            
            // Check if mouse is inside visible area of the item slot
            if (itemY < listY + contentHeight && mouseX >= itemX && mouseX < itemX + ITEM_WIDTH - 2 &&
                mouseY >= itemY && mouseY < itemY + ACTUAL_ROW_HEIGHT) {
                
                // Tooltips are off in sort mode, so they don't cover the move arrows.
                if (!sortMode) {
                    int centerY = itemY + 5;
                    int arrowW = this.field_22793.method_1727("->");
                    int arrowX = itemX + (ITEM_WIDTH - arrowW) / 2;
                    int costX = arrowX - 6 - 16;
                    
                    // Only the 16x16 cost icon shows the cost tooltip; anywhere else in the cell,
                    // including the arrow, shows the offer tooltip.
                    if (mouseX >= costX && mouseX < costX + 16 &&
                        mouseY >= centerY && mouseY < centerY + 16) {
                        // Cost item
                        context.method_51437(this.field_22793, trade.cost().method_7950(class_1792.class_9635.method_59528(this.field_22787.field_1687), this.field_22787.field_1724, this.field_22787.field_1690.field_1827 ? class_1836.field_41071 : class_1836.field_41070), trade.cost().method_32347(), mouseX, mouseY);
                    } else {
                        // Offer item
                        context.method_51437(this.field_22793, trade.offer().method_7950(class_1792.class_9635.method_59528(this.field_22787.field_1687), this.field_22787.field_1724, this.field_22787.field_1690.field_1827 ? class_1836.field_41071 : class_1836.field_41070), trade.offer().method_32347(), mouseX, mouseY);
                    }
                }
            }
        }
    }

    /**
     * An open dialog takes every click. Otherwise only the left button is handled, in this order:
     * tabs, scrollbar, grid cell. Anything left over goes to super.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (buyConfirmVisible) {
            return handleBuyConfirmClick(mouseX, mouseY);
        }
        if (button == 0) {
            int x = (this.field_22789 - this.field_2792) / 2;
            int y = (this.field_22790 - this.field_2779) / 2;

            // Tabs
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    int tabX = x - 28;
                    int tabY = y + 10 + i * 30;
                    
                    if (mouseX >= tabX && mouseX <= tabX + 28 && mouseY >= tabY && mouseY <= tabY + 28) {
                        // Saves the old category's scroll before switching, then restores the new
                        // category's saved position, or 0.
                        persistUiState();
                        currentCategory = categories.get(i).id;
                        scrollAmount = class_3532.method_15363(PERSISTENT_SCROLL_BY_CATEGORY.getOrDefault(currentCategory, 0f), 0f, 1f);
                        return true;
                    }
                }
            }
            
            // Scrollbar
            List<ShopTrade> trades = getFilteredTrades();
            int totalRows = (trades.size() + COLUMNS - 1) / COLUMNS;
            boolean needsScroll = totalRows > ACTUAL_VISIBLE_ROWS;
            
            int scrollBarX = x + 164;
            // The hit area runs from y+17 to y+125 on the 6-px bar column and only exists when the
            // category needs scrolling.
            if (needsScroll && mouseX >= scrollBarX && mouseX <= scrollBarX + 6 && mouseY >= y + 17 && mouseY <= y + 17 + 108) {
                scrolling = true;
                return true;
            }
            
            // Trades Click
            int maxScrollRow = Math.max(0, totalRows - ACTUAL_VISIBLE_ROWS);
            int startRow = needsScroll ? (int) (scrollAmount * maxScrollRow) : 0;
            
            int listX = x + 8;
            int listY = y + 18;
            int contentHeight = 104;
            
            // Check if click is within the list area
            if (mouseX >= listX && mouseX < listX + 160 && mouseY >= listY && mouseY < listY + contentHeight) {
                int relX = (int)mouseX - listX;
                int relY = (int)mouseY - listY;
                
                // Integer division finds the cell; relX from 152 to 159 gives col 2, which the col
                // < COLUMNS test rejects, and relY is at most 103, so row is at most 3.
                int col = relX / ITEM_WIDTH;
                int row = relY / ACTUAL_ROW_HEIGHT;
                
                if (col < COLUMNS && row < 5) {
                    int indexInView = (row * COLUMNS) + col;
                    // An index into the filtered list; the first visible row is counted from
                    // startRow.
                    int tradeIndex = (startRow * COLUMNS) + indexInView;
                    
                    if (tradeIndex < trades.size()) {
                        ShopTrade selectedTrade = trades.get(tradeIndex);
                        int realIndex = -1;
                        List<ShopTrade> allTrades = this.method_17577().getTrades();
                        // Finds the selected trade's position in the full list by reference,
                        // because the payloads carry the handler's index, not the filtered one.
                        for (int i=0; i<allTrades.size(); i++) {
                            if (allTrades.get(i) == selectedTrade) {
                                realIndex = i; 
                                break;
                            }
                        }
                        
                        if (realIndex != -1) {
                            // Outside sort mode, edit mode sends an interact request; otherwise
                            // the buy dialog opens for that trade.
                            if (!sortMode) {
                                if (EditModeManager.isClientEnabled()) {
                                    ClientPlayNetworking.send(new InteractTradePayload(realIndex));
                                } else {
                                    openBuyConfirm(realIndex);
                                }
                                return true;
                            } else {
                                // Sort Mode Clicks
                                int itemX = listX + col * ITEM_WIDTH;
                                // Check left arrow (approx first 20px)
                                if (mouseX < itemX + 20) {
                                    ClientPlayNetworking.send(new MoveTradePayload(realIndex, -1));
                                    return true;
                                }
                                // Check right arrow (approx last 20px)
                                else if (mouseX > itemX + ITEM_WIDTH - 20) {
                                    ClientPlayNetworking.send(new MoveTradePayload(realIndex, 1));
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * While the dialog is open every drag goes to the slider and is consumed; otherwise only a
     * left-button drag that began on the scrollbar moves the list.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (buyConfirmVisible) {
            if (buySlider != null) {
                buySlider.method_25403(mouseX, mouseY, button, deltaX, deltaY);
            }
            return true;
        }
        if (scrolling && button == 0) {
            int y = (this.field_22790 - this.field_2779) / 2;
            int scrollBarY = y + 17;
            int scrollBarHeight = 104;
            
            // Subtracting half the 15-px thumb centres it on the cursor, and dividing by 89 maps
            // the travel to 0..1; mouseY = scrollBarY + 52 gives (52 - 7.5) / 89 = 0.5.
            float newScroll = (float) ((mouseY - scrollBarY) - 7.5) / (scrollBarHeight - 15);
            newScroll = class_3532.method_15363(newScroll, 0.0f, 1.0f);
            
            // Check if we have enough items to scroll
            List<ShopTrade> trades = getFilteredTrades();
            int totalRows = (trades.size() + COLUMNS - 1) / COLUMNS;
            // A category too short to scroll is pinned to 0 so a stale value cannot shift its
            // rows.
            if (totalRows > ACTUAL_VISIBLE_ROWS) {
                this.scrollAmount = newScroll;
            } else {
                this.scrollAmount = 0;
            }
            // Saved on every drag step, so closing mid-drag keeps the position.
            persistUiState();
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * One wheel notch moves one row: with 7 rows the step is 1/3. A positive verticalAmount is
     * subtracted, so it scrolls toward the top. Short categories fall through to super.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<ShopTrade> trades = getFilteredTrades();
        int totalRows = (trades.size() + COLUMNS - 1) / COLUMNS;
        if (totalRows > ACTUAL_VISIBLE_ROWS) {
            float scrollStep = 1.0f / (totalRows - ACTUAL_VISIBLE_ROWS);
            this.scrollAmount = class_3532.method_15363(this.scrollAmount - (float) verticalAmount * scrollStep, 0.0f, 1.0f);
            persistUiState();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * While the dialog is open every release goes to the slider and is consumed; otherwise a left
     * release ends scrollbar dragging.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (buyConfirmVisible) {
            if (buySlider != null) {
                buySlider.method_25406(mouseX, mouseY, button);
            }
            return true;
        }
        if (button == 0) {
            this.scrolling = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Quantity slider whose value 0..1 (field_22753) maps to 11 steps, step = round(value * 10);
     * all quantity state lives in the outer screen.
     */
    @Environment(EnvType.CLIENT)
    private class BuyQuantitySlider extends class_357 {
        BuyQuantitySlider(int x, int y, int width, int height) {
            // Starts at value 0.0, and method_25346 sets the label right away so it never shows
            // the empty text.
            super(x, y, width, height, class_2561.method_43470(""), 0.0D);
            this.method_25346();
        }

        /**
         * Updates the screen's quantity first, so the label built right after shows the new value;
         * the stored value is clamped to 0..1 even if the step is out of range.
         */
        void setStep(int step) {
            ShopScreen.this.setBuySliderStep(step);
            this.field_22753 = Math.max(0.0D, Math.min(1.0D, step / 10.0D));
            this.method_25346();
        }

        /**
         * The label reads getBuyQuantityLabel, so it shows a number or ∞ under the
         * gui.cointoshop.buy_slider key.
         */
        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43469("gui.cointoshop.buy_slider", ShopScreen.this.getBuyQuantityLabel()));
        }

        /**
         * Rounds to the nearest step each time the value changes: a value of 0.37 becomes step 4,
         * which means a quantity of 5.
         */
        @Override
        protected void method_25344() {
            int step = (int) Math.round(this.field_22753 * 10.0D);
            ShopScreen.this.setBuySliderStep(step);
            this.method_25346();
        }
    }
}
