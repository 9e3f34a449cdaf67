package meteordevelopment.meteorclient.systems.hud;

/**
 * An element drawn on the HUD inside its box.
 */
public abstract class HudElement {
    public final HudElementInfo<?> info;
    public final HudBox box = new HudBox();

    public HudElement(HudElementInfo<?> info) {
        this.info = info;
    }

    public abstract void render(HudRenderer renderer);
}
