/*
 * Runs a server-side, three-stage wrench workflow whose whole state lives in the held stack's tag:
 * a mode int, the selected generator positions, the current step's target positions and a list of
 * saved step compounds. Clicking blocks fills the generator and target lists, sneaking moves
 * forward through the modes or saves a step, and a plain use in camera mode saves the last step,
 * turns every saved step into one CinematicData and gives it and all targets to each selected
 * generator before wiping the wrench keys. Camera poses come from the player's coordinates, yaw
 * and pitch at the moment of saving.
 */
package com.brivovia.item;

import com.brivovia.block.GeneratorBlock;
import com.brivovia.blockentity.GeneratorBlockEntity;
import com.brivovia.cinematics.CinematicData;
import com.brivovia.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;

/**
 * Multi-step creative wrench with three modes:
 *
 * MODE_GENS (0) — Select generators to link
 *   Click generator         → toggle selection
 *   Shift + click generator → deactivate generator, revert and unlink its targets
 *   Shift elsewhere         → switch to MODE_TARGETS
 *
 * MODE_TARGETS (1) — Select targets for current cinematic step
 *   Click target            → select/deselect target
 *   Shift                   → switch to MODE_CAMERA (needs at least one target)
 *
 * MODE_CAMERA (2) — Position camera for current cinematic step
 *   Shift                   → SAVE current step (targets + camera) and return to MODE_TARGETS for next step
 *   Right-click             → SAVE current step and FINISH (apply all steps to generators)
 */
public class CreativeWrenchItem extends class_1792 {

    public CreativeWrenchItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Selected generators, stored as a list of x/y/z compounds; public so other code can read it
     * through getPosList.
     */
    public static final String KEY_GENS = "cw_gen_list";
    /**
     * Cleared after each step is saved, so it holds the targets of the step being built.
     */
    public static final String KEY_TARGETS = "cw_target_list";       // Current step targets

    private static final String NBT_MODE = "cw_mode";
    /**
     * Entries use the same keys as CinematicData.Step.toNbt, so buildCinematicData can read them
     * with Step.fromNbt.
     */
    private static final String NBT_STEPS = "cw_steps";              // List of step compounds

    /**
     * Stored under NBT_MODE; a stack with no tag reads as MODE_GENS.
     */
    private static final int MODE_GENS    = 0;
    private static final int MODE_TARGETS = 1;
    private static final int MODE_CAMERA  = 2;

    // ── Interaction ────────────────────────────────────────────────────────

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        class_1657 player = ctx.method_8036();
        class_1799 stack = ctx.method_8041();

        if (player == null) return class_1269.field_5811;
        // State changes only happen on the server; the client returns early without touching the
        // stack.
        if (world.field_9236) return class_1269.field_5812;

        // Decided by block type alone, before any block entity is looked at.
        boolean isGen   = world.method_8320(pos).method_26204() == ModBlocks.GENERATOR;
        boolean sneak   = player.method_5715();
        int     mode    = getMode(stack);

        if (sneak) {
            // Sneak-clicking a generator resets it only in MODE_GENS; in other modes the sneak
            // goes to handleShift like a sneak on any other block.
            if (isGen && mode == MODE_GENS) {
                class_2586 be = world.method_8321(pos);
                if (be instanceof GeneratorBlockEntity gen) {
                    // Read before clearTargets so the message can report how many links were
                    // removed.
                    int n = gen.getLinkedTargets().size();
                    // Order matters: the generator is made inactive, applied to its targets while
                    // they are still linked, and only then unlinked and synced.
                    gen.setActive(false);
                    gen.applyToTargets(world);
                    gen.clearTargets();
                    gen.syncRegistry();
                    gen.method_5431();
                    gen.sendSyncPacket();
                    // The block state's ACTIVE property is set to false as well, matching the
                    // entity's inactive state.
                    world.method_8501(pos,
                        world.method_8320(pos).method_11657(GeneratorBlock.ACTIVE, false));
                    player.method_7353(class_2561.method_43469("brivovia.msg.cw.reset", n), true);
                }
            } else {
                handleShift(stack, player, world, mode);
            }
            // Every sneaking use ends here, so the normal-click branches below never see a
            // sneaking player.
            return class_1269.field_5812;
        }

