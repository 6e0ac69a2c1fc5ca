package net.minecraft;

// Stand-in for the game's ClientWorld: the stand-in has no world to hold.
public class class_638 {
}
