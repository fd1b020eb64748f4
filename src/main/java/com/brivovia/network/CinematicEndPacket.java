package com.brivovia.network;

import com.brivovia.BrivoVia;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Server to client: the cinematic is over; give the player's camera and HUD back. */
public class CinematicEndPacket {

    public static final class_2960 ID = new class_2960(BrivoVia.MOD_ID, "cinematic_end");

    public static void send(class_3222 player) {
        // Empty payload; the client receiver reads nothing.
        ServerPlayNetworking.send(player, ID, PacketByteBufs.create());
    }
}
