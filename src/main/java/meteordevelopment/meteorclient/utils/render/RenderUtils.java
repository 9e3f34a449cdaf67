/*
 * Turns rounded rectangles into flat x, y point lists and passes them, tagged "polygon" or
 * "outline", with an ARGB colour to class_289.method_1348(). Both public methods get their points
 * from roundedRect, which walks the four corner arcs and can map each point through a 2D matrix
 * stack.
 */
package meteordevelopment.meteorclient.utils.render;

import java.awt.Color;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.class_243;
import net.minecraft.class_289;
import net.minecraft.class_332;

/**
 * Render helpers: the tracer start point and rounded 2D shapes, handed to the host tessellator.
 */
public class RenderUtils {
    public static class_243 center = new class_243(0, 0, 0);

    private RenderUtils() {
    }

    public static void renderRoundedQuad(Matrix3x2fStack matrices, Color color, double x1, double y1, double x2, double y2, double radius, double samples) {
        double[] points = roundedRect(matrices, x1, y1, x2, y2, radius, radius, radius, radius, samples);
        class_289.method_1348().add("polygon", color.getRGB(), points);
    }

    public static void renderRoundedOutline(class_332 context, Color color, double x1, double y1, double x2, double y2, double r1, double r2, double r3, double r4, double width, double samples) {
        Matrix3x2fStack matrices = context.method_51448();
        // The inner ring is inset by width and each radius shrinks by width, floored at zero: a
        // 2-wide border on radius 5 gives inner radius 3.
        double[] outer = roundedRect(matrices, x1, y1, x2, y2, r1, r2, r3, r4, samples);
        double[] inner = roundedRect(matrices, x1 + width, y1 + width, x2 - width, y2 - width,
            Math.max(0, r1 - width), Math.max(0, r2 - width), Math.max(0, r3 - width), Math.max(0, r4 - width), samples);

        // Outer points first, then inner; each holds 8 times samples doubles, so the list splits
        // at its midpoint.
        double[] points = new double[outer.length + inner.length];
        System.arraycopy(outer, 0, points, 0, outer.length);
        System.arraycopy(inner, 0, points, outer.length, inner.length);
        class_289.method_1348().add("outline", color.getRGB(), points);
    }

    /**
     * Clockwise outline from the top-left corner; radii are top-left, top-right, bottom-right, bottom-left.
     * Returns x, y pairs, samples points a corner.
     */
    private static double[] roundedRect(Matrix3x2fStack matrices, double x1, double y1, double x2, double y2, double r1, double r2, double r3, double r4, double samples) {
        // Fractional samples truncate; anything below one gives one point per corner.
        int n = Math.max(1, (int) samples);
        // Radii are capped at half the shorter side so arcs cannot cross; an inverted rectangle
        // caps them at zero.
        double max = Math.max(0, Math.min(x2 - x1, y2 - y1) / 2);
        // Each row: corner x, corner y, radius, start angle in degrees, and the signs that move
        // the arc centre inward.
        double[][] corners = {
            {x1, y1, Math.min(r1, max), 180, 1, 1}, {x2, y1, Math.min(r2, max), 270, -1, 1},
            {x2, y2, Math.min(r3, max), 0, -1, -1}, {x1, y2, Math.min(r4, max), 90, 1, -1}
        };

        double[] points = new double[4 * n * 2];
        Vector2f v = new Vector2f();
        int i = 0;
        for (double[] c : corners) {
            double r = c[2];
            // Top-left corner (0, 0) with radius 4 centres at (4, 4); 180 degrees gives (0, 4),
            // 270 gives (4, 0), running from the left edge to the top edge.
            double cx = c[0] + c[4] * r;
            double cy = c[1] + c[5] * r;
            for (int s = 0; s < n; s++) {
                // A single sample sits at 45 degrees into the arc; more samples spread evenly over
                // 0 to 90 degrees inclusive.
                double angle = Math.toRadians(c[3] + (n == 1 ? 45 : 90.0 * s / (n - 1)));
                double px = cx + Math.cos(angle) * r;
                double py = cy + Math.sin(angle) * r;
                // Points pass through the stack at float precision; a null stack keeps raw
                // coordinates.
                if (matrices != null) {
                    matrices.transformPosition((float) px, (float) py, v);
                    px = v.x;
                    py = v.y;
                }
                points[i++] = px;
                points[i++] = py;
            }
        }
        return points;
    }
}
