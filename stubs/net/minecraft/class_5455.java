package net.minecraft;

// Stand-in for the game's DynamicRegistryManager and its Immutable form.
public interface class_5455 extends class_7225.class_7874 {
    interface class_6890 extends class_5455 {
    }
}
