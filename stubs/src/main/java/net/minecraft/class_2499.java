// Stand-in for Minecraft 1.20.1's NbtList (class_2499): a list of tags.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public byte method_10711() { return 9; }

    /**
     * Bad index throws; Minecraft's returns empty.
     */
    public class_2487 method_10602(int index) { return get(index) instanceof class_2487 c ? c : new class_2487(); }

    public class_2520 method_10536(int index) { return remove(index); }
}
