// The stand-in game: one server world ("overworld") and a second one ("nether") to travel to, one player and
// its client, played by commands read one a line, each printing what happened. See the README for the commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

public class Main {
    public static PrintStream out = System.out;
    public static class_310 client;
    /** The game's bootstrap: the vanilla blocks are registered before the mods initialize. */
    static final class_2248 AIR = class_2246.field_10124;

    private final Map<String, class_3218> worlds = new LinkedHashMap<>();
    private final class_3222 player = new class_3222();
    private String view;

    private Main() {
        worlds.put("overworld", new class_3218());
        worlds.put("nether", new class_3218());
        travel("overworld");
        view = view();
    }

    /**
     * The game's entry point starts a client from its program arguments. Here each line that is
     * not blank and does not start with # is one command, and a RuntimeException it throws is
     * printed rather than passed on, so a script runs to its end.
     */
    public static void run(Reader commands, PrintStream output) throws IOException {
        out = output;
        client = new class_310();
        ClientPlayNetworking.PENDING.clear();
        Main game = new Main();
        BufferedReader in = new BufferedReader(commands);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                game.command(line.split("\\s+"));
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        }
    }

    private void command(String[] a) {
        class_3218 world = player.method_51469();
        class_1799 held = player.method_5998(class_1268.field_5808);
        switch (a[0]) {
            case "place" -> {
                class_2248 block = class_7923.field_41175.method_10223(id(a[1]));
                if (block == null) { out.println("unknown block " + a[1]); return; }
                class_2338 pos = pos(a, 2);
                world.method_8652(pos, block.method_9564(), 3);
                if (block instanceof class_2323) {
                    world.method_8652(pos.method_10084(), block.method_9564().method_11657(class_2741.field_12533, class_2756.field_12609), 3);
                }
            }
            case "break" -> world.method_8652(pos(a, 1), AIR.method_9564(), 3);
            case "give" -> give(a[1]);
            case "sneak" -> player.sneaking = a[1].equals("on");
            case "look" -> {
                player.x = Double.parseDouble(a[1]);
                player.y = Double.parseDouble(a[2]);
                player.z = Double.parseDouble(a[3]);
                player.yaw = Float.parseFloat(a[4]);
                player.pitch = Float.parseFloat(a[5]);
            }
            case "use" -> {
                if (a.length == 1) {
                    if (!held.method_7960()) held.method_7909().method_7836(world, player, class_1268.field_5808);
                    return;
                }
                class_3965 hit = new class_3965(pos(a, 1));
                // As vanilla: the block's use runs first unless the player sneaks with an item in hand.
                if (!(player.method_5715() && !held.method_7960())
                        && world.method_8320(hit.method_17777()).method_26174(world, player, class_1268.field_5808, hit).method_23665()) return;
                if (!held.method_7960()) held.method_7909().method_7884(new class_1838(player, class_1268.field_5808, hit));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) tick();
            }
            case "show" -> {
                class_2338 pos = pos(a, 1);
                class_2586 be = world.method_8321(pos);
                out.println(pos + " is " + world.method_8320(pos) + (be == null ? "" : " " + be.method_38244()));
            }
            case "hand" -> out.println("hand " + held);
            case "camera" -> out.println(view());
            case "travel" -> travel(a[1]);
            case "restart" -> restart();
            default -> out.println("unknown command " + a[0]);
        }
    }

    private static class_2960 id(String name) {
        return name.contains(":") ? new class_2960(name.substring(0, name.indexOf(':')), name.substring(name.indexOf(':') + 1)) : new class_2960("minecraft", name);
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** Puts the item (or nothing, for "air") in the hand; what was held moves to the first free slot. */
    private void give(String name) {
        class_1792 item = class_7923.field_41178.method_10223(id(name));
        if (item == null && !name.equals("air")) { out.println("unknown item " + name); return; }
        class_1661 inventory = player.method_31548();
        class_1799 old = inventory.method_5438(inventory.field_7545);
        for (int i = 0; i < inventory.method_5439() && !old.method_7960(); i++) {
            if (i != inventory.field_7545 && inventory.method_5438(i).method_7960()) {
                inventory.method_5447(i, old);
                break;
            }
        }
        inventory.method_5447(inventory.field_7545, item == null ? class_1799.field_8037 : new class_1799(item));
        out.println("hand " + inventory.method_5438(inventory.field_7545));
    }

    private void travel(String name) {
        class_3218 to = worlds.get(name);
        if (to == null) { out.println("unknown world " + name); return; }
        if (player.world != null) player.method_51469().method_18456().remove(player);
        to.method_18456().add(player);
        player.world = to;
        out.println("player is in " + name);
    }

    /** A server tick in every world, then a client tick: packets, the client's tasks, the camera. */
    private void tick() {
        // Server and client share this one thread, so packets sent during the world ticks are
        // handled in this same call; in the game they pass between threads and may arrive later.
        for (class_3218 world : worlds.values()) {
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        while (!ClientPlayNetworking.PENDING.isEmpty()) ClientPlayNetworking.PENDING.poll().run();
        client.runTasks();
        String now = view();
        if (!now.equals(view)) out.println(view = now);
    }

    private String view() {
        client.camera.method_19321(player.method_37908(), player, false, false, 1.0f);
        return "camera " + client.camera + (client.field_1690.field_1842 ? ", HUD hidden" : ", HUD shown");
    }

    /** What a server restart does to the worlds: every block entity saved to NBT and made anew from it. */
    private void restart() {
        for (class_3218 world : worlds.values()) {
            for (Map.Entry<class_2338, class_2586> old : new ArrayList<>(world.blockEntities.entrySet())) {
                class_2338 pos = old.getKey();
                class_2680 state = world.method_8320(pos);
                // The game rebuilds a block entity from the id saved in its NBT; here the type
                // comes from the block now at that position, and the data from method_38244
                // carries no id or position.
                class_2586 be = ((class_2343) state.method_26204()).method_10123(pos, state);
                be.method_11014(old.getValue().method_38244());
                be.method_31662(world);
                world.blockEntities.put(pos, be);
            }
        }
        out.println("restarted");
    }
}
