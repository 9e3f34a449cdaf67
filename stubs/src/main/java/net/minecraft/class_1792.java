// Stand-in for the game's item type (Item).
package net.minecraft;

/**
 * An item type, compared by identity.
 */
public class class_1792 {
    private final String id;

    public class_1792(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
