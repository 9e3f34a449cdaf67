// Stand-in for the game's wandering trader (WanderingTraderEntity).
package net.minecraft;

public class class_3989 extends class_1309 {
    public class_3989() {
        super(0.6f, 1.95f);
    }
}
