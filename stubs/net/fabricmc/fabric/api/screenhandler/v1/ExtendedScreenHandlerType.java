package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// Stand-in for Fabric API's ExtendedScreenHandlerType: a handler type whose
// screens open with data, sent with its codec.
public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    public final ExtendedFactory<T, D> factory;
    public final class_9139<? super class_9129, D> codec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> codec) {
        this.factory = factory;
        this.codec = codec;
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }
}
