/*
 * Drives Game with command scripts and matches what it prints. RECORD selects the generator and
 * records the door as step 1 and the lamp as step 2, each with the camera pose of a look command.
 * It then empties the hand and stands the player back at the origin, facing ahead. scene adds the
 * three block placements and a test's own commands, all at one z.
 */
package com.brivovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: recording two steps with the creative wrench, and playing them. Each test keeps its own z. */
class CinematicTest {
    static final String[] RECORD = {
        "give brivovia:creative_wrench", "use 0 0 Z", "sneak on", "use", "sneak off",
        "use 2 0 Z", "sneak on", "use", "look 10 0 Z 90 10", "use", "sneak off",
        "use 4 0 Z", "sneak on", "use", "sneak off", "look 20 5 Z 45 -10", "use",
        "give air", "look 0 0 Z 0 0" };

    /**
     * Every capital Z in the placements, RECORD and then becomes z. No command word contains a
     * capital Z, so only coordinates change.
     */
    static String[] scene(int z, String... then) {
        String[] all = new String[3 + RECORD.length + then.length];
        all[0] = "place brivovia:generator 0 0 Z";
        all[1] = "place iron_door 2 0 Z";
        all[2] = "place redstone_lamp 4 0 Z";
        System.arraycopy(RECORD, 0, all, 3, RECORD.length);
        System.arraycopy(then, 0, all, 3 + RECORD.length, then.length);
        for (int i = 0; i < all.length; i++) all[i] = all[i].replace("Z", String.valueOf(z));
        return all;
    }

    @Test
    void creativeWrenchRecordsStepsAndRefusesWhatItCannotSave() throws Exception {
        String out = Game.play(
                "place brivovia:generator 0 0 0", "give brivovia:creative_wrench", "sneak on", "use",
                "sneak off", "use 0 0 0", "sneak on", "use", "use", "sneak off", "use 0 0 0");
        // Section "use" matches only bare use runs. Run 1 comes with nothing selected, and run 3
        // follows run 2 with no target clicked in between.
        assertEquals("message: Click a generator to select it\n", Game.section(out, "use", 1));
        assertEquals("message: Select at least one target before camera mode\n", Game.section(out, "use", 3));

        out = Game.play(scene(1, "show 0 0 1"));
        assertTrue(out.contains("message: Step 1 saved; click the targets of the next step"), out);
        assertTrue(out.contains("message: Linked 1 generators to 2 targets in a cinematic of 2 steps"), out);
        // Camera y is the look y plus eye height: step 1, recorded while sneaking, gives 0 + 1.27,
        // and step 2, recorded standing, gives 5 + 1.62 = 6.62; cz is 1.0 because scene set z to
        // 1.
        assertTrue(Game.section(out, "show 0 0 1", 1).contains("cinematicSlots:[{steps:["
                + "{cx:10.0d,cy:1.27d,cz:1.0d,cyaw:90.0f,cpitch:10.0f,dur:80,targets:[{x:2,y:0,z:1}]},"
                + " {cx:20.0d,cy:6.62d,cz:1.0d,cyaw:45.0f,cpitch:-10.0f,dur:80,targets:[{x:4,y:0,z:1}]}]}]"), out);
    }

    @Test
    void stepsPlayForNearbyPlayersAndTravelCancels() throws Exception {
        // Each step lasts 80 ticks. Step 1's door opens on tick 50 (49 + 1), step 2's pose is set
        // by tick 80, its lamp lights by tick 130, and the cinematic ends by tick 160, two steps
        // of 80.
        String out = Game.play(scene(2, "use 0 0 2", "tick 49", "tick 1", "tick 30", "tick 50", "tick 30", "camera"));
        assertTrue(Game.section(out, "use 0 0 2", 2).contains("packet brivovia:cinematic_start"), out);
        assertEquals("camera 10.0 1.27 2.0 yaw 90.0 pitch 10.0, HUD hidden\n",
                Game.section(out, "tick 49", 1), out);
        assertTrue(Game.section(out, "tick 1", 1).contains("2 0 2 is minecraft:iron_door[half=lower,open=true]"), out);
        assertTrue(Game.section(out, "tick 30", 1).endsWith("camera 20.0 6.62 2.0 yaw 45.0 pitch -10.0, HUD hidden\n"), out);
        assertTrue(Game.section(out, "tick 50", 1).contains("4 0 2 is minecraft:redstone_lamp[lit=true]"), out);
        assertTrue(Game.section(out, "tick 30", 2).endsWith("packet brivovia:cinematic_end\ncamera 0.0 1.62 2.0 yaw 0.0 pitch 0.0, HUD shown\n"), out);

        // A player 80 blocks away at switch-on gets no start packet, and the lamp lights within
        // that command. The generator is then switched off and on again near the player, 10 ticks
        // pass, and the player travels to the nether.
        out = Game.play(scene(3, "look 80 0 3 0 0", "use 0 0 3", "look 0 0 3 0 0", "use 0 0 3", "use 0 0 3",
                "tick 10", "travel nether", "tick 1", "tick 100"));
        assertFalse(Game.section(out, "use 0 0 3", 2).contains("cinematic_start"), out);
        assertTrue(Game.section(out, "use 0 0 3", 2).contains("4 0 3 is minecraft:redstone_lamp[lit=true]"), out);
        assertTrue(Game.section(out, "tick 10", 1).contains("HUD hidden"), out);
        assertEquals("packet brivovia:cinematic_end\ncamera 0.0 1.62 3.0 yaw 0.0 pitch 0.0, HUD shown\n", Game.section(out, "tick 1", 1), out);
        // After travel cancels the cinematic, the door never opens in the next 100 ticks.
        assertFalse(Game.section(out, "tick 100", 1).contains("2 0 3 is"), out);

        out = Game.play(scene(4, "use 0 0 4", "use 0 0 4", "use 0 0 4"));
        // After on, off and on with no ticks in between, the last switch-on opens the door in its
        // own output.
        assertTrue(Game.section(out, "use 0 0 4", 4).contains("2 0 4 is minecraft:iron_door[half=lower,open=true]"), out);
    }
}
