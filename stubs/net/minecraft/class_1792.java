package net.minecraft;

// Stand-in for the game's Item: an item type, named by its id in the item registry.
public class class_1792 {
    // Stand-in for Item.TooltipContext.
    public interface class_9635 {
        static class_9635 method_59528(class_638 world) {
            return new class_9635() {
            };
        }
    }
}
