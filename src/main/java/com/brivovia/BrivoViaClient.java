/*
 * Client start-up: registers receivers for the two cinematic packets. A start packet's pose goes
 * to CinematicCameraController.start. An end packet has no payload and goes to
 * CinematicCameraController.end. Both calls are queued on the client through client.execute.
 */
package com.brivovia;

import com.brivovia.cinematics.CinematicCameraController;
import com.brivovia.network.CinematicEndPacket;
import com.brivovia.network.CinematicStartPacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class BrivoViaClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Packets arrive off the client thread, so the camera is moved through client.execute
        ClientPlayNetworking.registerGlobalReceiver(CinematicStartPacket.ID, (client, handler, buf, sender) -> {
            // Reads must follow the write order of CinematicStartPacket.send: x, y, z, then yaw
            // and pitch. Reading them here lets the queued task capture plain values rather than
            // the buffer.
            double x = buf.readDouble(), y = buf.readDouble(), z = buf.readDouble();
            float yaw = buf.readFloat(), pitch = buf.readFloat();
            client.execute(() -> CinematicCameraController.start(client, x, y, z, yaw, pitch));
        });
        ClientPlayNetworking.registerGlobalReceiver(CinematicEndPacket.ID,
                (client, handler, buf, sender) -> client.execute(() -> CinematicCameraController.end(client)));
    }
}
