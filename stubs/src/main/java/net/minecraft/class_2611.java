// Stand-in for the game's ender chest block entity.
package net.minecraft;

public class class_2611 extends class_2586 {
    public class_2611(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
