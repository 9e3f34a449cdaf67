/*
 * Queues quads and lines in world coordinates during a frame. On submit, it hands each shape to
 * the tessellator by kind and packed colour, then empties both queues. Boxes are built from eight
 * corners and the face and edge tables. excludeDir bits remove faces, along with any edge that
 * borders a removed face.
 */
package meteordevelopment.meteorclient.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_2338;
import net.minecraft.class_289;

/**
 * Collects world-space quads and lines for one frame and hands them to the host tessellator on submit().
 * Direction bits for excludeDir follow the host's direction order: 1 down, 2 up, 4 north, 8 south, 16 west, 32 east.
 */
public class Renderer3D {
    /**
     * points is a flat coordinate array: four xyz triples for a quad and two for a line.
     */
    public record Shape(double[] points, Color color) {}

    // Corner indices: bit 0 = x2, bit 1 = y2, bit 2 = z2.
    private static final int[][] FACES = {
        {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}, {0, 4, 6, 2}, {1, 3, 7, 5}
    };
    // Each edge: two corners and the two faces it borders.
    private static final int[][] EDGES = {
        {0, 1, 0, 2}, {4, 5, 0, 3}, {0, 4, 0, 4}, {1, 5, 0, 5},
        {2, 3, 1, 2}, {6, 7, 1, 3}, {2, 6, 1, 4}, {3, 7, 1, 5},
        {0, 2, 2, 4}, {1, 3, 2, 5}, {4, 6, 3, 4}, {5, 7, 3, 5}
    };

    private final List<Shape> faces = new ArrayList<>();
    private final List<Shape> lines = new ArrayList<>();

    public void box(double x1, double y1, double z1, double x2, double y2, double z2, Color side, Color line, ShapeMode mode, int excludeDir) {
        // Corner i takes x2, y2 or z2 according to its bits; for example, corner 5 (binary 101) is
        // x2, y1, z2.
        double[][] corners = new double[8][];
        for (int i = 0; i < 8; i++) {
            corners[i] = new double[] {(i & 1) == 0 ? x1 : x2, (i & 2) == 0 ? y1 : y2, (i & 4) == 0 ? z1 : z2};
        }

        if (mode.sides()) {
            for (int f = 0; f < 6; f++) {
                // Face f is skipped when bit f is set; for example, excludeDir 3 drops the bottom
                // and top faces.
                if ((excludeDir & (1 << f)) != 0) continue;
                int[] c = FACES[f];
                double[] p = corners[c[0]], q = corners[c[1]], r = corners[c[2]], s = corners[c[3]];
                quad(p[0], p[1], p[2], q[0], q[1], q[2], r[0], r[1], r[2], s[0], s[1], s[2], side);
            }
        }

        if (mode.lines()) {
            for (int[] e : EDGES) {
                // An edge is drawn only when neither of its bordering faces is excluded; with
                // excludeDir 2, all four top edges are dropped along with the top face.
                if ((excludeDir & (1 << e[2])) != 0 || (excludeDir & (1 << e[3])) != 0) continue;
                double[] a = corners[e[0]], b = corners[e[1]];
                line(a[0], a[1], a[2], b[0], b[1], b[2], line);
            }
        }
    }

    public void box(class_2338 pos, Color side, Color line, ShapeMode mode, int excludeDir) {
        double x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        // A block position covers one unit cube starting at its integer corner.
        box(x, y, z, x + 1, y + 1, z + 1, side, line, mode, excludeDir);
    }

    public void line(double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        lines.add(new Shape(new double[] {x1, y1, z1, x2, y2, z2}, new Color(color)));
    }

    public void quad(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, double x4, double y4, double z4, Color color) {
        faces.add(new Shape(new double[] {x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4}, new Color(color)));
    }

    public void submit() {
        class_289 tessellator = class_289.method_1348();
        for (Shape face : faces) tessellator.add("quad", face.color().getPacked(), face.points());
        for (Shape line : lines) tessellator.add("line", line.color().getPacked(), line.points());
        // Clearing after submit means a renderer used again starts empty.
        faces.clear();
        lines.clear();
    }
}
