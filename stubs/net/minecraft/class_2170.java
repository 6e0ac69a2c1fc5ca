/*
 * Unlike the game's CommandManager, this stub has no argument builder; it makes literal nodes
 * only.
 */
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

// Stand-in for the game's CommandManager.
public final class class_2170 {
    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }
}
