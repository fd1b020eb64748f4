// Stand-in for Minecraft 1.20.1's DoorBlock (class_2323), as the iron door: two halves that share OPEN, and a
// hand does not open it.
package net.minecraft;

public class class_2323 extends class_2248 {
    public class_2323(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12533, class_2756.field_12607).method_11657(class_2741.field_12537, false));
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12533, class_2741.field_12537);
    }

    @Override public class_2680 neighbourChanged(class_2680 state, class_1937 world, class_2338 pos, class_2338 from) {
        boolean lower = state.method_11654(class_2741.field_12533) == class_2756.field_12607;
        if (!from.equals(lower ? pos.method_10084() : pos.method_10074())) return state;
        class_2680 other = world.method_8320(from);
        if (other.method_26204() != this) return class_2246.field_10124.method_9564();
        // Copies one property here; Minecraft's door copies all but the half.
        return state.method_11657(class_2741.field_12537, other.method_11654(class_2741.field_12537));
    }
}
