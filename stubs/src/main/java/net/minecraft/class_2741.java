// Stand-in for Minecraft 1.20.1's Properties (class_2741): the block state properties the mod uses.
package net.minecraft;

public class class_2741 {
    public static final class_2746 field_12537 = class_2746.method_11825("open");
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    public static final class_2754<class_2756> field_12533 = new class_2754<>("half", class_2756.field_12609);
}
