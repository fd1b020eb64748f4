// Stand-in for Fabric API's ServerPlayNetworking: a packet sent to a player is printed and reaches the client's
// receiver on the next client tick.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

public final class ServerPlayNetworking {
    /**
     * Ignores the player, unlike Fabric API.
     */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        Main.out.println("packet " + channel);
        ClientPlayNetworking.PENDING.add(() -> ClientPlayNetworking.receive(channel, buf));
    }
}
