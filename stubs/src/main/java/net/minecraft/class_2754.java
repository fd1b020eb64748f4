// Stand-in for Minecraft 1.20.1's EnumProperty (class_2754).
package net.minecraft;

public class class_2754<T extends Enum<T>> extends class_2769<T> {
    class_2754(String name, T first) { super(name, first); }
}
