/*
 * Message record carrying one boolean, identified as cointoshop:sync_editmode.
 */
package cn.dalsatia.cointoshop.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncEditModePayload(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SyncEditModePayload> ID = new class_8710.class_9154(class_2960.method_60655("cointoshop", "sync_editmode"));
    /**
     * Unlike the trade messages, the single component uses a boolean element codec, and decoding
     * passes it straight to the record constructor.
     */
    public static final class_9139<class_9129, SyncEditModePayload> CODEC = class_9139.method_56434(class_9135.field_48547, SyncEditModePayload::enabled, SyncEditModePayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
