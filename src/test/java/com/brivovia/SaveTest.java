/*
 * Tests the generator's saved data. One test records a cinematic and switches the generator on. It
 * then checks that the shown NBT is identical after a restart and that the loaded links still
 * close the door. The other builds NBT by hand under the older single cinematic key and loads it
 * into a bare block entity. It checks that links reach GeneratorLinkRegistry only once the entity
 * gets a world, then saves and reloads with an extra empty slot.
 */
package com.brivovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivovia.blockentity.GeneratorBlockEntity;
import com.brivovia.cinematics.CinematicData;
import com.brivovia.registry.ModBlocks;
import java.util.List;
import java.util.Set;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;

/** Job 6: the generator's NBT through a restart, the older "cinematic" key, and the registry rebuilt on load. */
class SaveTest {
    @Test
    void generatorKeepsItsStateLinksAndCinematicsThroughARestart() throws Exception {
        // Tick 80 runs one full step duration before the first show.
        String out = Game.play(
                "place brivovia:generator 0 0 0", "place iron_door 2 0 0",
                "give brivovia:creative_wrench", "use 0 0 0", "sneak on", "use", "sneak off", "use 2 0 0",
                "sneak on", "use", "sneak off", "use", "give air", "use 0 0 0", "tick 80",
                "show 0 0 0", "restart", "show 0 0 0", "use 0 0 0");
        String before = Game.section(out, "show 0 0 0", 1);
        assertTrue(before.contains("{active:1b,targets:[{x:2,y:0,z:0}],cinematicSlots:[{steps:[{cx:"), out);
        assertEquals(before, Game.section(out, "show 0 0 0", 2));
        // The update packet carries the full NBT, and the loaded links still drive the door
        String off = Game.section(out, "use 0 0 0", 3);
        assertTrue(off.contains("sound minecraft:block.iron_door.close at 2 0 0"), out);
        assertTrue(off.contains("packet block_entity_update 0 0 0 {active:0b,targets:[{x:2,y:0,z:0}],cinematicSlots:[{steps:["), out);
    }

    @Test
    void readsTheOlderCinematicKeyDropsEmptySlotsAndRegistersOnceInAWorld() {
        // Positions at z 9 keep clear of the links the other tests leave in the shared registry.
        class_2338 generator = new class_2338(0, 0, 9), door = new class_2338(2, 0, 9);
        class_2487 target = new class_2487();
        target.method_10569("x", 2);
        target.method_10569("y", 0);
        target.method_10569("z", 9);
        class_2499 targets = new class_2499();
        targets.add(target);
        class_2487 nbt = new class_2487();
        nbt.method_10556("active", true);
        nbt.method_10566("targets", targets);
        // The cinematic goes under the older cinematic key, not cinematicSlots.
        nbt.method_10566("cinematic", CinematicData.single(1, 2, 3, 4, 5, List.of(door)).toNbt());
        GeneratorBlockEntity be = new GeneratorBlockEntity(generator, ModBlocks.GENERATOR.method_9564());
        be.method_11014(nbt);
        // method_11014 alone registers nothing; the door maps to the generator only once
        // method_31662 receives a class_3218.
        assertEquals(Set.of(), GeneratorLinkRegistry.get().getGeneratorsFor(door));
        be.method_31662(new class_3218());
        assertEquals(Set.of(generator), GeneratorLinkRegistry.get().getGeneratorsFor(door));
        assertTrue(be.isActive());
        // The older key is read as one slot.
        assertEquals(1, be.getCinematicSlots().size());

        // A saved slot whose step list is empty is not loaded, and the new key wins over the old one
        class_2487 saved = be.method_38244();
        // Appends a slot with no steps to the saved cinematicSlots list.
        saved.method_10554("cinematicSlots", 10).add(new CinematicData().toNbt());
        GeneratorBlockEntity loaded = new GeneratorBlockEntity(generator, ModBlocks.GENERATOR.method_9564());
        loaded.method_11014(saved);
        assertEquals(1, loaded.getCinematicSlots().size());
        assertEquals(door, loaded.getCinematicData().getSteps().get(0).targets.get(0));
    }
}
