// Stand-in for Minecraft 1.20.1's Entity (class_1297): a position, yaw and pitch, sneaking, and the world.
package net.minecraft;

import java.util.UUID;

/**
 * Every entity gets a player's eye heights here, unlike Minecraft.
 */
public abstract class class_1297 {
    public double x, y, z;
    public float yaw, pitch;
    public boolean sneaking;
    public class_1937 world;
    private final UUID uuid = UUID.randomUUID();

    public double method_23317() { return x; }
    public double method_23321() { return z; }
    /** The eyes: 1.62 above the feet standing, 1.27 sneaking. */
    public double method_23320() { return y + (sneaking ? 1.27 : 1.62); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public boolean method_5715() { return sneaking; }
    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return world; }

    public double method_5649(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }
}
