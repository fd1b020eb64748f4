// Stand-in for Minecraft 1.20.1's NbtElement (class_2520): a tag that a compound or list can hold.
package net.minecraft;

public interface class_2520 {
    /** The tag type id: 10 for a compound, 9 for a list. */
    byte method_10711();
}
