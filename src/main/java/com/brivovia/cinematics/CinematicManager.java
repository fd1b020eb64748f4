package com.brivovia.cinematics;

import com.brivovia.blockentity.GeneratorBlockEntity;
import com.brivovia.network.CinematicEndPacket;
import com.brivovia.network.CinematicStartPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Server-side singleton that manages active cinematic sequences.
 * Supports multi-step camera sequences with per-step duration,
 * target activation timing, and camera transitions.
 */
public class CinematicManager {

    private static final CinematicManager INSTANCE = new CinematicManager();
    public static CinematicManager get() { return INSTANCE; }

    // ── Per-player session ────────────────────────────────────────────────

    public static class Session {
        public final CinematicData data;
        public final class_3218    world;
        /**
         * currentStep is always a valid index, because start refuses empty data and tick advances
         * only while hasNextStep holds.
         */
        public int currentStep  = 0;
        public int stepTicks    = 0;
        public boolean activated = false;

        /** Activate targets this many ticks before step ends. */
        public static final int ACTIVATE_BEFORE_END = 30;

        public Session(CinematicData data, class_3218 world) {
            this.data  = data;
            this.world = world;
        }

        public CinematicData.Step currentStepData() {
            return data.getSteps().get(currentStep);
        }

        public boolean hasNextStep() {
            return currentStep + 1 < data.getSteps().size();
        }
    }

    /**
     * One session per player UUID; map access is not synchronized, so calls must come from the
     * server thread.
     */
    private final Map<UUID, Session> active = new HashMap<>();

    // ── Public API ────────────────────────────────────────────────────────

    /** Start a cinematic and say whether it started. No-op if player is already in one or data is empty. */
    public boolean start(class_3222 player, CinematicData data, class_3218 world) {
        UUID id = player.method_5667();
        // A running session is never replaced; a new start while one runs is ignored, not queued.
        if (active.containsKey(id)) return false;
        if (data == null || data.isEmpty()) return false;
        active.put(id, new Session(data, world));
        // Send first step's camera immediately
        CinematicData.Step first = data.getSteps().get(0);
        CinematicStartPacket.send(player, first.x, first.y, first.z, first.yaw, first.pitch);
        return true;
    }

    /** Advances the player's cinematic by one tick. */
    public void tick(class_3222 player) {
        UUID id = player.method_5667();
        Session session = active.get(id);
        if (session == null) return;

        // Changing world ends the session, because targets are activated in the stored world.
        if (player.method_51469() != session.world) {
            cancel(player, id);
            return;
        }

        CinematicData.Step step = session.currentStepData();
        session.stepTicks++;

        // Activate targets for current step
        int activateAt = Math.max(1, step.durationTicks - Session.ACTIVATE_BEFORE_END);
        // The activated flag makes targets fire only once per step, and it is reset when the step
        // advances.
        if (!session.activated && session.stepTicks >= activateAt) {
            session.activated = true;
            for (class_2338 target : step.targets) {
                GeneratorBlockEntity.activateTarget(session.world, target, true);
            }
        }

        // The step ends on the tick where stepTicks reaches its duration; a duration of 0 or less
        // ends it on the first tick.
        if (session.stepTicks >= step.durationTicks) {
            if (session.hasNextStep()) {
                // Advance to next step
                session.currentStep++;
                session.stepTicks = 0;
                session.activated = false;
                CinematicData.Step next = session.currentStepData();
                CinematicStartPacket.send(player, next.x, next.y, next.z, next.yaw, next.pitch);
            } else {
                // Last step finished — end cinematic
                active.remove(id);
                CinematicEndPacket.send(player);
            }
        }
    }

    private void cancel(class_3222 player, UUID id) {
        active.remove(id);
        CinematicEndPacket.send(player);
    }

    public boolean isActive(UUID playerId) {
        return active.containsKey(playerId);
    }

    public void clear() {
        // Drops every session without sending end packets, so clients are not told their cinematic
        // stopped.
        active.clear();
    }
}
