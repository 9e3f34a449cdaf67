package meteordevelopment.meteorclient.systems.hud;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_332;

/**
 * Draws HUD elements onto the host draw context, so its matrix stack applies.
 */
public class HudRenderer {
    public final class_332 drawContext;
    public final float delta;

    public HudRenderer(class_332 drawContext, float delta) {
        this.drawContext = drawContext;
        this.delta = delta;
    }

    public void quad(double x, double y, double width, double height, Color color) {
        drawContext.method_25294((int) Math.round(x), (int) Math.round(y), (int) Math.round(x + width), (int) Math.round(y + height), color.getPacked());
    }

    public double text(String text, double x, double y, Color color, boolean shadow) {
        drawContext.method_51433(MeteorClient.mc.field_1772, text, (int) Math.round(x), (int) Math.round(y), color.getPacked(), shadow);
        return MeteorClient.mc.field_1772.method_1727(text);
    }
}
