// Stand-in for the game's beehive block class (BeehiveBlock), used for bee nests and beehives.
package net.minecraft;

public class class_4481 extends class_2248 {
    /** Honey level, 0 to 5. */
    public static final class_2769<Integer> field_20420 = class_2769.ofInt("honey_level", 0, 5);

    public class_4481(String id) {
        super(id);
        properties(class_2741.FACING, field_20420);
        blockEntity(class_2586::new);
    }
}
