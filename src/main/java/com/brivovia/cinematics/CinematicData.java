/*
 * Stores an ordered list of camera steps and converts it to and from NBT compounds. Each step
 * holds a camera position, yaw and pitch, a duration in ticks and the block positions it targets.
 * toNbt writes every step into a "steps" list; fromNbt reads that list back, or wraps a compound
 * that holds one step's keys directly, and gives null instead of an empty sequence when nothing
 * usable is found.
 */
package com.brivovia.cinematics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * Holds a sequence of camera steps for a cinematic sequence.
 * Each step defines: camera position/rotation, duration, and targets to activate.
 */
public class CinematicData {

    /**
     * Used by single() and as the fallback in Step.fromNbt when the "dur" key is absent.
     */
    public static final int DEFAULT_DURATION = 80;

    // ── Step ─────────────────────────────────────────────────────────────

    public static class Step {
        public final double x, y, z;
        public final float  yaw, pitch;
        public final List<class_2338> targets;
        public final int durationTicks;

        public Step(double x, double y, double z, float yaw, float pitch, List<class_2338> targets, int durationTicks) {
            this.x = x; this.y = y; this.z = z;
            this.yaw = yaw; this.pitch = pitch;
            // The targets list is copied, so later changes to the caller's list do not reach this
            // step.
            this.targets = new ArrayList<>(targets);
            this.durationTicks = durationTicks;
        }

        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            nbt.method_10549("cx", x); nbt.method_10549("cy", y); nbt.method_10549("cz", z);
            nbt.method_10548("cyaw", yaw); nbt.method_10548("cpitch", pitch);
            nbt.method_10569("dur", durationTicks);
            class_2499 list = new class_2499();
            for (class_2338 t : targets) {
                class_2487 tc = new class_2487();
                tc.method_10569("x", t.method_10263()); tc.method_10569("y", t.method_10264()); tc.method_10569("z", t.method_10260());
                list.add(tc);
            }
            nbt.method_10566("targets", list);
            return nbt;
        }

        public static Step fromNbt(class_2487 nbt) {
            // A compound without "cx" is not read as a step; CinematicData.fromNbt relies on this
            // null to drop bad entries.
            if (nbt == null || !nbt.method_10545("cx")) return null;
            List<class_2338> targets = new ArrayList<>();
            class_2499 list = nbt.method_10554("targets", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 tc = list.method_10602(i);
                targets.add(new class_2338(tc.method_10550("x"), tc.method_10550("y"), tc.method_10550("z")));
            }
            // A missing "dur" gives DEFAULT_DURATION, so a compound with cx=5 and no "dur" yields
            // a step at x=5 lasting 80 ticks.
            return new Step(nbt.method_10574("cx"), nbt.method_10574("cy"), nbt.method_10574("cz"),
                    nbt.method_10583("cyaw"), nbt.method_10583("cpitch"), targets,
                    nbt.method_10545("dur") ? nbt.method_10550("dur") : DEFAULT_DURATION);
        }
    }

    // ── Fields ───────────────────────────────────────────────────────────

    private final List<Step> steps;

    public CinematicData() {
        this.steps = new ArrayList<>();
    }

    public CinematicData(List<Step> steps) {
        this.steps = new ArrayList<>(steps);
    }

    public List<Step> getSteps() {
        // Returns the live list, not a copy, so changes through it alter this sequence.
        return steps;
    }

    public boolean isEmpty() {
        return steps.isEmpty();
    }

    public void addStep(Step step) {
        steps.add(step);
    }

    /** Single-step factory. */
    public static CinematicData single(double x, double y, double z, float yaw, float pitch, List<class_2338> targets) {
        CinematicData d = new CinematicData();
        d.addStep(new Step(x, y, z, yaw, pitch, targets, DEFAULT_DURATION));
        return d;
    }

    // ── NBT ──────────────────────────────────────────────────────────────

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        class_2499 list = new class_2499();
        for (Step step : steps) {
            list.add(step.toNbt());
        }
        nbt.method_10566("steps", list);
        return nbt;
    }

    public static CinematicData fromNbt(class_2487 nbt) {
        if (nbt == null) return null;
        // Multi-step format
        if (nbt.method_10545("steps")) {
            // The "steps" key takes precedence over a directly stored step, and an empty list
            // gives null.
            class_2499 list = nbt.method_10554("steps", 10);
            if (list.isEmpty()) return null;
            List<Step> steps = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Step step = Step.fromNbt(list.method_10602(i));
                // Rejected entries are dropped: three entries with one lacking "cx" give two
                // steps, and if all are dropped the method returns null.
                if (step != null) steps.add(step);
            }
            return steps.isEmpty() ? null : new CinematicData(steps);
        }
        // Single step stored directly in the compound
        if (nbt.method_10545("cx")) {
            // Handles a compound that is itself a step, in Step.toNbt's layout, and wraps it in a
            // one-step sequence.
            Step step = Step.fromNbt(nbt);
            if (step == null) return null;
            CinematicData d = new CinematicData();
            d.addStep(step);
            return d;
        }
        return null;
    }
}
