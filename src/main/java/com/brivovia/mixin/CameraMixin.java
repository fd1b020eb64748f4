/*
 * Client-only Mixin into class_4184. While CinematicCameraController reports a running cinematic,
 * it overwrites the camera pose that method_19321 has just computed with the controller's stored
 * x, y, z, yaw and pitch. It writes them through the class's own method_19327 and method_19325,
 * reached with @Shadow.
 */
package com.brivovia.mixin;

import com.brivovia.cinematics.CinematicCameraController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Shadow protected abstract void method_19327(double x, double y, double z);

    // While a cinematic runs, the camera stands at the step's pose instead of the player's eyes
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void brivovia_applyCinematicPose(class_1922 area, class_1297 focusedEntity, boolean thirdPerson,
                                             boolean inverseView, float tickDelta, CallbackInfo ci) {
        // With no cinematic running, whatever method_19321 set stays in place.
        if (CinematicCameraController.isActive()) {
            method_19327(CinematicCameraController.getCamX(), CinematicCameraController.getCamY(), CinematicCameraController.getCamZ());
            method_19325(CinematicCameraController.getCamYaw(), CinematicCameraController.getCamPitch());
        }
    }
}
