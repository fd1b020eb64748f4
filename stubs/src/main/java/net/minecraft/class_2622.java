// Stand-in for Minecraft 1.20.1's BlockEntityUpdateS2CPacket (class_2622): a position and the block entity's
// initial chunk data NBT.
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    final class_2338 pos;
    final class_2487 nbt;

    private class_2622(class_2338 pos, class_2487 nbt) { this.pos = pos; this.nbt = nbt; }

    /**
     * Unlike vanilla's, this packet keeps no block entity type.
     */
    public static class_2622 method_38585(class_2586 be) { return new class_2622(be.field_11867, be.method_16887()); }
}
