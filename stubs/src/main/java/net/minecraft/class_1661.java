// Stand-in for the game's player inventory (PlayerInventory).
package net.minecraft;

import java.util.Arrays;

/**
 * 36 slots; 0-8 are the hotbar, one of which is selected.
 */
public class class_1661 {
    public static final int SIZE = 36;

    private final class_1799[] stacks = new class_1799[SIZE];
    private volatile int selected;

    public class_1661() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    public class_1799 method_5438(int slot) {
        // Slots 36 and up read as empty here; in the game those indices hold armour and offhand
        // stacks.
        return slot >= 0 && slot < SIZE ? stacks[slot] : class_1799.EMPTY;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot < 0 || slot >= SIZE) throw new IndexOutOfBoundsException("slot " + slot);
        stacks[slot] = stack == null ? class_1799.EMPTY : stack;
    }

    public int method_67532() {
        return selected;
    }

    public void method_61496(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot " + slot);
        selected = slot;
    }

    public class_1799 getSelectedStack() {
        return method_5438(selected);
    }
}
