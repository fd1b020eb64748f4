// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): the options, the camera, and the tasks handed to
// the client thread with execute.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    public final class_315 field_1690 = new class_315();
    public final class_4184 camera = new class_4184();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * This always queues, whereas vanilla runs the task at once when called on the client thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }
}
