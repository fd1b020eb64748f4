package com.brivovia.network;

import com.brivovia.BrivoVia;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Server to client: put the camera at one cinematic step's pose (x, y, z, yaw, pitch). */
public class CinematicStartPacket {

    public static final class_2960 ID = new class_2960(BrivoVia.MOD_ID, "cinematic_start");

    public static void send(class_3222 player, double x, double y, double z, float yaw, float pitch) {
        class_2540 buf = PacketByteBufs.create();
        // Field order must match the reader in BrivoViaClient: x, y, z as doubles, then yaw and
        // pitch as floats.
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
        ServerPlayNetworking.send(player, ID, buf);
    }
}
