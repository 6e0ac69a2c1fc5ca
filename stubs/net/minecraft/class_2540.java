package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Stand-in for the game's PacketByteBuf: bytes written at one end and read at
// the other. Ints are 4 bytes, strings are length-prefixed UTF-8.
public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public void writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return bytes[readerIndex++];
    }

    public void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    /**
     * The game prefixes a VarInt length and caps strings at 32767 characters; here the prefix is
     * an int and nothing is capped.
     */
    public void writeString(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        writeInt(utf8.length);
        for (byte b : utf8) writeByte(b);
    }

    public String readString() {
        byte[] utf8 = new byte[readInt()];
        for (int i = 0; i < utf8.length; i++) utf8[i] = readByte();
        return new String(utf8, StandardCharsets.UTF_8);
    }
}
