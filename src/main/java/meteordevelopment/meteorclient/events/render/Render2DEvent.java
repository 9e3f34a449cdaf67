package meteordevelopment.meteorclient.events.render;

import net.minecraft.class_332;

/**
 * Posted each frame while the HUD is drawn.
 */
public class Render2DEvent {
    public class_332 drawContext;
    /**
     * tickDelta is the part of the current tick elapsed at this frame.
     */
    public float tickDelta;

    public Render2DEvent(class_332 drawContext, float tickDelta) {
        this.drawContext = drawContext;
        this.tickDelta = tickDelta;
    }
}
