// Stand-in for the game's pillager (PillagerEntity).
package net.minecraft;

public class class_1604 extends class_1309 {
    public class_1604() {
        super(0.6f, 1.95f);
    }
}
