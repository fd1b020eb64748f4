/*
 * Generator block whose boolean ACTIVE state mirrors the flag kept in its GeneratorBlockEntity,
 * which also holds the links. On the server, using the block flips the flag and the state
 * together, pushes the new value to the linked targets, marks the entity changed and sends it to
 * clients. Its entity ticks on the server only. When the block is replaced by a different block,
 * the entity leaves the link registry and this position is cleared from nearby wrench selections.
 */
package com.brivovia.block;

import com.brivovia.blockentity.GeneratorBlockEntity;
import com.brivovia.item.WrenchItem;
import com.brivovia.registry.ModBlockEntities;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Generator that switches its linked targets. Using it (without a wrench) turns it on or off.
 */
public class GeneratorBlock extends class_2248 implements class_2343 {

    public static final class_2746 ACTIVE = class_2746.method_11825("active");

    public GeneratorBlock(class_4970.class_2251 settings) {
        super(settings);
        // A freshly placed generator starts with ACTIVE false.
        method_9590(method_9564().method_11657(ACTIVE, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ACTIVE);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new GeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Returns null for a client world and for any other entity type, so
        // GeneratorBlockEntity.tick runs server-side only and the cast below only ever meets a
        // generator entity.
        if (world.method_8608() || type != ModBlockEntities.GENERATOR_ENTITY) return null;
        return (w, pos, s, be) -> GeneratorBlockEntity.tick(w, pos, s, (GeneratorBlockEntity) be);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand, class_3965 hit) {
        // The client returns at once without touching state; only the server's run does the
        // switching.
        if (world.method_8608()) return class_1269.field_5812;
        if (world.method_8321(pos) instanceof GeneratorBlockEntity gen) {
            // The block state and the block entity switch together, then the targets follow
            boolean active = !gen.isActive();
            world.method_8652(pos, state.method_11657(ACTIVE, active), 3);
            gen.setActive(active);
            // Runs after setActive so the targets see the new value; GeneratorTest shows a door
            // linked to two generators opening only once both are on.
            gen.applyToTargets(world);
            gen.method_5431();
            gen.sendSyncPacket();
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a real replacement (broken), not a change of ACTIVE, drops the links and selections
        if (state.method_26204() != newState.method_26204()) {
            if (world.method_8321(pos) instanceof GeneratorBlockEntity gen) gen.unregister();
            WrenchItem.removeGeneratorFromNearbyPlayers(world, pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
