// Stand-in for the tessellator (Tessellator): collects every shape the mod draws outside a DrawContext.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_289 {
    /** A shape: kind (e.g. "line", "quad"), its points as x, y(, z) runs, and its ARGB colour. */
    public record Shape(String kind, double[] points, int argb) {
    }

    private static final class_289 INSTANCE = new class_289();

    private final List<Shape> shapes = new ArrayList<>();

    public static class_289 method_1348() {
        return INSTANCE;
    }

    public synchronized void add(String kind, int argb, double... points) {
        shapes.add(new Shape(kind, points.clone(), argb));
    }

    public synchronized List<Shape> shapes() {
        return List.copyOf(shapes);
    }

    public synchronized void clear() {
        shapes.clear();
    }
}
