package net.minecraft;

// Stand-in for the game's RegistryWrapper; WrapperLookup is the registries that
// item stacks are encoded with (the stand-in's stacks need none).
public interface class_7225 {
    interface class_7874 {
    }
}
