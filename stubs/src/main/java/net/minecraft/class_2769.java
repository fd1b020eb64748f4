// Stand-in for Minecraft 1.20.1's Property (class_2769): a named block state property; a new state takes its
// first value, as vanilla's state manager does.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
    final String name;
    final T first;

    protected class_2769(String name, T first) { this.name = name; this.first = first; }
}
