package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_3222;
import net.minecraft.class_3908;

// Stand-in for Fabric API's ExtendedScreenHandlerFactory: a factory that also
// gives its screen's opening data.
public interface ExtendedScreenHandlerFactory<D> extends class_3908 {
    D getScreenOpeningData(class_3222 player);
}
