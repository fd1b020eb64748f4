// Stand-in for Minecraft 1.20.1's SoundEvents (class_3417): the iron door's open and close sounds.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14567 = class_3414.method_47908(new class_2960("minecraft", "block.iron_door.open"));
    public static final class_3414 field_14819 = class_3414.method_47908(new class_2960("minecraft", "block.iron_door.close"));
}
