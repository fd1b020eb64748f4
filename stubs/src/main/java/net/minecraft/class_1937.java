// Stand-in for Minecraft 1.20.1's World (class_1937): block states and block entities by position, air
// elsewhere. Setting a state runs the old block's onStateReplaced, creates the block entity a block provides,
// sends neighbour updates with flag 1 and shape updates unless flag 16 is set, and prints the change.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.main.Main;

public abstract class class_1937 implements class_1922 {
    /**
     * Fixed at false, so every world here acts as a server world, unlike Minecraft, whose client
     * worlds set it true.
     */
    public final boolean field_9236 = false;
    public final class_5819 field_9229 = new class_5819();
    final Map<class_2338, class_2680> states = new HashMap<>();
    public final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    final List<ScheduledTick> scheduled = new ArrayList<>();
    long time;

    record ScheduledTick(class_2338 pos, class_2248 block, long due) {}

    public boolean method_8608() { return field_9236; }

    public abstract List<? extends class_1657> method_18456();

    public class_2680 method_8320(class_2338 pos) { return states.getOrDefault(pos, class_2246.field_10124.method_9564()); }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        Main.out.println(pos + " is " + state);
        old.method_26204().method_9536(old, this, pos, state, false);
        if (old.method_26204() != state.method_26204()) blockEntities.remove(pos);
        if (state.method_26204() instanceof class_2343 provider && !blockEntities.containsKey(pos)) {
            class_2586 be = provider.method_10123(pos, state);
            be.method_31662(this);
            blockEntities.put(pos, be);
        }
        for (class_2338 n : pos.neighbours()) {
            class_2680 ns = method_8320(n);
            if ((flags & 1) != 0) ns.method_26204().method_9612(ns, this, n, state.method_26204(), pos, false);
            class_2680 updated = (flags & 16) == 0 ? ns.method_26204().neighbourChanged(ns, this, n, pos) : ns;
            if (!updated.equals(ns)) method_8652(n, updated, flags & ~1);
        }
        return true;
    }

    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        for (ScheduledTick t : scheduled) if (t.pos().equals(pos) && t.block() == block) return;
        scheduled.add(new ScheduledTick(pos, block, time + delay));
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only prints the sound; Minecraft sends it to nearby players other than the one given.
        Main.out.println("sound " + sound.method_14833() + " at " + pos);
    }
}
