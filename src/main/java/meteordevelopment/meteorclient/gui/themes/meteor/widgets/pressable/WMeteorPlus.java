/*
 * Draws the Meteor theme's plus button as the themed background with two crossing bars in
 * theme.plusColor on top.
 */
package meteordevelopment.meteorclient.gui.themes.meteor.widgets.pressable;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.themes.meteor.MeteorGuiTheme;
import meteordevelopment.meteorclient.gui.themes.meteor.MeteorWidget;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;

public class WMeteorPlus extends WPlus implements MeteorWidget {
    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        MeteorGuiTheme theme = theme();
        double pad = pad();
        // Bar thickness is 3 scaled by the theme, and each bar is centred by offsetting half of s.
        // Each bar spans the widget minus pad at both ends; with height 20 and s 3, the horizontal
        // bar's top sits at y + 8.5.
        double s = theme.scale(3);

        renderBackground(renderer, this, pressed, mouseOver);

        renderer.quad(x + pad, y + height / 2.0 - s / 2, width - pad * 2, s, theme.plusColor.get());
        renderer.quad(x + width / 2.0 - s / 2, y + pad, s, height - pad * 2, theme.plusColor.get());
    }
}
