// Stand-in for Minecraft 1.20.1's GameOptions (class_315): hudHidden.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
