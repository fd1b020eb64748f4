/*
 * Checks that the mod's registrations load. Placing and giving each registered id prints nothing
 * containing unknown, and a fresh generator shows as inactive with no targets and no cinematic
 * slots in its data.
 */
package com.brivovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void modRegistersItsBlockItsItemsAndItsBlockEntity() throws Exception {
        String out = Game.play("place brivovia:generator 0 0 0", "show 0 0 0",
                "give brivovia:generator", "give brivovia:wrench", "give brivovia:creative_wrench",
                "give air");
        assertFalse(out.contains("unknown"), out);
        assertEquals("0 0 0 is brivovia:generator[active=false] {active:0b,targets:[],cinematicSlots:[]}\n", Game.section(out, "show 0 0 0", 1));
    }
}
