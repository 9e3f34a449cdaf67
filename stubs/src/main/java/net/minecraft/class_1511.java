// Stand-in for the game's end crystal (EndCrystalEntity).
package net.minecraft;

public class class_1511 extends class_1297 {
    public class_1511() {
        super(2.0f, 2.0f);
    }
}
