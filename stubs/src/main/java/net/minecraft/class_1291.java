// Stand-in for the game's status effect type (StatusEffect).
package net.minecraft;

public class class_1291 {
    private final String id;

    public class_1291(String id) {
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
