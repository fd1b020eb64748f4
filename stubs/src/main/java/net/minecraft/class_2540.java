// Stand-in for Minecraft 1.20.1's PacketByteBuf (class_2540): values read back in the order written.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_2540 {
    /**
     * Fixed at 1024 bytes here, unlike vanilla's buffer, which grows as it is written.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);
    private int read;

    public class_2540 writeDouble(double value) { bytes.putDouble(value); return this; }
    public class_2540 writeFloat(float value) { bytes.putFloat(value); return this; }
    public double readDouble() { read += 8; return bytes.getDouble(read - 8); }
    public float readFloat() { read += 4; return bytes.getFloat(read - 4); }
}
