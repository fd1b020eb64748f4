// Stand-in for Minecraft 1.20.1's BlockPos (class_2338): an immutable block position with value equality.
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public class_2338 method_10074() { return new class_2338(x, y - 1, z); }
    public class_2338 method_10084() { return new class_2338(x, y + 1, z); }

    /** The six neighbours, as the game's updates reach them. */
    public class_2338[] neighbours() {
        return new class_2338[] { method_10074(), method_10084(), new class_2338(x - 1, y, z),
                new class_2338(x + 1, y, z), new class_2338(x, y, z - 1), new class_2338(x, y, z + 1) };
    }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return x + " " + y + " " + z; }
}
