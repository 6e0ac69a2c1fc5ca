/*
 * Lets the player edit one shop trade by keeping working offer and cost stacks, filling either
 * from the cursor or from a handler slot, and setting each count from 1 to 100. The count can be
 * set by a text field, a slider or the arrow keys, and every route goes through updateCostCount or
 * updateOfferCount, which clamp the value and bring the stack, slider and field back into step.
 * Action buttons send CreateTradePayload, UpdateTradePayload or RemoveTradePayload, or ask the
 * server to reopen the shop, and then close. Delete needs two clicks, and any other click or a
 * swap disarms it. The slots, counts and arrow are drawn by hand over a two-part texture.
 */
package cn.dalsatia.cointoshop.client.gui.screen;

import cn.dalsatia.cointoshop.network.CreateTradePayload;
import cn.dalsatia.cointoshop.network.OpenShopPayload;
import cn.dalsatia.cointoshop.network.RemoveTradePayload;
import cn.dalsatia.cointoshop.network.UpdateTradePayload;
import cn.dalsatia.cointoshop.screen.edit.EditTradeScreenHandler;

import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class EditTradeScreen extends class_465<EditTradeScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("cointoshop", "textures/gui/edit_ui.png");
    private class_1799 offer;
    private class_1799 cost;
    /**
     * Position of the trade being edited, sent with update and remove requests. It is not used by
     * Save As.
     */
    private int index;
    /**
     * Passed only to CreateTradePayload, so a Save As trade goes to the same category.
     */
    private String category;

    private class_342 costCountField;
    private class_342 offerCountField;
    private IntSlider costSlider;
    private IntSlider offerSlider;
    
    // Layout coordinates for slots
    private int costSlotX, costSlotY;
    /**
     * Top-left corners of the two 18x18 drawn slots, set in method_25426. They are read by both
     * drawing and click hit-testing.
     */
    private int offerSlotX, offerSlotY;
    
    /**
     * True after one click on Delete. The next click on Delete sends the removal, and resetDelete
     * clears it.
     */
    private boolean deleteConfirm = false;
    private class_4185 deleteButton;

    public EditTradeScreen(EditTradeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779 = 222; 
        // With a height of 222, this gives 222 - 94 = 128.
        this.field_25270 = this.field_2779 - 94;
        
        EditTradeScreenHandler.Data data = handler.getData();
        // Offer and cost are taken through method_7972, and index and category are kept for the
        // payloads this screen sends later.
        this.offer = data.offer().method_7972();
        this.cost = data.cost().method_7972();
        this.index = data.index();
        this.category = data.category();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        this.method_37067();
        
        // Standard Title
        this.field_25267 = (this.field_2792 - this.field_22793.method_27525(this.field_22785)) / 2;

        // Row layout
        int startY = y + 18; 
        int row1Y = startY;       // Slots + Count Fields
        int row2Y = startY + 24;  // Cost Slider
        int row3Y = startY + 48; // Offer Slider
        int row4Y = startY + 72; // Buttons (Swap, Save As, Confirm)
        // Rows sit 24 pixels apart until the last one, which is only 22 below row 4.
        int row5Y = startY + 94; // Buttons (Delete, Cancel)

        // --- Slots Area (Row 1) ---
        // Cost Side
        int costGroupX = x + 20;
        int fieldW = 25;
        int costFieldX = costGroupX;
        // Each slot sits right of its 25-wide count field with a 2-pixel gap, so the cost slot is
        // at x + 47 and the offer slot at x + 127.
        this.costSlotX = costFieldX + fieldW + 2;
        this.costSlotY = row1Y; 
        
        // Offer Side
        int offerGroupX = x + 100;
        int offerFieldX = offerGroupX;
        this.offerSlotX = offerFieldX + fieldW + 2;
        this.offerSlotY = row1Y;

        // Count Fields (Row 1)
        this.costCountField = new class_342(this.field_22793, costFieldX, costSlotY + 4, fieldW, 12, class_2561.method_43470(""));
        this.costCountField.method_1852(String.valueOf(this.cost.method_7947()));
        // Text that does not parse, such as an empty field, is ignored and leaves the count
        // unchanged. A number outside 1 to 100 is clamped, and the field text is rewritten to the
        // clamped value.
        this.costCountField.method_1863(s -> {
            try { 
                updateCostCount(Integer.parseInt(s)); 
            } catch (NumberFormatException e) {}
        });
        this.method_37063(this.costCountField);

        this.offerCountField = new class_342(this.field_22793, offerFieldX, offerSlotY + 4, fieldW, 12, class_2561.method_43470(""));
        this.offerCountField.method_1852(String.valueOf(this.offer.method_7947()));
        this.offerCountField.method_1863(s -> {
            try { 
                updateOfferCount(Integer.parseInt(s)); 
            } catch (NumberFormatException e) {}
        });
        this.method_37063(this.offerCountField);

        // Sliders (Rows 2 and 3)
        this.costSlider = new IntSlider(x + 20, row2Y, 136, 20, 1, 100, this.cost.method_7947(), this::updateCostCount, class_2561.method_43471("gui.cointoshop.cost"));
        this.method_37063(this.costSlider);
        
        this.offerSlider = new IntSlider(x + 20, row3Y, 136, 20, 1, 100, this.offer.method_7947(), this::updateOfferCount, class_2561.method_43471("gui.cointoshop.offer"));
        this.method_37063(this.offerSlider);

        // Action Buttons (Row 4 & 5)
        int btnW = 40;
        int gap = 4;
        // Center the rows - Row 4 (3 buttons)
        int row4TotalW = (btnW * 3) + (gap * 2);
        int row4StartX = x + (this.field_2792 - row4TotalW) / 2;
        
        // Swap
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cointoshop.swap"), btn -> {
            // The order matters: cost is saved in temp before it is overwritten, and then syncUI
            // pushes both counts through the clamp and back into the sliders and fields.
            class_1799 temp = this.cost.method_7972();
            this.cost = this.offer.method_7972();
            this.offer = temp;
            syncUI();
            resetDelete();
        }).method_46434(row4StartX, row4Y, btnW, 20).method_46431());
        
        // Save As
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cointoshop.save_as"), btn -> {
            // Sends a new trade built from the edited stacks without index, so the trade at index
            // is left as it was.
            ClientPlayNetworking.send(new CreateTradePayload(this.offer.method_7972(), this.cost.method_7972(), this.category));
            this.method_25419();
        }).method_46434(row4StartX + btnW + gap, row4Y, btnW, 20).method_46431());

        // Confirm: save changes to the existing trade
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cointoshop.confirm"), btn -> {
            ClientPlayNetworking.send(new UpdateTradePayload(this.index, this.offer.method_7972(), this.cost.method_7972()));
            this.method_25419();
        }).method_46434(row4StartX + (btnW + gap) * 2, row4Y, btnW, 20).method_46431());

        // Deletion
        int row5TotalW = (btnW * 2) + gap;
        int row5StartX = x + (this.field_2792 - row5TotalW) / 2;
        
        this.deleteButton = class_4185.method_46430(class_2561.method_43471("gui.cointoshop.delete"), btn -> {
            // The first click only arms the button and relabels it in a warning color. The removal
            // is sent on a second click made while it is still armed.
            if (!this.deleteConfirm) {
                this.deleteConfirm = true;
                btn.method_25355(class_2561.method_43471("gui.cointoshop.confirm").method_27692(class_124.field_1061));
            } else {
                ClientPlayNetworking.send(new RemoveTradePayload(this.index));
                this.method_25419();
            }
        }).method_46434(row5StartX, row5Y, btnW, 20).method_46431();
        this.method_37063(this.deleteButton);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cointoshop.cancel"), btn -> {
            // Cancel closes the screen without sending changes and asks the server to reopen the
            // shop, which is the same as pressing Escape.
            ClientPlayNetworking.send(new OpenShopPayload());
            this.method_25419();
        }).method_46434(row5StartX + btnW + gap, row5Y, btnW, 20).method_46431());
    }
    
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        super.method_2388(context, mouseX, mouseY);
    }
    
    private void resetDelete() {
        if (this.deleteConfirm) {
            this.deleteConfirm = false;
            if (this.deleteButton != null)
                this.deleteButton.method_25355(class_2561.method_43471("gui.cointoshop.delete"));
        }
    }
    
    /**
     * Clamps to 1 to 100 before doing anything else, so 0 becomes 1 and 250 becomes 100. The count
     * is set only when method_7960 is false for the stack. The slider and field are written only
     * when they differ, so a change that came from one of them does not rewrite its own source.
     */
    private void updateCostCount(int val) {
        val = Math.max(1, Math.min(100, val));
        if (!this.cost.method_7960())
            this.cost.method_7939(val);
        if (this.costSlider != null && this.costSlider.getValueInt() != val)
            this.costSlider.setIntValue(val);
        if (this.costCountField != null && !this.costCountField.method_1882().equals(String.valueOf(val)))
            this.costCountField.method_1852(String.valueOf(val));
    }
    
    private void updateOfferCount(int val) {
        val = Math.max(1, Math.min(100, val));
        if (!this.offer.method_7960())
            this.offer.method_7939(val);
        if (this.offerSlider != null && this.offerSlider.getValueInt() != val)
            this.offerSlider.setIntValue(val);
        if (this.offerCountField != null && !this.offerCountField.method_1882().equals(String.valueOf(val)))
            this.offerCountField.method_1852(String.valueOf(val));
    }
    
    /**
     * Rebuilds the sliders and fields from the stacks after both have been replaced, for example
     * by Swap.
     */
    private void syncUI() {
        updateCostCount(this.cost.method_7947());
        updateOfferCount(this.offer.method_7947());
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        
        // Draw Top Part (Trade UI)
        context.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, 125);
        
        // Draw Bottom Part (Inventory) 
        context.method_25302(TEXTURE, x, y + 108 + 17, 0, 126, this.field_2792, 96);

        // Draw Layout Elements
        
        // 1. Slots - Draw WITHOUT Vanilla border
        drawSlot(context, costSlotX, costSlotY, this.cost);
        drawSlot(context, offerSlotX, offerSlotY, this.offer);
        
        // 2. Arrow centered between the slots
        String arrow = "-->";
        // Centers the arrow on the panel's horizontal middle using its rendered text width.
        int arrowX = x + (this.field_2792 / 2) - (this.field_22793.method_1727(arrow) / 2);
        int arrowY = costSlotY + 6; // Aligned with slots center roughly
        context.method_51433(this.field_22793, arrow, arrowX, arrowY, 0x404040, false);
    }
    
    private void drawSlot(class_332 context, int x, int y, class_1799 stack) {
        // Draw a simple custom border
        int borderColor = 0xFF8B8B8B; // Standard gray border
        // Fills an 18x18 border square and then a 16x16 inner square inset by one pixel, so the
        // item at x + 1, y + 1 fits inside.
        context.method_25294(x, y, x + 18, y + 18, borderColor);
        context.method_25294(x + 1, y + 1, x + 17, y + 17, 0xFF373737); // Inner shadow
        
        // Draw Item
        if (!stack.method_7960()) {
            context.method_51427(stack, x + 1, y + 1);
            // Draw Count manually
            if (stack.method_7947() > 1) {
                String countStr = String.valueOf(stack.method_7947());
                // Custom overlay logic for precise positioning
                int countX = x + 1 + 17 - this.field_22793.method_1727(countStr);
                int countY = y + 1 + 9;
                
                // The translation is pushed and popped around the text, so the 200 z offset that
                // draws the count over the item does not carry into later drawing.
                context.method_51448().method_22903();
                context.method_51448().method_46416(0.0F, 0.0F, 200.0F); // Z-order for text
                context.method_51433(this.field_22793, countStr, countX, countY, 0xFFFFFF, true);
                context.method_51448().method_22909();
            }
        }
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Prioritize slots
        if (handleSlotClick(mouseX, mouseY, button))
            return true;
            
        boolean result = super.method_25402(mouseX, mouseY, button);
        // Reset delete confirmation when clicking anything other than the delete button
        if (!result)
            resetDelete();
        else
            if (this.deleteButton != null && !this.deleteButton.method_25405(mouseX, mouseY))
                resetDelete();
                
        return result;
    }
    
    private boolean handleSlotClick(double mouseX, double mouseY, int button) {
        // Collision check for custom slots
        if (isPointInRect(costSlotX, costSlotY, 18, 18, mouseX, mouseY)) {
            // An empty cursor falls through to the handler-slot check below. A non-empty cursor
            // replaces the cost with a stack of count 1.
            class_1799 cursor = this.field_2797.method_34255();
            if (!cursor.method_7960()) {
                this.cost = cursor.method_7972();
                this.cost.method_7939(1);
                updateCostCount(1);
                return true;
            }
        }
        if (isPointInRect(offerSlotX, offerSlotY, 18, 18, mouseX, mouseY)) {
            class_1799 cursor = this.field_2797.method_34255();
            if (!cursor.method_7960()) {
                this.offer = cursor.method_7972();
                this.offer.method_7939(1);
                updateOfferCount(1);
                return true;
            }
        }
        // Handler slots: clicking copies the stack into the offer or cost
        int left = (this.field_22789 - this.field_2792) / 2;
        int top = (this.field_22790 - this.field_2779) / 2;
        
        // Hit areas are 16x16 at each slot's offset from the panel corner. Only slots for which
        // method_7681 is true react.
        for (class_1735 slot : this.field_2797.field_7761) {
            int sx = left + slot.field_7873;
            int sy = top + slot.field_7872;
            
            if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                if (slot.method_7681()) {
                    class_1799 stack = slot.method_7677();
                    // Left click fills the offer and right click fills the cost. The stack's own
                    // count goes through the clamp, so 64 stays 64. Any other button falls through
                    // and returns false, which leaves the click to the superclass.
                    if (button == 0) { // Left Click -> Offer
                        this.offer = stack.method_7972();
                        updateOfferCount(stack.method_7947());
                        return true;
                    } else if (button == 1) { // Right Click -> Cost
                        this.cost = stack.method_7972();
                        updateCostCount(stack.method_7947());
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isPointInRect(int x, int y, int w, int h, double mx, double my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC returns to Shop
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            ClientPlayNetworking.send(new OpenShopPayload());
            this.method_25419();
            return true;
        }
        // Keyboard controls for sliders
        boolean handled = false;
        // Arrow keys act only while a slider is focused. They step the stack count by one through
        // the clamp, so Left at 1 stays at 1 and Right at 100 stays at 100.
        if (this.method_25399() == costSlider) {
            if (keyCode == GLFW.GLFW_KEY_LEFT) {
                updateCostCount(this.cost.method_7947() - 1);
                handled = true;
            } else if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                updateCostCount(this.cost.method_7947() + 1);
                handled = true;
            }
        } else if (this.method_25399() == offerSlider) {
            if (keyCode == GLFW.GLFW_KEY_LEFT) {
                updateOfferCount(this.offer.method_7947() - 1);
                handled = true;
            } else if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                updateOfferCount(this.offer.method_7947() + 1);
                handled = true;
            }
        }
        // Keys not used here, and Left or Right without a focused slider, go to the superclass.
        return handled || super.method_25404(keyCode, scanCode, modifiers);
    }

    @Environment(EnvType.CLIENT)
    private static class IntSlider extends class_357 {
        private int min, max;
        private final IntConsumer onChange;
        private final class_2561 label;

        public IntSlider(int x, int y, int width, int height, int min, int max, int initial, IntConsumer onChange, class_2561 label) {
            super(x, y, width, height, class_2561.method_43470(""), 0.0);
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            this.label = label;
            // Run here so the label shows the starting value right away.
            setIntValue(initial);
        }

        public int getValueInt() {
            return min + (int) Math.round(this.field_22753 * (max - min));
        }

        public void setIntValue(int v) {
            // When max equals min, the fraction is fixed at 0, which avoids dividing by zero.
            int clamped = Math.max(min, Math.min(max, v));
            if (max > min)
                this.field_22753 = (double) (clamped - min) / (max - min);
            else
                this.field_22753 = 0.0;
            // This calls only the label method, not method_25344, so a programmatic set does not
            // call onChange back.
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            int val = min + (int) Math.round(this.field_22753 * (max - min));
            // The label is rebuilt as the label's text, a colon and the rounded value, for example
            // "Cost: 12".
            this.method_25355(class_2561.method_43470(label.getString() + ": " + val));
        }

        @Override
        protected void method_25344() {
            int val = min + (int) Math.round(this.field_22753 * (max - min));
            // Reports the rounded value to the screen's update method, which clamps it again and
            // syncs the matching text field.
            this.onChange.accept(val);
        }
    }
}
