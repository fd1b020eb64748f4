/*
 * Keeps one generator's active flag, its ordered list of linked target positions and its cinematic
 * slots, and switches those targets once every generator linked to them agrees. applyToTargets
 * first drops targets whose block no longer qualifies, prunes the slots and resyncs
 * GeneratorLinkRegistry, then hands the remaining targets to evaluateAndApplyAll. That method asks
 * the registry for every generator of each target and counts a target as ready only when all of
 * those generators are active. Ready targets named in a merged cinematic step are left for
 * CinematicManager to switch, while the rest go through activateTarget. The registry is fed from
 * linkedTargets by syncRegistry, which runs when invalid targets are dropped, after saved keys are
 * read and in method_31662.
 */
package com.brivovia.blockentity;

import com.brivovia.GeneratorLinkRegistry;
import com.brivovia.BrivoVia;
import com.brivovia.cinematics.CinematicData;
import com.brivovia.cinematics.CinematicManager;
import com.brivovia.registry.ModBlockEntities;
import com.brivovia.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2401;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class GeneratorBlockEntity extends class_2586 {

    /**
     * Read by evaluateAndApplyAll on every generator linked to a target and by tick for the loop
     * sound; setActive changes only this flag, so targets change only when applyToTargets or
     * evaluateAndApplyAll runs.
     */
    private boolean active = false;
    /**
     * Holds no duplicates when filled through addTarget, and every cinematic step target is meant
     * to be a member, which pruneDeadTargetsFromSlots restores after removals.
     */
    private final List<class_2338> linkedTargets = new ArrayList<>();
    /**
     * Set at the end of method_11014 so that method_31662 pushes targets to the registry only once
     * saved data has been read.
     */
    private boolean nbtLoaded = false;

    /**
     * Counts tick calls while active and is reset to 0 whenever the generator is inactive, so the
     * loop restarts from zero after each reactivation.
     */
    private int soundTick = 0;
    private static final int LOOP_INTERVAL = 80;

    // Cinematic slots — each entry is one cinematic
    private final List<CinematicData> cinematicSlots = new ArrayList<>();

    public GeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.GENERATOR_ENTITY, pos, state);
    }

    public boolean isActive() { return active; }
    public void setActive(boolean value) { this.active = value; }

    /**
     * Returns a copy, so callers cannot add or remove targets without going through addTarget or
     * removeTarget.
     */
    public List<class_2338> getLinkedTargets() { return new ArrayList<>(linkedTargets); }

    /** Backward-compatible: returns the first cinematic slot */
    public CinematicData getCinematicData() {
        // Returns null rather than throwing when there are no slots.
        return cinematicSlots.isEmpty() ? null : cinematicSlots.get(0);
    }

    /** Adds a cinematic slot (multi-cinematic support) */
    public void addCinematicSlot(CinematicData data) {
        // Null or empty data is ignored, so a stored slot always has at least one step.
        if (data != null && !data.isEmpty()) cinematicSlots.add(data);
    }

    /** Legacy: replaces all slots with a single cinematic (backward compat) */
    public void setCinematicData(CinematicData data) {
        cinematicSlots.clear();
        if (data != null && !data.isEmpty()) cinematicSlots.add(data);
    }

    /**
     * Returns the live list, so evaluateAndApplyAll reads, and any caller's edits change, this
     * entity's slots directly.
     */
    public List<CinematicData> getCinematicSlots() { return cinematicSlots; }

    public void addTarget(class_2338 pos) {
        if (!linkedTargets.contains(pos)) linkedTargets.add(pos);
    }

    public void removeTarget(class_2338 pos) {
        linkedTargets.remove(pos);
        // Example: a step with targets [A, B] loses B and keeps [A]; if A is removed too, the step
        // is dropped and the then-empty slot disappears.
        pruneDeadTargetsFromSlots();
    }

    /**
     * Slots are cleared along with targets because their steps name targets; neither the registry
     * nor syncRegistry is touched here.
     */
    public void clearTargets() { linkedTargets.clear(); cinematicSlots.clear(); }

    // Removes step targets that are no longer in linkedTargets from every cinematic slot
    private void pruneDeadTargetsFromSlots() {
        // A HashSet makes each membership test in the removeIf calls below constant time.
        Set<class_2338> alive = new HashSet<>(linkedTargets);
        for (CinematicData slot : cinematicSlots) {
            for (CinematicData.Step step : slot.getSteps()) {
                step.targets.removeIf(t -> !alive.contains(t));
            }
            // Steps left with no targets are dropped before the slot emptiness check, so a slot
            // whose every step lost its targets is removed on the next line.
            slot.getSteps().removeIf(s -> s.targets.isEmpty());
        }
        // Remove slots that became empty after pruning
        cinematicSlots.removeIf(CinematicData::isEmpty);
    }

    public void syncRegistry() {
        // Registers this entity's field_11867 as the generator of every position in linkedTargets.
        GeneratorLinkRegistry.get().setTargets(this.field_11867, linkedTargets);
    }

    public void unregister() {
        // Same key with an empty list, so the registry no longer lists this generator for any
        // target.
        GeneratorLinkRegistry.get().setTargets(this.field_11867, List.of());
    }

    public void sendSyncPacket() {
        // Only acts when field_11863 is a class_3218; in any other case nothing is sent.
        if (this.field_11863 instanceof class_3218 sw) {
            sw.method_14178().method_14128(this.field_11867);
        }
    }

    public static class_2338 normalizeDoorPos(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Only a class_2323 block whose field_12533 property equals field_12609 is moved to
        // pos.method_10074(); every other position comes back unchanged.
        if (state.method_26204() instanceof class_2323
                && state.method_28498(class_2741.field_12533)
                && state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return pos.method_10074();
        }
        return pos;
    }

    public static boolean isValidTarget(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Checked at the given position before normalizing, so a method_26215 state is rejected
        // even if the normalized position would qualify.
        if (state.method_26215()) return false;

        class_2338 check = normalizeDoorPos(world, pos);
        class_2680 checkState = world.method_8320(check);
        // A position qualifies if its block is a class_2323 or carries field_12484 or field_12548.
        return checkState.method_26204() instanceof class_2323
                || checkState.method_28498(class_2741.field_12484)
                || checkState.method_28498(class_2741.field_12548);
    }

    public void applyToTargets(class_1937 world) {
        // Like every world-changing method here, it does nothing when the world is null or
        // method_8608 is true.
        if (world == null || world.method_8608()) return;

        boolean changed = false;
        Iterator<class_2338> it = linkedTargets.iterator();
        while (it.hasNext()) {
            class_2338 tp = it.next();
            class_2680 s = world.method_8320(tp);
            // Same test as isValidTarget, but on the stored position itself without normalizing
            // it.
            boolean valid = !s.method_26215() && (
                    s.method_26204() instanceof class_2323
                            || s.method_28498(class_2741.field_12484)
                            || s.method_28498(class_2741.field_12548)
            );
            if (!valid) {
                GeneratorLinkRegistry.get().removeTarget(tp);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping over linkedTargets.
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            // Pruning comes before syncRegistry, method_5431 and the packet, so the registry, the
            // saved keys and the sent data all reflect the trimmed lists.
            pruneDeadTargetsFromSlots();
            syncRegistry();
            this.method_5431();
            sendSyncPacket();
        }

        if (linkedTargets.isEmpty()) return;
        evaluateAndApplyAll(world, linkedTargets, cinematicSlots);
    }

    // Core AND-logic evaluation: a target is ready only when every generator linked to it is active
    public static void evaluateAndApplyAll(class_1937 world, List<class_2338> targets, List<CinematicData> ownSlots) {
        // Also returns on an empty target list, since there is nothing to evaluate or activate.
        if (world == null || world.method_8608() || targets.isEmpty()) return;

        List<class_2338> readyTargets  = new ArrayList<>();
        List<class_2338> notReadyTargets = new ArrayList<>();
        // Starts with this generator's own slots; slots of other generators are appended below,
        // skipping any already present.
        List<CinematicData> allSlots = new ArrayList<>(ownSlots);

        for (class_2338 targetPos : targets) {
            Set<class_2338> gens = GeneratorLinkRegistry.get().getGeneratorsFor(targetPos);

            // A target no generator is registered for counts as not ready and is switched off.
            if (gens.isEmpty()) {
                notReadyTargets.add(targetPos);
                continue;
            }

            int total = 0, activeCount = 0;
            for (class_2338 genPos : gens) {
                class_2586 be = world.method_8321(genPos);
                // Registry positions without a GeneratorBlockEntity are skipped and not counted,
                // so if none remain total is 0 and the target stays not ready.
                if (!(be instanceof GeneratorBlockEntity gen)) continue;
                total++;
                if (gen.isActive()) activeCount++;
                // Collect cinematic slots from every generator linked to this target
                for (CinematicData slot : gen.getCinematicSlots()) {
                    if (!allSlots.contains(slot)) allSlots.add(slot);
                }
            }

            // Example: generators A and B are linked to a target and only A is active, giving
            // total 2 and activeCount 1, so the target is switched off.
            if (total > 0 && activeCount == total) {
                readyTargets.add(targetPos);
            } else {
                notReadyTargets.add(targetPos);
            }
        }

        // Deactivate targets where not all linked generators are active
        for (class_2338 tp : notReadyTargets) activateTarget(world, tp, false);

        // With nothing ready there is nothing to merge or play, and not-ready targets were already
        // switched off above.
        if (readyTargets.isEmpty()) return;

        // Merge all cinematic slots — only keep steps that overlap with the ready targets
        CinematicData merged = mergeRelevantSlots(allSlots, readyTargets);

        // Compute which targets will be covered by cinematic steps
        Set<class_2338> coveredBySlots = new HashSet<>();
        if (merged != null) {
            for (CinematicData.Step step : merged.getSteps()) {
                // Targets named in any merged step form the covered set.
                coveredBySlots.addAll(step.targets);
            }
        }

        // Auto-activate ready targets not covered by any cinematic step
        for (class_2338 tp : readyTargets) {
            // Targets named in any merged step are left for the cinematic to switch, so they are
            // not opened here ahead of the camera; below, they are when no cinematic starts.
            if (!coveredBySlots.contains(tp)) {
                activateTarget(world, tp, true);
            }
        }

        // Run the merged cinematic for players within 64 blocks of the first ready target
        boolean played = false;
        // Needs a non-empty merge and a class_3218 world; otherwise played stays false and covered
        // targets are switched by the loop at the end.
        if (merged != null && !merged.isEmpty() && world instanceof class_3218 sw) {
            class_2338 ref = readyTargets.get(0);
            for (class_3222 player : sw.method_18456()) {
                // Compared against 64 * 64 = 4096 around the first ready target only.
                if (player.method_5649(ref.method_10263(), ref.method_10264(), ref.method_10260()) < 64 * 64) {
                    // A player already in a cinematic gets no new one, so it does not count as played.
                    if (CinematicManager.get().start(player, merged, sw)) played = true;
                }
            }
        }
        // When no cinematic starts, nothing else switches the covered targets, so they switch on here.
        if (!played) {
            for (class_2338 tp : readyTargets) {
                // Covered targets are switched here only when no player's cinematic started.
                if (coveredBySlots.contains(tp)) activateTarget(world, tp, true);
            }
        }
    }

    // Filters each cinematic slot to only keep steps relevant to the ready targets
    private static CinematicData mergeRelevantSlots(List<CinematicData> slots, List<class_2338> readyTargets) {
        List<CinematicData.Step> merged = new ArrayList<>();
        for (CinematicData slot : slots) {
            for (CinematicData.Step step : slot.getSteps()) {
                // Example: a step naming [P, Q] with only P ready becomes a step naming [P] with
                // the same camera values and duration; a step naming only Q is dropped.
                List<class_2338> relevantTargets = step.targets.stream()
                        .filter(readyTargets::contains)
                        .toList();
                if (!relevantTargets.isEmpty()) {
                    merged.add(new CinematicData.Step(step.x, step.y, step.z,
                            step.yaw, step.pitch, relevantTargets, step.durationTicks));
                }
            }
        }
        // Null rather than an empty CinematicData, which callers check before reading steps.
        return merged.isEmpty() ? null : new CinematicData(merged);
    }

    public static void activateTarget(class_1937 world, class_2338 tp, boolean activate) {
        if (world == null || world.method_8608()) return;

        // Normalize upper-door positions (if someone passes the top half, go down to bottom)
        class_2680 raw = world.method_8320(tp);
        // Same test as normalizeDoorPos, so a target stored at either position acts on the
        // method_10074 position.
        if (raw.method_26204() instanceof class_2323
                && raw.method_28498(class_2741.field_12533)
                && raw.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            tp = tp.method_10074();
        }

        class_2680 s = world.method_8320(tp);
        // A method_26215 state is left alone and the registry is not marked.
        if (s.method_26215()) return;

        // Keep registry active state in sync the moment we act on a target
        if (activate) GeneratorLinkRegistry.get().markActive(tp);
        else          GeneratorLinkRegistry.get().markInactive(tp);

        try {
            if (s.method_26204() instanceof class_2323
                    && s.method_28498(class_2741.field_12537)) {
                // Returns early when the property already matches, so no redundant world update or
                // sound happens.
                if (s.method_11654(class_2741.field_12537) == activate) return;
                world.method_8652(tp, s.method_11657(class_2741.field_12537, activate), 3);
                // Only this branch plays a sound: field_14567 when switching on, field_14819 when
                // switching off.
                world.method_8396(null, tp,
                        activate ? class_3417.field_14567 : class_3417.field_14819,
                        class_3419.field_15245, 1.0f, 1.0f);
            } else if (s.method_26204() instanceof class_2401
                    && s.method_28498(class_2741.field_12484)) {
                if (s.method_11654(class_2741.field_12484) == activate) return;
                // The two earlier branches pass 3 to method_8652, while the two later ones pass
                // 18.
                world.method_8652(tp, s.method_11657(class_2741.field_12484, activate), 3);
            } else if (s.method_28498(class_2741.field_12484)) {
                if (s.method_11654(class_2741.field_12484) == activate) return;
                world.method_8652(tp, s.method_11657(class_2741.field_12484, activate), 18);
            } else if (s.method_28498(class_2741.field_12548)) {
                if (s.method_11654(class_2741.field_12548) == activate) return;
                world.method_8652(tp, s.method_11657(class_2741.field_12548, activate), 18);
            }
        } catch (Exception e) {
            // Failures are logged at debug level and swallowed, so one bad target does not stop
            // callers looping over the rest.
            BrivoVia.LOGGER.debug("activateTarget failed at {}: {}", tp, e.getMessage());
        }
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, GeneratorBlockEntity be) {
        if (be.active) {
            be.soundTick++;
            // With LOOP_INTERVAL 80 the counter runs 1 to 80, and the sound plays on the 80th call
            // before resetting, so once every 80 active calls.
            if (be.soundTick >= LOOP_INTERVAL) {
                be.soundTick = 0;
                // Volume is 0.4, and the pitch is 0.5 plus a tenth of a method_43057 value.
                world.method_8396(null, pos, ModSounds.GENERATOR_LOOP,
                        class_3419.field_15245, 0.4f, 0.5f + world.field_9229.method_43057() * 0.1f);
            }
        } else {
            be.soundTick = 0;
        }
    }

    @Override
    public void method_31662(class_1937 world) {
        super.method_31662(world);
        // Syncs only after method_11014 has read targets, since before that linkedTargets holds
        // nothing to register.
        if (!world.method_8608() && nbtLoaded) syncRegistry();
    }

    // === Network Sync ===

    @Override
    public class_2596<class_2602> method_38235() {
        // Built from this entity by class_2622.method_38585.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        // Returns method_38244() instead of building its own compound from the fields.
        return method_38244();
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // Keys written here are the ones method_11014 reads back.
        nbt.method_10556("active", active);

        class_2499 targetList = new class_2499();
        for (class_2338 p : linkedTargets) {
            class_2487 t = new class_2487();
            t.method_10569("x", p.method_10263());
            t.method_10569("y", p.method_10264());
            t.method_10569("z", p.method_10260());
            targetList.add(t);
        }
        nbt.method_10566("targets", targetList);

        class_2499 slotList = new class_2499();
        for (CinematicData slot : cinematicSlots) {
            slotList.add(slot.toNbt());
        }
        // Written even when empty, so data saved by this method is always read through the
        // multi-slot branch below.
        nbt.method_10566("cinematicSlots", slotList);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        active = nbt.method_10577("active");

        // Both lists are cleared before reading, so loading into an existing entity replaces its
        // data rather than appending.
        linkedTargets.clear();
        class_2499 targetList = nbt.method_10554("targets", 10);
        for (int i = 0; i < targetList.size(); i++) {
            class_2487 t = targetList.method_10602(i);
            linkedTargets.add(new class_2338(
                    t.method_10550("x"), t.method_10550("y"), t.method_10550("z")));
        }

        cinematicSlots.clear();
        // The legacy "cinematic" key is read only when "cinematicSlots" is absent and is turned
        // into a single slot.
        if (nbt.method_10545("cinematicSlots")) {
            // New multi-slot format
            class_2499 slotList = nbt.method_10554("cinematicSlots", 10);
            for (int i = 0; i < slotList.size(); i++) {
                CinematicData slotData = CinematicData.fromNbt(slotList.method_10602(i));
                // Null or empty slots are skipped, keeping the rule that every stored slot has
                // steps.
                if (slotData != null && !slotData.isEmpty()) cinematicSlots.add(slotData);
            }
        } else if (nbt.method_10545("cinematic")) {
            // Legacy single-slot format — migrate automatically
            CinematicData cinematicData = CinematicData.fromNbt(nbt.method_10562("cinematic"));
            if (cinematicData != null && !cinematicData.isEmpty()) cinematicSlots.add(cinematicData);
        }

        nbtLoaded = true;
        // Syncs right away when a world is attached and method_8608 is false; otherwise
        // method_31662 does it once the world is set.
        if (this.field_11863 != null && !this.field_11863.method_8608()) syncRegistry();
    }
}
