// Stand-in for Minecraft 1.20.1's PlayerEntity (class_1657): an inventory whose selected slot is the main hand,
// and messages printed in English.
package net.minecraft;

import net.minecraft.client.main.Main;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();

    public class_1661 method_31548() { return inventory; }

    /**
     * Hand ignored: always the selected slot.
     */
    public class_1799 method_5998(class_1268 hand) { return inventory.method_5438(inventory.field_7545); }

    public void method_7353(class_2561 message, boolean overlay) { Main.out.println("message: " + message.getString()); }
}
