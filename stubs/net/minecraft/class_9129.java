package net.minecraft;

// Stand-in for the game's RegistryByteBuf: the byte buffer of play packets.
public class class_9129 extends class_2540 {
}
