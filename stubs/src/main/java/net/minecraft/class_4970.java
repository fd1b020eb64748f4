// Stand-in for Minecraft 1.20.1's AbstractBlock (class_4970), its Settings (class_2251) and AbstractBlockState
// (class_4971), whose use (method_26174) calls the block's method_9534 as vanilla's does.
package net.minecraft;

public abstract class class_4970 {
    public class_4970(class_2251 settings) {}

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {}

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {}

    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}

    /** The shape update a neighbour's change sends (vanilla's getStateForNeighborUpdate): the new state here. */
    public class_2680 neighbourChanged(class_2680 state, class_1937 world, class_2338 pos, class_2338 from) { return state; }

    public static class class_2251 {
        public static class_2251 method_9637() { return new class_2251(); }
    }

    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        public class_2248 method_26204() { return block; }

        /**
         * Only this block counts as air here, whereas vanilla's isAir is also true for cave air
         * and void air.
         */
        public boolean method_26215() { return block == class_2246.field_10124; }

        public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return block.method_9534((class_2680) this, world, hit.method_17777(), player, hand, hit);
        }
    }
}
