/*
 * Keeps a wrench's selection in the stack's NBT (a list of generator positions, a list of target
 * positions and a mode) and turns it into links on GeneratorBlockEntity. Use on a block toggles
 * entries for the current mode. Shift-use first switches from generator mode to target mode, then
 * confirms, adding every still-valid target to every selected generator and clearing the stack.
 * Shift-use on a generator in generator mode unlinks and deactivates it instead. Static helpers
 * let other classes read and prune the lists.
 */
package com.brivovia.item;

import com.brivovia.block.GeneratorBlock;
import com.brivovia.blockentity.GeneratorBlockEntity;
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

public class WrenchItem extends class_1792 {

    /**
     * Each list entry is a compound with int keys x, y and z; these keys are public so other
     * classes can pass them to getPosList.
     */
    public static final String KEY_GENS    = "gen_list";
    public static final String KEY_TARGETS = "target_list";

    private static final String NBT_MODE    = "wrench_mode";
    private static final int MODE_GENS      = 0;
    private static final int MODE_TARGETS   = 1;

    public WrenchItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        class_1937 world     = ctx.method_8045();
        class_2338 pos       = ctx.method_8037();
        class_1657 player    = ctx.method_8036();
        class_1799 stack     = ctx.method_8041();

        if (player == null) return class_1269.field_5811;
        // Only the server edits the stack and the generators; the client just reports success.
        if (world.field_9236) return class_1269.field_5812;

        boolean isGen  = world.method_8320(pos).method_26204() == ModBlocks.GENERATOR;
        int mode = getMode(stack);

        // Shift-use on a generator in generator mode resets it, while any other shift-use,
        // including on a generator in target mode, goes to handleShift like shift-use in the air.
        if (player.method_5715()) {
            if (isGen && mode == MODE_GENS) {
                class_2586 be = world.method_8321(pos);
                if (be instanceof GeneratorBlockEntity gen) {
                    // Read before clearTargets so the reset message reports how many targets were
                    // linked beforehand.
                    int count = gen.getLinkedTargets().size();
                    gen.setActive(false);
                    // setActive(false) comes first and applyToTargets runs while the targets are
                    // still linked; only then are they cleared.
                    gen.applyToTargets(world);
                    gen.clearTargets();
                    gen.syncRegistry();
                    gen.method_5431();
                    gen.sendSyncPacket();
                    world.method_8501(pos, world.method_8320(pos)
                        .method_11657(GeneratorBlock.ACTIVE, false));
                    player.method_7353(class_2561.method_43469("brivovia.msg.wrench.reset", count), true);
                }
            } else {
                handleShift(stack, player, world);
            }
            return class_1269.field_5812;
        }

