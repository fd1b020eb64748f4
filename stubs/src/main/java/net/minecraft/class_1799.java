// Stand-in for Minecraft 1.20.1's ItemStack (class_1799): an item and its NBT.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);
    private final class_1792 item;
    private class_2487 nbt;

    public class_1799(class_1792 item) { this.item = item; }

    public class_1792 method_7909() { return item; }
    /**
     * Only a null item counts as empty; Minecraft also counts air or zero.
     */
    public boolean method_7960() { return item == null; }
    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    @Override public String toString() {
        return item == null ? "empty" : class_7923.field_41178.method_10221(item) + (nbt == null ? "" : " " + nbt);
    }
}
