package com.brivovia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.loader.Launch;

/** Plays commands in a new stand-in game, launched as Fabric would, and returns what it printed. */
final class Game {
    static String play(String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launch.play(new StringReader(String.join("\n", commands)), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What the n-th (from 1) run of a command printed. */
    static String section(String output, String command, int n) {
        // Each command's output starts with a "> command" echo line.
        String[] parts = output.split("(?m)^> ");
        for (String part : parts) {
            // The exact match on command plus newline keeps "use" from matching "use 0 0 0". Only
            // matching runs count down n.
            if (part.startsWith(command + "\n") && --n == 0) return part.substring(command.length() + 1);
        }
        throw new AssertionError("no run " + n + " of " + command + " in\n" + output);
    }
}
