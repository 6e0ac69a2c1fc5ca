/*
 * Message record with no fields, identified as cointoshop:open_shop.
 */
package cn.dalsatia.cointoshop.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenShopPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenShopPayload> ID = new class_8710.class_9154(class_2960.method_60655("cointoshop", "open_shop"));
    /**
     * With no components to carry, the codec is built from one shared instance rather than from
     * field accessors.
     */
    public static final class_9139<class_9129, OpenShopPayload> CODEC = class_9139.method_56431(new OpenShopPayload());

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