        // Normal click
        if (mode == MODE_GENS) {
            if (isGen) {
                // Clicking a selected generator removes it; n is the count after the toggle, so 0
                // means the last one was just deselected.
                togglePos(stack, KEY_GENS, pos);
                int n = getCount(stack, KEY_GENS);
                // Show existing targets and cinematic steps info
                class_2586 be = world.method_8321(pos);
                // Existing links and saved steps on the clicked generator become nested hint
                // texts; the steps hint only appears inside the links hint, and each collapses to
                // an empty literal when its count is zero.
                int existingTargets = be instanceof GeneratorBlockEntity linkedGen
                    ? linkedGen.getLinkedTargets().size() : 0;
                int stepsCount = be instanceof GeneratorBlockEntity cinematicGen && cinematicGen.getCinematicData() != null
                    ? cinematicGen.getCinematicData().getSteps().size() : 0;
                player.method_7353(
                    n == 0
                        ? class_2561.method_43471("brivovia.msg.cw.gen_removed")
                        : class_2561.method_43469("brivovia.msg.cw.gens_selected", n, existingTargets > 0 ? class_2561.method_43469("brivovia.msg.cw.linked_hint", existingTargets, stepsCount > 0 ? class_2561.method_43469("brivovia.msg.cw.steps_hint", stepsCount) : class_2561.method_43470("")) : class_2561.method_43470("")),
                    true);
                // Model data is 1 while any generator is selected and 0 once the list is empty.
                updateModelData(stack);
            } else {
                player.method_7353(class_2561.method_43471("brivovia.msg.cw.hint_click_gen"), true);
            }
        } else if (mode == MODE_TARGETS) {
            if (!isGen) {
                if (GeneratorBlockEntity.isValidTarget(world, pos)) {
                    // The same normalized position is used for the lookup, the removal and the
                    // add, so they all act on one stored entry.
                    class_2338 base = GeneratorBlockEntity.normalizeDoorPos(world, pos);
                    if (containsPos(stack, KEY_TARGETS, base)) {
                        removePos(stack, KEY_TARGETS, base);
                        player.method_7353(class_2561.method_43471("brivovia.msg.cw.target_removed"), true);
                    } else {
                        addPos(stack, KEY_TARGETS, base);
                        int n = getCount(stack, KEY_TARGETS);
                        // Step numbers shown to the player are 1-based: with two steps already
                        // saved this reports step 3.
                        int step = getStepCount(stack) + 1;
                        player.method_7353(class_2561.method_43469("brivovia.msg.cw.targets_selected", step, n), true);
                    }
                } else {
                    player.method_7353(class_2561.method_43471("brivovia.msg.wrench.invalid_target"), true);
                }
            } else {
                player.method_7353(class_2561.method_43471("brivovia.msg.cw.hint_click_targets"), true);
            }
        } else if (mode == MODE_CAMERA) {
            // Right-click on block in camera mode: save step and finish
            handleSaveStepAndFinish(world, stack, player,
                player.method_23317(), player.method_23320(), player.method_23321(),
                player.method_36454(), player.method_36455());
        }

        return class_1269.field_5812;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // On the client the stack is returned untouched; mode changes and saves happen on the
        // server.
        if (world.field_9236) return class_1271.method_22427(stack);

        int mode = getMode(stack);
        boolean sneak = player.method_5715();

        if (sneak) {
            // Sneaking in the air follows the same navigation as sneaking on a non-generator
            // block.
            handleShift(stack, player, world, mode);
        } else if (mode == MODE_CAMERA) {
            handleSaveStepAndFinish(world, stack, player,
                player.method_23317(), player.method_23320(), player.method_23321(),
                player.method_36454(), player.method_36455());
        } else {
            // MODE_CAMERA never reaches here, so showHint only covers the other two modes.
            showHint(stack, player, mode);
        }

