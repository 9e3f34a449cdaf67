// Stand-in for the game's block hit result (BlockHitResult).
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean missed;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos) {
        this(pos, side, blockPos, false);
    }

    /** A hit on the given face of a block, at the face's centre. */
    public class_3965(class_2338 blockPos, class_2350 side) {
        // The game's block hit result has no such constructor; here the hit point is the block's
        // centre moved half a block out along the face.
        this(blockPos.method_46558().method_1031(side.getOffsetX() * 0.5, side.getOffsetY() * 0.5, side.getOffsetZ() * 0.5), side, blockPos, false);
    }

    private class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean missed) {
        super(pos);
        this.side = side;
        this.blockPos = blockPos == null ? null : blockPos.method_10062();
        this.missed = missed;
    }

    /** A hit of nothing (type MISS). */
    public static class_3965 method_17778(class_243 pos, class_2350 side, class_2338 blockPos) {
        return new class_3965(pos, side, blockPos, true);
    }

    public class_2338 method_17777() {
        return blockPos;
    }

    public class_2350 getSide() {
        return side;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.MISS : class_240.field_1332;
    }

    @Override
    public String toString() {
        return "BlockHitResult{" + method_17783() + " " + blockPos + " " + side + "}";
    }
}
