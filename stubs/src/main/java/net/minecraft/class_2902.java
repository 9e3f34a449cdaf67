// Stand-in for the game's heightmap (Heightmap).
package net.minecraft;

/**
 * A chunk's heightmap, read from the chunk's blocks when asked.
 */
public class class_2902 {
    private final class_2791 chunk;
    private final class_2903 type;

    public class_2902(class_2791 chunk, class_2903 type) {
        this.chunk = chunk;
        this.type = type;
    }

    /** One above the Y of the top block in the column that the type counts; the bottom if there is none. */
    public int method_12603(int localX, int localZ) {
        return chunk.topY(localX & 15, localZ & 15, type);
    }

    /**
     * Heightmap type; {@code field_13202} counts every block that is not air, water included.
     */
    public enum class_2903 {
        field_13202;

        public boolean counts(class_2680 state) {
            return !state.method_26215();
        }
    }
}