        // In generator mode only generators are toggled, and in target mode only non-generator
        // blocks passing isValidTarget are; any other click just shows a hint and changes nothing.
        if (mode == MODE_GENS) {
            if (isGen) {
                togglePos(stack, KEY_GENS, pos);
                int cnt = getCount(stack, KEY_GENS);
                class_2586 beGen = world.method_8321(pos);
                // A missing block entity counts as 0, which turns the hint into empty text; for
                // example, selecting a second generator that has 4 links gives cnt 2 and a
                // linked_hint with 4.
                int existing = beGen instanceof GeneratorBlockEntity g ? g.getLinkedTargets().size() : 0;
                player.method_7353(cnt == 0
                    ? class_2561.method_43471("brivovia.msg.wrench.gen_removed")
                    : class_2561.method_43469("brivovia.msg.wrench.gens_selected", cnt,
                          existing > 0 ? class_2561.method_43469("brivovia.msg.wrench.linked_hint", existing)
                                       : class_2561.method_43470("")), true);
                updateModelData(stack);
            } else {
                player.method_7353(class_2561.method_43471("brivovia.msg.wrench.hint_click_gen"), true);
            }
        } else {
            if (!isGen) {
                if (GeneratorBlockEntity.isValidTarget(world, pos)) {
                    // The normalized position is what is stored and compared, so a click that
                    // normalizes to an already stored position removes it instead of adding a
                    // duplicate.
                    class_2338 normalized = GeneratorBlockEntity.normalizeDoorPos(world, pos);
                    if (containsPos(stack, KEY_TARGETS, normalized)) {
                        removePos(stack, KEY_TARGETS, normalized);
                        player.method_7353(class_2561.method_43471("brivovia.msg.wrench.target_removed"), true);
                    } else {
                        addPos(stack, KEY_TARGETS, normalized);
                        int cnt = getCount(stack, KEY_TARGETS);
                        player.method_7353(class_2561.method_43469("brivovia.msg.wrench.targets_selected", cnt), true);
                    }
                } else {
                    player.method_7353(class_2561.method_43471("brivovia.msg.wrench.invalid_target"), true);
                }
            } else {
                player.method_7353(class_2561.method_43471("brivovia.msg.wrench.hint_click_targets"), true);
            }
        }
        return class_1269.field_5812;
    }

    /**
     * Shift-use in the air follows the same flow as on a block; otherwise it only shows a hint
     * chosen from the generator count and the mode.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (world.field_9236) return class_1271.method_22427(stack);

        if (player.method_5715()) {
            handleShift(stack, player, world);
        } else {
            int gc = getCount(stack, KEY_GENS);
            if (gc == 0) {
                player.method_7353(class_2561.method_43471("brivovia.msg.wrench.hint_start"), true);
            } else if (getMode(stack) == MODE_GENS) {
                player.method_7353(class_2561.method_43471("brivovia.msg.wrench.hint_shift_targets"), true);
            } else {
                player.method_7353(class_2561.method_43471("brivovia.msg.wrench.hint_click_block"), true);
            }
        }
        return class_1271.method_22427(stack);
    }

    /**
     * Example: with 2 generators in mode 0 it switches to MODE_TARGETS and reports 2, and the next
     * call confirms if targets exist or otherwise clears everything; mode 0 with no generators but
     * some targets falls to the last branch and also clears.
     */
    private void handleShift(class_1799 stack, class_1657 player, class_1937 world) {
        int gc = getCount(stack, KEY_GENS);
        int tc = getCount(stack, KEY_TARGETS);
        int mode = getMode(stack);

        // With nothing selected, only the starting hint is shown and the NBT stays unchanged.
        if (gc == 0 && tc == 0) {
            player.method_7353(class_2561.method_43471("brivovia.msg.wrench.hint_start"), true);
            return;
        }
        if (mode == MODE_GENS && gc > 0) {
            setMode(stack, MODE_TARGETS);
            updateModelData(stack);
            player.method_7353(class_2561.method_43469("brivovia.msg.wrench.mode_targets", gc), true);
        } else if (mode == MODE_TARGETS) {
            if (tc > 0) {
                confirmBinding(world, stack, player);
            } else {
                clearAll(stack);
                player.method_7353(class_2561.method_43471("brivovia.msg.wrench.selection_cleared"), true);
            }
        } else {
            clearAll(stack);
            player.method_7353(class_2561.method_43471("brivovia.msg.wrench.selection_cleared"), true);
        }
    }

    /**
     * Generators whose block entity is no longer a GeneratorBlockEntity are skipped and not
     * counted; with 2 generators, one replaced, and 3 targets, linked is 1 and the message reports
     * 1 and 3, since targets.size() also counts targets that failed isValidTarget.
     */
    private void confirmBinding(class_1937 world, class_1799 stack, class_1657 player) {
        List<class_2338> gens    = getPosList(stack, KEY_GENS);
        List<class_2338> targets = getPosList(stack, KEY_TARGETS);
        int linked = 0;
        for (class_2338 gp : gens) {
            class_2586 be = world.method_8321(gp);
            if (be instanceof GeneratorBlockEntity gen) {
                for (class_2338 tp : targets) {
                    if (GeneratorBlockEntity.isValidTarget(world, tp)) gen.addTarget(tp);
                }
                gen.syncRegistry();
                gen.method_5431();
                gen.sendSyncPacket();
                gen.applyToTargets(world);
                linked++;
            }
        }
        // Cleared even when nothing was linked, so the next use starts again in generator mode.
        clearAll(stack);
        player.method_7353(linked > 0
            ? class_2561.method_43469("brivovia.msg.wrench.linked", linked, targets.size())
            : class_2561.method_43471("brivovia.msg.wrench.no_generators"), true);
    }

    /**
     * Checks each inventory slot of each player in the world's player list and drops genPos from
     * any wrench selection; a wrench left with no generators has its whole selection, targets and
     * mode included, cleared. Does nothing on the client.
     */
    public static void removeGeneratorFromNearbyPlayers(class_1937 world, class_2338 genPos) {
        if (world.method_8608()) return;
        for (class_1657 player : world.method_18456()) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_7960()) continue;
                if (stack.method_7909() instanceof WrenchItem wrench && containsPosSt(stack, KEY_GENS, genPos)) {
                    removePosSt(stack, KEY_GENS, genPos);
                    int gc = getCountSt(stack, KEY_GENS);
                    if (gc == 0) wrench.clearAll(stack);
                }
                // CreativeWrenchItem uses separate keys, and its clearAll also resets the saved steps.
                if (stack.method_7909() instanceof CreativeWrenchItem creativeWrench && containsPosSt(stack, CreativeWrenchItem.KEY_GENS, genPos)) {
                    removePosSt(stack, CreativeWrenchItem.KEY_GENS, genPos);
                    int gc = getCountSt(stack, CreativeWrenchItem.KEY_GENS);
                    if (gc == 0) creativeWrench.clearAll(stack);
                }
            }
        }
    }

    private void updateModelData(class_1799 stack) {
        int gc = getCount(stack, KEY_GENS);
        // method_7948 creates the NBT when absent; the value is 1 while any generator is selected
        // and 0 otherwise.
        stack.method_7948().method_10569("CustomModelData", gc > 0 ? 1 : 0);
    }

    /**
     * A stack without NBT is in MODE_GENS, and so is one without the key, since method_10550 reads
     * a missing int as 0.
     */
    private int getMode(class_1799 s) {
        class_2487 n = s.method_7969();
        return n != null ? n.method_10550(NBT_MODE) : MODE_GENS;
    }

    private void setMode(class_1799 s, int m) {
        s.method_7948().method_10569(NBT_MODE, m);
    }

    private void togglePos(class_1799 s, String k, class_2338 p) {
        if (containsPos(s, k, p)) removePos(s, k, p); else addPos(s, k, p);
    }

    /**
     * Appends without a duplicate check, so callers test containsPos first; the list is then
     * written back under the same key.
     */
    private void addPos(class_1799 s, String k, class_2338 p) {
        class_2487 n = s.method_7948();
        class_2499 l = n.method_10545(k) ? n.method_10554(k, 10) : new class_2499();
        class_2487 e = new class_2487();
        e.method_10569("x", p.method_10263());
        e.method_10569("y", p.method_10264());
        e.method_10569("z", p.method_10260());
        l.add(e);
        n.method_10566(k, l);
    }

    private void removePos(class_1799 s, String k, class_2338 p) { removePosSt(s, k, p); }

    boolean containsPos(class_1799 s, String k, class_2338 p) { return containsPosSt(s, k, p); }

    private int getCount(class_1799 s, String k) { return getCountSt(s, k); }

    /**
     * Removes both lists and the mode, so the stack reads as an empty selection in generator mode,
     * and resets the model data; a stack without NBT is left alone.
     */
    private void clearAll(class_1799 s) {
        class_2487 n = s.method_7969();
        if (n == null) return;
        n.method_10551(KEY_GENS);
        n.method_10551(KEY_TARGETS);
        n.method_10551(NBT_MODE);
        n.method_10569("CustomModelData", 0);
    }

    /**
     * Removes only the first entry matching all three coordinates, then stores the list again; no
     * NBT or no list leaves the stack unchanged.
     */
    private static void removePosSt(class_1799 s, String k, class_2338 p) {
        class_2487 n = s.method_7969();
        if (n == null || !n.method_10545(k)) return;
        class_2499 l = n.method_10554(k, 10);
        for (int i = 0; i < l.size(); i++) {
            class_2487 c = l.method_10602(i);
            if (c.method_10550("x") == p.method_10263() && c.method_10550("y") == p.method_10264() && c.method_10550("z") == p.method_10260()) {
                l.method_10536(i); break;
            }
        }
        n.method_10566(k, l);
    }

    static boolean containsPosSt(class_1799 s, String k, class_2338 p) {
        class_2487 n = s.method_7969();
        if (n == null || !n.method_10545(k)) return false;
        class_2499 l = n.method_10554(k, 10);
        for (int i = 0; i < l.size(); i++) {
            class_2487 c = l.method_10602(i);
            if (c.method_10550("x") == p.method_10263() && c.method_10550("y") == p.method_10264() && c.method_10550("z") == p.method_10260()) return true;
        }
        return false;
    }

    private static int getCountSt(class_1799 s, String k) {
        class_2487 n = s.method_7969();
        return n != null && n.method_10545(k) ? n.method_10554(k, 10).size() : 0;
    }

    /**
     * Builds a new list in stored order, empty rather than null when there is no NBT or no list.
     */
    public static List<class_2338> getPosList(class_1799 s, String k) {
        List<class_2338> r = new ArrayList<>();
        class_2487 n = s.method_7969();
        if (n == null || !n.method_10545(k)) return r;
        class_2499 l = n.method_10554(k, 10);
        for (int i = 0; i < l.size(); i++) {
            class_2487 c = l.method_10602(i);
            r.add(new class_2338(c.method_10550("x"), c.method_10550("y"), c.method_10550("z")));
        }
        return r;
    }
}