        return class_1271.method_22427(stack);
    }

    // ── Shift (mode navigation) ────────────────────────────────────────────

    private void handleShift(class_1799 stack, class_1657 player, class_1937 world, int mode) {
        int nGen     = getCount(stack, KEY_GENS);
        int nTargets = getCount(stack, KEY_TARGETS);

        // Every mode change needs at least one selected generator; without one the player only
        // gets the start hint and the mode stays as it is.
        if (nGen == 0) {
            player.method_7353(class_2561.method_43471("brivovia.msg.cw.hint_start"), true);
            return;
        }

        if (mode == MODE_GENS) {
            setMode(stack, MODE_TARGETS);
            updateModelData(stack);
            player.method_7353(class_2561.method_43471("brivovia.msg.cw.mode_step1_targets"), true);
        } else if (mode == MODE_TARGETS) {
            // Camera mode is refused while the current step has no targets.
            if (nTargets > 0) {
                setMode(stack, MODE_CAMERA);
                int step = getStepCount(stack) + 1;
                player.method_7353(class_2561.method_43469("brivovia.msg.cw.mode_camera", step), true);
            } else {
                player.method_7353(class_2561.method_43471("brivovia.msg.cw.need_target"), true);
            }
        } else if (mode == MODE_CAMERA) {
            // In camera mode a sneak saves the step and returns to MODE_TARGETS instead of
            // finishing.
            handleSaveStepAndContinue(stack, player,
                player.method_23317(), player.method_23320(), player.method_23321(),
                player.method_36454(), player.method_36455());
        }
    }

    // ── Step saving ────────────────────────────────────────────────────────

    /** Save current step (targets + camera position) and continue to MODE_TARGETS for next step. */
    private void handleSaveStepAndContinue(class_1799 stack, class_1657 player,
                                            double camX, double camY, double camZ,
                                            float camYaw, float camPitch) {
        List<class_2338> targets = getPosList(stack, KEY_TARGETS);
        // With no targets nothing is saved and the mode is left unchanged.
        if (targets.isEmpty()) {
            player.method_7353(class_2561.method_43471("brivovia.msg.cw.no_targets_for_step"), true);
            return;
        }
        class_2487 step = buildStepNbt(camX, camY, camZ, camYaw, camPitch, targets);
        addStep(stack, step);
        // The next step starts with no targets, while the selected generators and earlier steps
        // are kept.
        clearCurrentTargets(stack);
        setMode(stack, MODE_TARGETS);
        int n = getStepCount(stack);
        player.method_7353(class_2561.method_43469("brivovia.msg.cw.step_saved", n), true);
    }

    /** Save last step and finalize all steps onto selected generators. */
    private void handleSaveStepAndFinish(class_1937 world, class_1799 stack, class_1657 player,
                                          double camX, double camY, double camZ,
                                          float camYaw, float camPitch) {
        List<class_2338> targets = getPosList(stack, KEY_TARGETS);
        // Finishing only stops when there are neither current targets nor saved steps; saved steps
        // alone are enough.
        if (targets.isEmpty() && getStepCount(stack) == 0) {
            player.method_7353(class_2561.method_43471("brivovia.msg.cw.no_targets_for_step"), true);
            return;
        }

        // Save the last step (current camera position with remaining targets)
        if (!targets.isEmpty()) {
            class_2487 step = buildStepNbt(camX, camY, camZ, camYaw, camPitch, targets);
            addStep(stack, step);
        }

        // Build CinematicData from all accumulated steps
        CinematicData cinematic = buildCinematicData(stack);
        List<class_2338> genPositions = getPosList(stack, KEY_GENS);

        // Reached when no stored step could be read; the stack is reset so the player starts over.
        if (cinematic == null || cinematic.isEmpty()) {
            player.method_7353(class_2561.method_43471("brivovia.msg.cw.no_steps_error"), true);
            clearAll(stack);
            return;
        }

        int linked = 0;
        // Targets of all steps are merged into one list; a block chosen in two steps appears twice
        // and is counted twice in the message.
        List<class_2338> allTargets = new ArrayList<>();
        for (CinematicData.Step step : cinematic.getSteps()) {
            allTargets.addAll(step.targets);
        }

        for (class_2338 gp : genPositions) {
            // Positions whose block entity is not a GeneratorBlockEntity are skipped and not
            // counted in linked.
            class_2586 be = world.method_8321(gp);
            if (be instanceof GeneratorBlockEntity gen) {
                // Add all targets to the generator
                for (class_2338 t : allTargets) gen.addTarget(t);
                // Add the full cinematic as a new slot
                gen.addCinematicSlot(cinematic);
                // The generator is synced, marked dirty and sent to clients, then applyToTargets
                // runs with the new links.
                gen.syncRegistry();
                gen.method_5431();
                gen.sendSyncPacket();
                gen.applyToTargets(world);
                linked++;
            }
        }

        int totalSteps = cinematic.getSteps().size();
        // The stack is reset whether or not any generator was linked, so the saved steps are gone
        // even when none was found.
        clearAll(stack);
        player.method_7353(linked > 0
            ? class_2561.method_43469("brivovia.msg.cw.linked", linked, allTargets.size(), totalSteps)
            : class_2561.method_43471("brivovia.msg.wrench.no_generators"),
            true);
    }

    // ── Hints ─────────────────────────────────────────────────────────────

    private void showHint(class_1799 stack, class_1657 player, int mode) {
        if (mode == MODE_GENS) {
            player.method_7353(class_2561.method_43471("brivovia.msg.cw.hint_shift_targets"), true);
        } else if (mode == MODE_TARGETS) {
            player.method_7353(class_2561.method_43471("brivovia.msg.cw.hint_click_then_camera"), true);
        }
    }

    // ── CustomModelData ───────────────────────────────────────────────────

    private void updateModelData(class_1799 stack) {
        int nGen = getCount(stack, KEY_GENS);
        // Writes into the stack's tag, creating it if needed.
        stack.method_7948().method_10569("CustomModelData", nGen > 0 ? 1 : 0);
    }

    // ── Step NBT ──────────────────────────────────────────────────────────

    private class_2487 buildStepNbt(double x, double y, double z, float yaw, float pitch, List<class_2338> targets) {
        class_2487 nbt = new class_2487();
        nbt.method_10549("cx", x); nbt.method_10549("cy", y); nbt.method_10549("cz", z);
        nbt.method_10548("cyaw", yaw); nbt.method_10548("cpitch", pitch);
        // Every step built here uses DEFAULT_DURATION, with the same keys Step.toNbt writes.
        nbt.method_10569("dur", CinematicData.DEFAULT_DURATION);
        class_2499 list = new class_2499();
        for (class_2338 t : targets) {
            class_2487 tc = new class_2487();
            tc.method_10569("x", t.method_10263()); tc.method_10569("y", t.method_10264()); tc.method_10569("z", t.method_10260());
            list.add(tc);
        }
        nbt.method_10566("targets", list);
        return nbt;
    }

    private void addStep(class_1799 stack, class_2487 step) {
        class_2487 nbt = stack.method_7948();
        // The first call starts a new list; later calls append to the stored one and write it back
        // under the same key.
        class_2499 list = nbt.method_10545(NBT_STEPS) ? nbt.method_10554(NBT_STEPS, 10) : new class_2499();
        list.add(step);
        nbt.method_10566(NBT_STEPS, list);
    }

    private int getStepCount(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // Works on a stack with no tag, returning 0 without creating one.
        return nbt != null && nbt.method_10545(NBT_STEPS) ? nbt.method_10554(NBT_STEPS, 10).size() : 0;
    }

    private CinematicData buildCinematicData(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // Gives null for no steps key, an empty list, or a list where no entry can be read; the
        // caller treats null like an empty cinematic.
        if (nbt == null || !nbt.method_10545(NBT_STEPS)) return null;
        class_2499 list = nbt.method_10554(NBT_STEPS, 10);
        if (list.isEmpty()) return null;
        List<CinematicData.Step> steps = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CinematicData.Step s = CinematicData.Step.fromNbt(list.method_10602(i));
            if (s != null) steps.add(s);
        }
        return steps.isEmpty() ? null : new CinematicData(steps);
    }

    private void clearCurrentTargets(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        if (nbt != null) nbt.method_10551(KEY_TARGETS);
    }

    // ── Mode helpers ──────────────────────────────────────────────────────

    private int getMode(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // A tag without the mode key reads as 0, so fresh and cleared stacks both start in
        // MODE_GENS.
        return nbt != null ? nbt.method_10550(NBT_MODE) : MODE_GENS;
    }
    private void setMode(class_1799 stack, int mode) {
        stack.method_7948().method_10569(NBT_MODE, mode);
    }

    // ── NBT helpers ───────────────────────────────────────────────────────

    private void togglePos(class_1799 stack, String key, class_2338 pos) {
        // A list changed only through this toggle holds each position at most once.
        if (containsPos(stack, key, pos)) removePos(stack, key, pos);
        else addPos(stack, key, pos);
    }
    private void addPos(class_1799 stack, String key, class_2338 pos) {
        class_2487 nbt = stack.method_7948();
        // Appends without checking for duplicates; callers check with containsPos first or go
        // through togglePos.
        class_2499 list = nbt.method_10545(key) ? nbt.method_10554(key, 10) : new class_2499();
        class_2487 e = new class_2487();
        e.method_10569("x", pos.method_10263()); e.method_10569("y", pos.method_10264()); e.method_10569("z", pos.method_10260());
        list.add(e);
        nbt.method_10566(key, list);
    }
    private void removePos(class_1799 stack, String key, class_2338 pos) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545(key)) return;
        class_2499 list = nbt.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            if (e.method_10550("x") == pos.method_10263() && e.method_10550("y") == pos.method_10264() && e.method_10550("z") == pos.method_10260()) {
                // Only the first matching entry is removed, and the break stops the loop on a list
                // whose indexes have just shifted.
                list.method_10536(i); break;
            }
        }
        nbt.method_10566(key, list);
    }
    private boolean containsPos(class_1799 stack, String key, class_2338 pos) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545(key)) return false;
        class_2499 list = nbt.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            if (e.method_10550("x") == pos.method_10263() && e.method_10550("y") == pos.method_10264() && e.method_10550("z") == pos.method_10260())
                return true;
        }
        return false;
    }
    private int getCount(class_1799 stack, String key) {
        class_2487 nbt = stack.method_7969();
        return nbt != null && nbt.method_10545(key) ? nbt.method_10554(key, 10).size() : 0;
    }
    /**
     * Package-private; removes the four wrench keys and resets model data to 0, leaving other tag
     * keys in place, and does nothing to a stack without a tag.
     */
    void clearAll(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null) return;
        nbt.method_10551(KEY_GENS); nbt.method_10551(KEY_TARGETS); nbt.method_10551(NBT_MODE); nbt.method_10551(NBT_STEPS);
        nbt.method_10569("CustomModelData", 0);
    }

    /**
     * Returns a new list in stored order, empty when the stack has no tag or the key is absent.
     */
    public static List<class_2338> getPosList(class_1799 stack, String key) {
        List<class_2338> result = new ArrayList<>();
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545(key)) return result;
        class_2499 list = nbt.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            result.add(new class_2338(e.method_10550("x"), e.method_10550("y"), e.method_10550("z")));
        }
        return result;
    }
}
