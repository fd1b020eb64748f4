/*
 * Registers the generator's block entity type under brivovia:generator, built from
 * GeneratorBlockEntity's constructor for ModBlocks.GENERATOR only. GeneratorBlock compares against
 * this field before handing out its ticker.
 */
package com.brivovia.registry;

import com.brivovia.BrivoVia;
import com.brivovia.blockentity.GeneratorBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {

    /**
     * Reading ModBlocks.GENERATOR here loads ModBlocks first if it is not loaded yet.
     */
    public static final class_2591<GeneratorBlockEntity> GENERATOR_ENTITY = class_2378.method_10230(class_7923.field_41181,
            new class_2960(BrivoVia.MOD_ID, "generator"),
            FabricBlockEntityTypeBuilder.create(GeneratorBlockEntity::new, ModBlocks.GENERATOR).build());

    /** Loading this class registers the block entity type. */
    public static void register() {}
}
