// Stand-in for the game's barrel block entity.
package net.minecraft;

public class class_3719 extends class_2586 {
    public class_3719(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
