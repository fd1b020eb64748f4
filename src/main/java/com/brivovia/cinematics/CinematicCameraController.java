package com.brivovia.cinematics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Client-only holder of the camera state for an active cinematic.
 */
@Environment(EnvType.CLIENT)
public class CinematicCameraController {

    /**
     * Static state, so at most one cinematic can be active on this client at a time; a second
     * start overwrites the first position.
     */
    private static boolean active = false;
    private static double  camX, camY, camZ;
    private static float   camYaw, camPitch;

    // ── Query ──────────────────────────────────────────────────────────────

    public static boolean isActive()    { return active; }
    public static double  getCamX()     { return camX;  }
    public static double  getCamY()     { return camY;  }
    public static double  getCamZ()     { return camZ;  }
    public static float   getCamYaw()   { return camYaw; }
    public static float   getCamPitch() { return camPitch; }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    /** Starts the cinematic at the given camera position and hides the HUD. */
    public static void start(class_310 mc,
                             double x, double y, double z,
                             float yaw, float pitch) {
        active   = true;
        camX     = x;
        camY     = y;
        camZ     = z;
        camYaw   = yaw;
        camPitch = pitch;
        // Sets the options flag that end and forceEnd clear again; both must reset the same field
        // or the HUD stays hidden.
        mc.field_1690.field_1842 = true;
    }

    /** Ends the cinematic if one is running and shows the HUD again. */
    public static void end(class_310 mc) {
        // Guard keeps a stray end from touching the HUD flag when no cinematic was started here.
        if (!active) return;
        active = false;
        mc.field_1690.field_1842 = false;
    }

    /** Ends the cinematic unconditionally. */
    public static void forceEnd(class_310 mc) {
        // Unlike end, clears the HUD flag even when no cinematic is marked active.
        active = false;
        mc.field_1690.field_1842 = false;
    }
}
