/*
 * Registers the two wrench items, brivovia:wrench and brivovia:creative_wrench, as static fields
 * filled when the class loads. The tests use the first to link targets directly and the second to
 * record cinematic steps.
 */
package com.brivovia.registry;

import com.brivovia.BrivoVia;
import com.brivovia.item.CreativeWrenchItem;
import com.brivovia.item.WrenchItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItems {

    public static final class_1792 WRENCH = class_2378.method_10230(class_7923.field_41178,
            new class_2960(BrivoVia.MOD_ID, "wrench"), new WrenchItem(new class_1792.class_1793()));

    public static final class_1792 CREATIVE_WRENCH = class_2378.method_10230(class_7923.field_41178,
            new class_2960(BrivoVia.MOD_ID, "creative_wrench"), new CreativeWrenchItem(new class_1792.class_1793()));

    /** Loading this class registers the items. */
    public static void register() {}
}
