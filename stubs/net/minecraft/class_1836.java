package net.minecraft;

// Stand-in for the game's TooltipType: basic or advanced tooltips.
public enum class_1836 {
    field_41070,
    field_41071
}
