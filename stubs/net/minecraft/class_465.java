package net.minecraft;

// Stand-in for the game's HandledScreen: a screen over a screen handler, drawing
// its background, widgets, the items in its slots, then its titles.
public abstract class class_465<T extends class_1703> extends class_437 {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267 = 8;
    protected int field_25270;
    protected final T field_2797;
    // the top left corner of the background
    protected int x;
    protected int y;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        x = (field_22789 - field_2792) / 2;
        y = (field_22790 - field_2779) / 2;
    }

    public T method_17577() {
        return field_2797;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, x + field_25267, y + 6, 0x404040, false);
        context.method_51439(field_22793, class_2561.method_43471("container.inventory"), x + 8, y + field_25270, 0x404040, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        // Only the item is drawn, with no count or highlight, and clicks on slots are not handled,
        // unlike the game's screen.
        for (class_1735 slot : field_2797.field_7761)
            if (slot.method_7681()) context.method_51427(slot.method_7677(), x + slot.field_7873, y + slot.field_7872);
        method_2388(context, mouseX, mouseY);
    }

    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            int sx = x + slot.field_7873;
            int sy = y + slot.field_7872;
            // The game shows this tooltip only while the cursor holds nothing; here a held stack
            // does not hide it.
            if (slot.method_7681() && mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16)
                context.method_51437(field_22793, slot.method_7677().method_7950(class_1792.class_9635.method_59528(field_22787.field_1687),
                        field_22787.field_1724, class_1836.field_41070), slot.method_7677().method_32347(), mouseX, mouseY);
        }
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.closeHandledScreen();
        super.method_25419();
    }
}
