/*
 * Redirects the tick-scheduling call inside class_2453.method_9612 through GeneratorLinkRegistry,
 * so positions the registry reports as active targets get no tick scheduled.
 */
package com.brivovia.mixin;

import com.brivovia.GeneratorLinkRegistry;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2453;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2453.class)
public class BlockTickMixin {

    // Blocks held by an active generator get no scheduled tick, so their state is not reverted
    @Redirect(
        method = "method_9612",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/class_1937;method_39279(Lnet/minecraft/class_2338;Lnet/minecraft/class_2248;I)V")
    )
    private void brivovia_redirectScheduleBlockTick(
        class_1937 world, class_2338 pos, class_2248 block, int delay
    ) {
        // Any other position has its tick scheduled unchanged, with the same block and delay.
        if (!GeneratorLinkRegistry.get().isActiveTarget(pos)) {
            world.method_39279(pos, block, delay);
        }
    }
}
