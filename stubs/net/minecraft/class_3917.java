package net.minecraft;

// Stand-in for the game's ScreenHandlerType: the kind of a screen handler.
public class class_3917<T extends class_1703> {
}
