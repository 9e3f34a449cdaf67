// Stand-in for the game's block shape (VoxelShape).
package net.minecraft;

import java.util.List;

/**
 * A block shape: a list of boxes in block-local coordinates (0..1).
 */
public class class_265 {
    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL_CUBE = cuboid(0, 0, 0, 1, 1, 1);

    private final List<class_238> boxes;

    public class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public static class_265 empty() {
        return EMPTY;
    }

    public static class_265 fullCube() {
        return FULL_CUBE;
    }

    public static class_265 cuboid(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(List.of(new class_238(x1, y1, z1, x2, y2, z2)));
    }

    public List<class_238> method_1090() {
        return boxes;
    }
}
