package meteordevelopment.meteorclient.utils.render.color;

/**
 * The colour type a colour setting holds.
 */
public class SettingColor extends Color {
    /**
     * Adds no state; Color clamps the components as usual.
     */
    public SettingColor(int r, int g, int b) {
        super(r, g, b);
    }

    public SettingColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }

    public SettingColor(Color color) {
        super(color);
    }
}
