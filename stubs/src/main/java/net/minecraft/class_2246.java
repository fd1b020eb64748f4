// Stand-in for Minecraft 1.20.1's Blocks (class_2246): the vanilla blocks the stand-in game places.
package net.minecraft;

/**
 * Only these five blocks exist here; Minecraft registers every vanilla block.
 */
public class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10340 = register("stone", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_9973 = register("iron_door", new class_2323(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10363 = register("lever", new class_2401(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10524 = register("redstone_lamp", new class_2453(class_4970.class_2251.method_9637()));

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), block);
    }
}
