/*
 * Draws each notification from the MeteorNotifications system as a stacked card inside the
 * element's box, then resizes the box to fit. render walks the list in order, placing the nth
 * entry n*40 pixels down and shifting it sideways by its own xOffset. It then hands each entry to
 * renderNotification, which translates the context's matrix stack so the card's shapes and icon
 * are drawn from a local (0,0).
 */
package meteordevelopment.meteorclient.systems.hud.elements;

import java.awt.Color;

import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.systems.notifications.MeteorNotification;
import meteordevelopment.meteorclient.systems.notifications.MeteorNotifications;
import meteordevelopment.meteorclient.utils.render.RenderUtils;

import net.minecraft.class_10799;
import net.minecraft.class_332;

public class NotificationsHud extends HudElement {
    public static final HudElementInfo<NotificationsHud> INFO = new HudElementInfo<>(Hud.GROUP, "notifications", "Displays custom Meteor notifications.", NotificationsHud::new);

    public NotificationsHud() {
        super(INFO);
    }

    @Override
    public void render(HudRenderer renderer) {
        MeteorNotifications system = Systems.get(MeteorNotifications.class);
        // Returning here skips setSize, so the box keeps whatever size it had last frame.
        if (system == null) return;

        double x = this.box.getRenderX();
        double y = this.box.getRenderY();
        int i = 0;

        for (MeteorNotification n : system.getNotifications()) {
            // Horizontal pixel offset of the notification
            renderNotification(renderer, n, x + n.xOffset, y + (i * 40));
            i++;
        }

        // Height is one 40-pixel row per card, with 32 as a floor so an empty list still leaves a
        // visible box; for example, three cards give max(32, 120) = 120.
        this.box.setSize(200, Math.max(32, i * 40));
    }

    private void renderNotification(HudRenderer renderer, MeteorNotification n, double x, double y) {
        int width = 180;
        int height = 32;

        class_332 context = renderer.drawContext;
        // The push here pairs with the pop at the end, so the translation applies only to this
        // card and does not carry into later drawing on the same matrix stack.
        context.method_51448().pushMatrix();
        context.method_51448().translate((float) x, (float) y);

        // Use RenderUtils for rounded quad
        Color bg = new Color(10, 10, 10, 200);
        RenderUtils.renderRoundedQuad(context.method_51448(), bg, 0, 0, width, height, 6, 20);

        // Use RenderUtils for rounded outline
        Color border = new Color(n.accent.r, n.accent.g, n.accent.b, n.accent.a);
        RenderUtils.renderRoundedOutline(context, border, 0, 0, width, height, 6, 6, 6, 6, 1, 20);

        // Accent bar
        renderer.quad(4, 6, 3, height - 12, n.accent);

        // Text
        renderer.text(n.title, 12, 6, meteordevelopment.meteorclient.utils.render.color.Color.WHITE, false);
        renderer.text(n.text, 12, 18, new meteordevelopment.meteorclient.utils.render.color.Color(200, 200, 200), false);

        // Icon
        if (n.icon != null) {
            // Draws the whole 16x16 texture, right-aligned 24 pixels in from the 180-pixel card
            // edge and 8 pixels down.
            context.method_25290(class_10799.field_56883, n.icon, width - 24, 8, 0.0F, 0.0F, 16, 16, 16, 16);
        }

        context.method_51448().popMatrix();
    }
}
