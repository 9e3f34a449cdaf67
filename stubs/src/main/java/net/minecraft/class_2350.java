// Stand-in for the game's direction enum (Direction) and its axis enum (Direction.Axis).
package net.minecraft;

public enum class_2350 {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int getOffsetX() {
        return dx;
    }

    public int getOffsetY() {
        return dy;
    }

    public int getOffsetZ() {
        return dz;
    }

    /**
     * An axis; {@code field_11052} is the vertical (Y) axis.
     */
    public enum class_2351 {
        X,
        field_11052,
        Z
    }
}
