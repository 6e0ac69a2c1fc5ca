/*
 * Tracks edit mode in two separate static places: a set of player UUIDs, changed by set and
 * checked by isEnabled, and one volatile client-side flag with its own getter and setter.
 */
package cn.dalsatia.cointoshop.edit;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

public class EditModeManager {
    private static final Set<UUID> EDITORS = new HashSet<>();
    private static volatile boolean CLIENT_ENABLED = false;

    public static boolean isEnabled(class_1657 player) {
        return EDITORS.contains(player.method_5667());
    }

    /**
     * Adding an id twice or removing an absent one leaves the set unchanged.
     */
    public static void set(class_3222 player, boolean enabled) {
        if (enabled) {
            EDITORS.add(player.method_5667());
        } else {
            EDITORS.remove(player.method_5667());
        }
    }

    public static boolean isClientEnabled() {
        return CLIENT_ENABLED;
    }

    public static void setClientEnabled(boolean enabled) {
        CLIENT_ENABLED = enabled;
    }
}
