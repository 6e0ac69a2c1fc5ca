/*
 * Holds one trade being edited. The buffer constructor decodes an index, offer stack, cost stack
 * and category through DATA_CODEC, then hands them to the Data constructor, which registers under
 * CointoshopMod.EDIT_TRADE_SCREEN_HANDLER, keeps the record for getData and adds 36 inventory
 * slots.
 */
package cn.dalsatia.cointoshop.screen.edit;

import cn.dalsatia.cointoshop.CointoshopMod;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class EditTradeScreenHandler extends class_1703 {
    public record Data(int index, class_1799 offer, class_1799 cost, String category) {}

    /**
     * Fields are written and read in the listed order, so both ends of the buffer must use this
     * codec for index, offer, cost and category to line up.
     */
    public static final class_9139<class_9129, Data> DATA_CODEC = class_9139.method_56905(
        class_9135.field_49675, Data::index,
        class_1799.field_48349, Data::offer,
        class_1799.field_48349, Data::cost,
        class_9135.field_48554, Data::category,
        Data::new
    );

    private final Data data;

    public EditTradeScreenHandler(int syncId, class_1661 inv, class_9129 buf) {
        this(syncId, inv, DATA_CODEC.decode(buf));
    }

    public EditTradeScreenHandler(int syncId, class_1661 inv, Data data) {
        super(CointoshopMod.EDIT_TRADE_SCREEN_HANDLER, syncId);
        this.data = data;
        addPlayerSlots(inv);
    }

    public Data getData() { return data; }

    @Override public boolean method_7597(class_1657 player) { return true; }
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }

    private void addPlayerSlots(class_1661 playerInventory) {
        int baseY = 140;
        // Rows i=0..2 take indices 9..35 at y 140, 158 and 176; for example i=2, j=8 gives index
        // 35 at x 152, y 176.
        for (int i = 0; i < 3; ++i)
            for (int j = 0; j < 9; ++j)
                this.method_7621(new class_1735(playerInventory, j + (i + 1) * 9, 8 + j * 18, baseY + i * 18));
        // Indices 0..8 sit at y 198, four pixels below the third row's bottom edge at 194.
        for (int i = 0; i < 9; ++i)
            this.method_7621(new class_1735(playerInventory, i, 8 + i * 18, baseY + 58));
    }
}
