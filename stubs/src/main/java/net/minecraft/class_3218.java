// Stand-in for Minecraft 1.20.1's ServerWorld (class_3218): its players, and a tick that runs the scheduled
// ticks that are due and then the block entity tickers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();
    private final class_3215 chunkManager = new class_3215(this);

    @Override public List<class_3222> method_18456() { return players; }

    public class_3215 method_14178() { return chunkManager; }

    /**
     * Only scheduled block ticks and block entity tickers run here, while the game's world tick
     * also runs entities, weather, chunks and more.
     */
    public void tick() {
        time++;
        for (ScheduledTick t : new ArrayList<>(scheduled)) {
            if (t.due() > time) continue;
            scheduled.remove(t);
            class_2680 state = method_8320(t.pos());
            if (state.method_26204() == t.block()) state.method_26204().method_9588(state, this, t.pos(), field_9229);
        }
        for (class_2586 be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
    }

    private <T extends class_2586> void tickBlockEntity(T be) {
        class_2680 state = method_8320(be.field_11867);
        @SuppressWarnings("unchecked")
        class_5558<T> ticker = state.method_26204() instanceof class_2343 p ? p.method_31645(this, state, (class_2591<T>) be.method_11017()) : null;
        if (ticker != null) ticker.method_31703(this, be.field_11867, state, be);
    }
}
