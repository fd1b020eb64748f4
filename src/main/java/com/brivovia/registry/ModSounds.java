/*
 * Registers the generator's loop sound, using the single id brivovia:generator_loop as both the
 * registry key and the sound event's id. GeneratorTest hears it 80 ticks after a switch-on.
 */
package com.brivovia.registry;

import com.brivovia.BrivoVia;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    private static final class_2960 GENERATOR_LOOP_ID = new class_2960(BrivoVia.MOD_ID, "generator_loop");

    public static final class_3414 GENERATOR_LOOP = class_2378.method_10230(class_7923.field_41172,
            GENERATOR_LOOP_ID, class_3414.method_47908(GENERATOR_LOOP_ID));

    /** Loading this class registers the sound. */
    public static void register() {}
}
