// Stand-in for Minecraft 1.20.1's LeverBlock (class_2401): using it flips POWERED.
package net.minecraft;

public class class_2401 extends class_2248 {
    public class_2401(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12484, false));
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12484);
    }

    @Override public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only flips POWERED; Minecraft's lever also clicks and updates the blocks it powers.
        world.method_8652(pos, state.method_11657(class_2741.field_12484, !state.method_11654(class_2741.field_12484)), 3);
        return class_1269.field_5812;
    }
}
