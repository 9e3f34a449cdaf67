/*
 * Converts widget coordinates in doubles to the host draw context's integer calls, with colours
 * passed as packed ints. It keeps the theme only to scale text.
 */
package meteordevelopment.meteorclient.gui.renderer;

import org.joml.Matrix3x2fStack;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_332;

/**
 * Draws GUI widgets onto the host draw context.
 */
public class GuiRenderer {
    public final class_332 drawContext;
    public final GuiTheme theme;

    public GuiRenderer(class_332 drawContext, GuiTheme theme) {
        this.drawContext = drawContext;
        this.theme = theme;
    }

    public void quad(double x, double y, double width, double height, Color color) {
        // A null colour draws nothing, so callers can pass one to skip a fill.
        if (color == null) return;
        // The host call takes corners, not a size, and each corner is rounded on its own: x 1.4
        // with width 2.4 fills from 1 to 4.
        drawContext.method_25294((int) Math.round(x), (int) Math.round(y), (int) Math.round(x + width), (int) Math.round(y + height), color.getPacked());
    }

    /**
     * Draws text at the theme's scale with its top-left corner at x, y.
     */
    public void text(String text, double x, double y, Color color) {
        double scale = theme.scale(1);
        // At scale 1 the text is drawn directly, with no matrix push.
        if (scale == 1) {
            drawContext.method_51433(MeteorClient.mc.field_1772, text, (int) Math.round(x), (int) Math.round(y), color.getPacked(), false);
            return;
        }

        // Otherwise the stack is moved to x, y and scaled, so the text drawn at the origin grows
        // from its top-left corner. The pop restores the stack for later draws.
        Matrix3x2fStack matrices = drawContext.method_51448();
        matrices.pushMatrix();
        matrices.translate((float) x, (float) y);
        matrices.scale((float) scale);
        drawContext.method_51433(MeteorClient.mc.field_1772, text, 0, 0, color.getPacked(), false);
        matrices.popMatrix();
    }
}
