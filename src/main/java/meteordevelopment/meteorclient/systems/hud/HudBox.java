package meteordevelopment.meteorclient.systems.hud;

/**
 * Position and size of a HUD element on screen.
 */
public class HudBox {
    public double x, y, width, height;

    public void setPos(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getRenderX() {
        return x;
    }

    public double getRenderY() {
        return y;
    }
}
