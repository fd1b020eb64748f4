package com.brivovia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2338;

/**
 * Server-wide index of links: which generators are linked to each target, and which targets the
 * generators currently hold on (BlockTickMixin keeps those from being reverted).
 */
public class GeneratorLinkRegistry {

    /**
     * One instance per JVM, so links outlive a single game and tests sharing a JVM see each
     * other's positions.
     */
    private static final GeneratorLinkRegistry INSTANCE = new GeneratorLinkRegistry();
    public static GeneratorLinkRegistry get() { return INSTANCE; }

    /**
     * Only targets with at least one generator are kept as keys. setTargets prunes empty sets and
     * removeTarget drops the key.
     */
    private final Map<class_2338, Set<class_2338>> generatorsByTarget = new HashMap<>();
    private final Set<class_2338> activeTargets = new HashSet<>();

    /** Replaces one generator's links; a target left with no generator is no longer held. */
    public void setTargets(class_2338 generator, List<class_2338> targets) {
        // Unlinking first makes a repeated call with the same list change nothing. An empty list
        // unlinks the generator entirely.
        generatorsByTarget.values().forEach(gens -> gens.remove(generator));
        for (class_2338 target : targets) {
            generatorsByTarget.computeIfAbsent(target, t -> new HashSet<>()).add(generator);
        }
        // A target left without generators is also released from activeTargets.
        generatorsByTarget.entrySet().removeIf(e -> {
            if (!e.getValue().isEmpty()) return false;
            activeTargets.remove(e.getKey());
            return true;
        });
    }

    /** Drops a target from every generator. */
    public void removeTarget(class_2338 target) {
        generatorsByTarget.remove(target);
        activeTargets.remove(target);
    }

    public Set<class_2338> getGeneratorsFor(class_2338 target) {
        // Returns the registry's own set for known targets, or an immutable empty set otherwise.
        return generatorsByTarget.getOrDefault(target, Set.of());
    }

    public void markActive(class_2338 target) { activeTargets.add(target); }

    public void markInactive(class_2338 target) { activeTargets.remove(target); }

    public boolean isActiveTarget(class_2338 pos) { return activeTargets.contains(pos); }
}
