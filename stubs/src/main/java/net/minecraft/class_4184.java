// Stand-in for Minecraft 1.20.1's Camera (class_4184): update (method_19321) puts it at the focused entity's eyes
// and look, through setRotation (method_19325) and setPos (method_19327).
package net.minecraft;

public class class_4184 {
    private double x, y, z;
    private float yaw, pitch;

    /**
     * The last three arguments are ignored here, whereas vanilla uses them for third person,
     * inverted view and interpolation.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
        method_19327(focusedEntity.method_23317(), focusedEntity.method_23320(), focusedEntity.method_23321());
    }

    protected void method_19325(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }

    protected void method_19327(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    @Override public String toString() { return x + " " + y + " " + z + " yaw " + yaw + " pitch " + pitch; }
}
