// Stand-in for the game's raycast hit result (HitResult).
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    public class_243 getPos() {
        return pos;
    }

    public abstract class_240 method_17783();

    /**
     * What was hit; {@code field_1332} is a block.
     */
    public enum class_240 {
        MISS,
        field_1332,
        ENTITY
    }
}
