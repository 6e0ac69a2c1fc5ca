package net.minecraft;

import java.io.File;

import standin.Game;

// Stand-in for the game's Util: the operating system, which opens a file or folder.
public final class class_156 {
    private class_156() {
    }

    public static class_158 method_668() {
        return new class_158();
    }

    // Stand-in for Util.OperatingSystem: prints what it would open.
    public static class class_158 {
        public void method_672(File file) {
            Game.print("[open] " + file);
        }
    }
}
