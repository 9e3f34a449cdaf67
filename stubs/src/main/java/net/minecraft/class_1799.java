// Stand-in for the game's item stack (ItemStack).
package net.minecraft;

/**
 * An item and a count; empty when the item is air or the count is not positive.
 */
public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1802.AIR, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item == null ? class_1802.AIR : item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public class_1799 copy() {
        return method_7960() ? EMPTY : new class_1799(item, count);
    }

    @Override
    public String toString() {
        return getCount() + " " + method_7909();
    }
}
