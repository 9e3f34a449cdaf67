// Stand-in for the game's dispenser block entity, whose type droppers' block entity extends.
package net.minecraft;

public class class_2601 extends class_2586 {
    public class_2601(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
