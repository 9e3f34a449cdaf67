// Stand-in for the game's block entity (BlockEntity).
package net.minecraft;

/**
 * Extra data at a block position, created by the chunk when a block that has one is set.
 */
public class class_2586 {
    private final class_2338 pos;
    private volatile class_2680 state;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos.method_10062();
        this.state = state;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_2680 method_11010() {
        return state;
    }

    public void setCachedState(class_2680 state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + state + " at " + pos + "}";
    }
}
