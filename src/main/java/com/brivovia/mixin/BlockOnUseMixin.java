package com.brivovia.mixin;

import com.brivovia.item.CreativeWrenchItem;
import com.brivovia.item.WrenchItem;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class_4971.class)
public class BlockOnUseMixin {

    // Skips the block's own interaction while a wrench is held, so the item's use-on-block runs instead.
    // The block state's use is where every block's use passes, whether or not the block overrides method_9534.
    @Inject(method = "method_26174", at = @At("HEAD"), cancellable = true)
    private void brivovia_cancelOnUseWithWrench(
        class_1937 world, class_1657 player, class_1268 hand, class_3965 hit,
        CallbackInfoReturnable<class_1269> cir
    ) {
        class_1799 stack = player.method_5998(hand);
        // The item's own use-on-block takes over for any block clicked with a wrench in the hand
        // being used.
        if (stack.method_7909() instanceof WrenchItem || stack.method_7909() instanceof CreativeWrenchItem) {
            // PASS skips the block's own action, so doors, levers or generators are not toggled
            // while selecting them.
            cir.setReturnValue(class_1269.field_5811);
        }
    }
}
