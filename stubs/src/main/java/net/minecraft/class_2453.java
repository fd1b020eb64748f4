// Stand-in for Minecraft 1.20.1's RedstoneLampBlock (class_2453): a lit lamp with no redstone power schedules
// a tick on a neighbour update, and that tick puts it out. Nothing in the stand-in gives redstone power.
package net.minecraft;

public class class_2453 extends class_2248 {
    public class_2453(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12548, false));
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12548);
    }

    @Override public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        if (!world.field_9236 && state.method_11654(class_2741.field_12548)) world.method_39279(pos, this, 4);
    }

    @Override public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (state.method_11654(class_2741.field_12548)) world.method_8652(pos, state.method_11657(class_2741.field_12548, false), 2);
    }
}
