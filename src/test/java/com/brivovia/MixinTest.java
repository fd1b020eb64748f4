/*
 * Checks what the mixins change in use and in neighbour updates. Holding either wrench, using a
 * generator or a lever selects it rather than switching it, while with an empty hand the same uses
 * switch them. A lamp held on by an active generator stays lit when stone placed above it triggers
 * a neighbour update.
 */
package com.brivovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 8, through the launch that applies brivovia.mixins.json with the real Mixin library. */
class MixinTest {
    @Test
    void eitherWrenchSelectsLeversAndGeneratorsWithoutSwitchingThem() throws Exception {
        String out = Game.play("place brivovia:generator 0 0 0", "place lever 2 0 0",
                "give brivovia:wrench", "use 0 0 0", "sneak on", "use", "sneak off", "use 2 0 0",
                "give brivovia:creative_wrench", "use 0 0 0", "sneak on", "use", "sneak off", "use 2 0 0",
                "give air", "use 0 0 0", "use 2 0 0");
        assertEquals("message: Generators selected: 1\n", Game.section(out, "use 0 0 0", 1));
        assertEquals("message: Targets selected: 1\n", Game.section(out, "use 2 0 0", 1));
        assertEquals("message: Generators selected: 1\n", Game.section(out, "use 0 0 0", 2));
        // With the creative wrench, the selection message names the step being recorded.
        assertEquals("message: Step 1: targets selected: 1\n", Game.section(out, "use 2 0 0", 2));
        assertTrue(Game.section(out, "use 0 0 0", 3).startsWith("0 0 0 is brivovia:generator[active=true]\n"), out);
        // The lever was selected but never linked, as no sneaking use followed, so only this hand
        // use powers it.
        assertEquals("2 0 0 is minecraft:lever[powered=true]\n", Game.section(out, "use 2 0 0", 3));
    }

    @Test
    void aLampHeldByAGeneratorStaysLitThroughNeighbourUpdates() throws Exception {
        String out = Game.play("place brivovia:generator 0 0 1", "place redstone_lamp 2 0 1",
                "give brivovia:wrench", "use 0 0 1", "sneak on", "use", "sneak off", "use 2 0 1",
                "sneak on", "use", "sneak off", "give air", "use 0 0 1",
                "place stone 2 1 1", "tick 10", "show 2 0 1");
        // Empty output over 10 ticks means the lamp did not change.
        assertEquals("", Game.section(out, "tick 10", 1));
        assertEquals("2 0 1 is minecraft:redstone_lamp[lit=true]\n", Game.section(out, "show 2 0 1", 1));
    }
}
