/*
 * Registers the generator block and a block item that places it, both under brivovia:generator in
 * their own registries, as static fields filled when the class loads.
 */
package com.brivovia.registry;

import com.brivovia.BrivoVia;
import com.brivovia.block.GeneratorBlock;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {

    /**
     * Must stay above GENERATOR_ITEM, which wraps it, since static fields initialise from top to
     * bottom.
     */
    public static final class_2248 GENERATOR = class_2378.method_10230(class_7923.field_41175,
            new class_2960(BrivoVia.MOD_ID, "generator"), new GeneratorBlock(class_4970.class_2251.method_9637()));

    public static final class_1792 GENERATOR_ITEM = class_2378.method_10230(class_7923.field_41178,
            new class_2960(BrivoVia.MOD_ID, "generator"), new class_1747(GENERATOR, new class_1792.class_1793()));

    /** Loading this class registers the block and its item. */
    public static void register() {}
}
