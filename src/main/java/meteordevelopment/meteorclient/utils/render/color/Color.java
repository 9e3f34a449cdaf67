/*
 * Keeps four 0-255 components in public fields and packs them into one ARGB int, which also serves
 * as the hash. Constructors and set clamp, so (300, -5, 0) becomes (255, 0, 0, 255); direct field
 * writes skip that, so getPacked clamps again.
 */
package meteordevelopment.meteorclient.utils.render.color;

/**
 * An RGBA colour with 0-255 components (clamped on construction and {@link #set}).
 */
public class Color {
    public static final Color WHITE = new Color(255, 255, 255);

    public int r, g, b, a;

    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public Color(int r, int g, int b, int a) {
        this.r = clamp(r);
        this.g = clamp(g);
        this.b = clamp(b);
        this.a = clamp(a);
    }

    public Color(Color color) {
        this(color.r, color.g, color.b, color.a);
    }

    public Color set(Color color) {
        r = clamp(color.r);
        g = clamp(color.g);
        b = clamp(color.b);
        a = clamp(color.a);
        return this;
    }

    /**
     * The colour as one ARGB int.
     */
    public int getPacked() {
        // Alpha takes the top byte, so opaque colours pack to negative ints; WHITE packs to -1.
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    @Override
    public boolean equals(Object o) {
        // Any subclass with equal components matches, so a SettingColor equals a plain Color.
        return o instanceof Color c && c.r == r && c.g == g && c.b == b && c.a == a;
    }

    @Override
    public int hashCode() {
        return getPacked();
    }

    @Override
    public String toString() {
        return "Color(" + r + ", " + g + ", " + b + ", " + a + ")";
    }
}
