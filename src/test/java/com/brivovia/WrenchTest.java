/*
 * Runs one wrench session through Game and checks each message. It covers selection toggling, the
 * target-mode prompt, a door's upper half, a refused block, linking while the generator is on, and
 * a sneaking use on the generator that resets it.
 */
package com.brivovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 3: selecting, target mode, linking and resetting with the wrench. */
class WrenchTest {
    @Test
    void wrenchSelectsLinksAndResets() throws Exception {
        String out = Game.play(
                "place brivovia:generator 0 0 0", "place iron_door 2 0 0", "place lever 3 0 0", "place stone 4 0 0",
                "use 0 0 0", "give brivovia:wrench",
                "sneak on", "use", "sneak off",
                "use 0 0 0", "use 0 0 0", "use 0 0 0", "sneak on", "use", "sneak off",
                "use 2 1 0", "hand", "use 4 0 0", "use 3 0 0", "sneak on", "use", "use 0 0 0", "show 0 0 0");
        assertEquals("message: Click a generator to select it\n", Game.section(out, "use", 1));
        // Run 1 of use 0 0 0, made with an empty hand, switched the generator on; runs 2, 3 and 4
        // select it, drop it and select it again.
        assertEquals("message: Generators selected: 1\n", Game.section(out, "use 0 0 0", 2));
        assertEquals("message: Generator removed from the selection\n", Game.section(out, "use 0 0 0", 3));
        assertEquals("message: Target mode for 1 generators: click doors, levers or lamps, then sneak to link\n",
                Game.section(out, "use", 2));
        // Either half of a door selects the lower one
        assertTrue(Game.section(out, "hand", 1).contains("target_list:[{x:2,y:0,z:0}]"), out);
        assertEquals("message: This block cannot be a target\n", Game.section(out, "use 4 0 0", 1));
        // The refused stone is not counted, so the lever makes 2 together with the door.
        assertEquals("message: Targets selected: 2\n", Game.section(out, "use 3 0 0", 1));
        // The generator was already on, so linking opens the door and powers the lever at once
        String linked = Game.section(out, "use", 3);
        assertTrue(linked.contains("2 0 0 is minecraft:iron_door[half=lower,open=true]"), out);
        assertTrue(linked.contains("3 0 0 is minecraft:lever[powered=true]"), out);
        assertTrue(linked.endsWith("message: Linked 1 generators to 2 targets\n"), out);
        // Run 5 comes while still sneaking, so it resets the generator instead of selecting it:
        // both links go and their targets switch off.
        String reset = Game.section(out, "use 0 0 0", 5);
        assertTrue(reset.contains("2 0 0 is minecraft:iron_door[half=lower,open=false]"), out);
        assertTrue(reset.contains("3 0 0 is minecraft:lever[powered=false]"), out);
        assertTrue(reset.endsWith("message: Generator reset: 2 links removed\n"), out);
        // The reset also turns the generator off and empties its targets.
        assertEquals("0 0 0 is brivovia:generator[active=false] {active:0b,targets:[],cinematicSlots:[]}\n",
                Game.section(out, "show 0 0 0", 1));
    }
}
