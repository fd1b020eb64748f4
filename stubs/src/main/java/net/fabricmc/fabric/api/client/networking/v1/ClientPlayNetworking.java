// Stand-in for Fabric API's ClientPlayNetworking: receivers by channel; the stand-in game delivers the packets
// that arrived (PENDING) on each client tick.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.client.main.Main;

public final class ClientPlayNetworking {
    public static final Queue<Runnable> PENDING = new ArrayDeque<>();
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void receive(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        // Passes a fresh class_634 and a null sender, unlike Fabric API, which gives the
        // connection's own handler and a working sender.
        if (handler != null) handler.receive(Main.client, new class_634(), buf, null);
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
