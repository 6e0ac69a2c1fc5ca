package net.minecraft;

// Stand-in for the game's GameOptions.
public class class_315 {
    public boolean field_1827;
}
