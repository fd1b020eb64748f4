// Stand-in for Minecraft 1.20.1's ServerChunkManager (class_3215): marking a block for update sends its block
// entity's update packet, printed here.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_3215 {
    private final class_3218 world;

    class_3215(class_3218 world) { this.world = world; }

    /**
     * The packet is sent at once here, whereas vanilla sends it with the chunk's next update.
     */
    public void method_14128(class_2338 pos) {
        class_2586 be = world.method_8321(pos);
        if (be != null && be.method_38235() instanceof class_2622 packet) Main.out.println("packet block_entity_update " + packet.pos + " " + packet.nbt);
    }
}
