// Stand-in for the game's furnace block entity.
package net.minecraft;

public class class_2609 extends class_2586 {
    public class_2609(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
