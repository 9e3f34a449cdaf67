// Stand-in for the game's shulker box block entity.
package net.minecraft;

public class class_2627 extends class_2586 {
    public class_2627(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
