package net.minecraft;

// Stand-in for the game's NbtElement: a tag whose toString is its SNBT.
public interface class_2520 {
}
