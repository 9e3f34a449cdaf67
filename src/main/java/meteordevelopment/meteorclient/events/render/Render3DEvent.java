package meteordevelopment.meteorclient.events.render;

import meteordevelopment.meteorclient.renderer.Renderer3D;

/**
 * Posted each frame while the world is drawn; shapes go through {@link #renderer}.
 */
public class Render3DEvent {
    /**
     * Shapes drawn through this renderer belong to the current frame only.
     */
    public Renderer3D renderer;
    public float tickDelta;

    public Render3DEvent(Renderer3D renderer, float tickDelta) {
        this.renderer = renderer;
        this.tickDelta = tickDelta;
    }
}
