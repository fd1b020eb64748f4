/*
 * Checks the generator's switching through Game scripts. Linked doors, levers and lamps follow it
 * on and off, and its loop sound repeats. A target linked to two generators opens only when both
 * are on. Breaking a generator frees its targets and wrench selections, and a broken target
 * disappears from links, steps and slots.
 */
package com.brivovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 2, 9 and 10. The link registry lives as long as the JVM, so each test keeps to its own z. */
class GeneratorTest {
    @Test
    void switchingDrivesDoorsLeversAndLampsAndLoopsItsSound() throws Exception {
        // The wrench selects the generator, enters target mode on a sneaking use, selects three
        // targets and links them on the next sneaking use. The empty hand then switches the
        // generator on, waits 80 ticks, switches it off and waits 80 more.
        String out = Game.play(
                "place brivovia:generator 0 0 0", "place iron_door 2 0 0", "place lever 3 0 0", "place redstone_lamp 4 0 0",
                "give brivovia:wrench", "use 0 0 0", "sneak on", "use", "sneak off", "use 2 0 0", "use 3 0 0", "use 4 0 0",
                "sneak on", "use", "sneak off", "give air", "use 0 0 0", "tick 79", "tick 1", "use 0 0 0", "tick 80");
        String on = Game.section(out, "use 0 0 0", 2);
        // The order follows GeneratorBlock's use: its own state first, then each target as
        // applyToTargets switches it, then the block entity update packet.
        assertTrue(on.startsWith("0 0 0 is brivovia:generator[active=true]\n"
                + "2 0 0 is minecraft:iron_door[half=lower,open=true]\n"
                + "2 1 0 is minecraft:iron_door[half=upper,open=true]\n"
                + "sound minecraft:block.iron_door.open at 2 0 0\n"
                + "3 0 0 is minecraft:lever[powered=true]\n"
                + "4 0 0 is minecraft:redstone_lamp[lit=true]\n"
                + "packet block_entity_update 0 0 0 {active:1b,"), out);
        assertEquals("", Game.section(out, "tick 79", 1));
        // The loop sound plays on the 80th tick after switch-on and not before.
        assertEquals("sound brivovia:generator_loop at 0 0 0\n", Game.section(out, "tick 1", 1));
        String off = Game.section(out, "use 0 0 0", 3);
        assertTrue(off.contains("0 0 0 is brivovia:generator[active=false]"), out);
        assertTrue(off.contains("sound minecraft:block.iron_door.close at 2 0 0"), out);
        assertTrue(off.contains("3 0 0 is minecraft:lever[powered=false]"), out);
        assertTrue(off.contains("4 0 0 is minecraft:redstone_lamp[lit=false]"), out);
        // After switching off, 80 ticks pass with no loop sound.
        assertEquals("", Game.section(out, "tick 80", 1));
    }

    @Test
    void aTargetIsOnOnlyWhileEveryLinkedGeneratorIsOn() throws Exception {
        String out = Game.play(
                "place brivovia:generator 0 0 1", "place brivovia:generator 1 0 1", "place iron_door 3 0 1",
                "give brivovia:wrench", "use 0 0 1", "use 1 0 1", "sneak on", "use", "sneak off", "use 3 0 1",
                "sneak on", "use", "sneak off", "give air",
                "use 0 0 1", "show 3 0 1", "use 1 0 1", "show 3 0 1", "use 0 0 1", "show 3 0 1");
        assertTrue(out.contains("message: Linked 2 generators to 1 targets"), out);
        // The first hand use turns on only one generator, so the door stays shut; the second makes
        // both on and the door opens; switching the first off shuts it again.
        assertTrue(Game.section(out, "show 3 0 1", 1).contains("open=false"), out);
        assertTrue(Game.section(out, "show 3 0 1", 2).contains("open=true"), out);
        assertTrue(Game.section(out, "show 3 0 1", 3).contains("open=false"), out);
    }

    @Test
    void aBrokenGeneratorLeavesTheRegistryAndTheWrenchSelections() throws Exception {
        // The lamp is linked and lit, then both wrenches select the generator before it is broken;
        // placing stone above the lamp causes the neighbour update.
        String out = Game.play(
                "place brivovia:generator 0 0 2", "place redstone_lamp 2 0 2",
                "give brivovia:wrench", "use 0 0 2", "sneak on", "use", "sneak off", "use 2 0 2",
                "sneak on", "use", "sneak off", "give air", "use 0 0 2",
                "give brivovia:wrench", "use 0 0 2", "give brivovia:creative_wrench", "use 0 0 2",
                "break 0 0 2", "hand", "place stone 2 1 2", "tick 4");
        // After the break, the held creative wrench shows no selection data.
        assertEquals("hand brivovia:creative_wrench {CustomModelData:0}\n", Game.section(out, "hand", 1));
        // No generator holds the lamp any more, so a neighbour update puts it out as in vanilla
        assertEquals("2 0 2 is minecraft:redstone_lamp[lit=false]\n", Game.section(out, "tick 4", 1));
    }

    @Test
    void deadTargetsAreDroppedFromLinksStepsAndSlots() throws Exception {
        String out = Game.play(
                "place brivovia:generator 0 0 3", "place iron_door 2 0 3", "place redstone_lamp 4 0 3",
                "give brivovia:creative_wrench",
                // one cinematic: step 1 the door, step 2 the lamp
                "use 0 0 3", "sneak on", "use", "sneak off", "use 2 0 3", "sneak on", "use", "use", "sneak off",
                "use 4 0 3", "sneak on", "use", "sneak off", "use",
                // a second cinematic: the lamp alone
                "use 0 0 3", "sneak on", "use", "sneak off", "use 4 0 3", "sneak on", "use", "sneak off", "use",
                "break 4 0 3", "give air", "use 0 0 3", "show 0 0 3");
        // Breaking the lamp took it out of the targets. It also removed step 2, whose only target
        // it was, from the first cinematic, and dropped the second cinematic, which was left with
        // no step. One slot with the door's step remains.
        assertEquals("0 0 3 is brivovia:generator[active=true] {active:1b,targets:[{x:2,y:0,z:3}],cinematicSlots:["
                + "{steps:[{cx:0.0d,cy:1.27d,cz:0.0d,cyaw:0.0f,cpitch:0.0f,dur:80,targets:[{x:2,y:0,z:3}]}]}]}\n",
                Game.section(out, "show 0 0 3", 1));
        assertFalse(out.contains("error"), out);
    }
}
