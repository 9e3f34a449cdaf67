package meteordevelopment.meteorclient.utils.player;

import static meteordevelopment.meteorclient.MeteorClient.mc;

import net.minecraft.class_1661;
import net.minecraft.class_1792;

/**
 * Inventory helpers for the local player.
 */
public class InvUtils {
    /**
     * Slots 0-8 are the hotbar part of the 36 searched slots.
     */
    private static final int HOTBAR_SIZE = 9, MAIN_SIZE = 36;

    /**
     * Shared by all callers; -1 means nothing to return to.
     */
    private static int previousSlot = -1;

    private InvUtils() {
    }

    /**
     * Searches the hotbar, then the main inventory, for stacks of {@code item}.
     */
    public static FindItemResult find(class_1792 item) {
        if (mc.field_1724 == null) return new FindItemResult(-1, 0);
        class_1661 inventory = mc.field_1724.method_31548();

        int slot = -1, count = 0;
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (inventory.method_5438(i).method_7909() != item) continue;
            // Keeps the first match; count counts slots, not items.
            if (slot == -1) slot = i;
            count++;
        }
        return new FindItemResult(slot, count);
    }

    /**
     * Selects hotbar slot {@code slot}; with {@code swapBack} the slot held before the first such
     * swap is remembered for {@link #swapBack()}. False for a slot outside the hotbar.
     */
    public static boolean swap(int slot, boolean swapBack) {
        if (slot < 0 || slot >= HOTBAR_SIZE || mc.field_1724 == null) return false;
        class_1661 inventory = mc.field_1724.method_31548();

        // Only the first swap of a chain records the slot, so swapBack returns to where the chain
        // began. A swap without swapBack forgets it.
        if (swapBack && previousSlot == -1) previousSlot = inventory.method_67532();
        else if (!swapBack) previousSlot = -1;
        inventory.method_61496(slot);
        return true;
    }

    /**
     * Selects the slot remembered by {@link #swap(int, boolean)} again; false if none is.
     */
    public static boolean swapBack() {
        if (previousSlot == -1) return false;
        boolean swapped = swap(previousSlot, false);
        // Cleared here as well because swap returns false without clearing when there is no
        // player.
        previousSlot = -1;
        return swapped;
    }
}
