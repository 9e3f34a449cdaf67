// Stand-in for the game's world chunk (WorldChunk).
package net.minecraft;

/**
 * A chunk belonging to a client world. Fill it before or after {@link class_638#loadChunk(class_2818)}; block
 * changes in a loaded world should go through {@link class_638#setBlockState}.
 */
public class class_2818 extends class_2791 {
    private final class_638 world;

    public class_2818(class_638 world, class_1923 pos) {
        super(pos);
        this.world = world;
    }

    public class_638 getWorld() {
        return world;
    }

    @Override
    protected void onChanged() {
        if (world != null) world.markChanged();
    }
}
