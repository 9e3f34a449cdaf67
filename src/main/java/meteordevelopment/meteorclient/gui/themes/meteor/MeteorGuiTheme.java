/*
 * Concrete theme whose look comes from its own settings: a general scale plus a Colors group of
 * six colours. Each colour or scale method reads the setting on every call, so changes apply at
 * the next layout or frame. Field initialisers run in order, so both groups exist before settings
 * are added to them.
 */
package meteordevelopment.meteorclient.gui.themes.meteor;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.themes.meteor.widgets.pressable.WMeteorPlus;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

/**
 * The default theme: flat dark widgets with a scale and colours set in its settings.
 */
public class MeteorGuiTheme extends GuiTheme {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgColors = settings.createGroup("Colors");

    /**
     * Every theme size passes through this value via scale(); the slider stops at 2 while the
     * bounds allow 0.5 to 4.
     */
    public final Setting<Double> scale = sgGeneral.add(new DoubleSetting.Builder()
        .name("scale")
        .description("Scale of the GUI.")
        .defaultValue(1)
        .min(0.5)
        .max(4)
        .sliderMax(2)
        .build()
    );

    public final Setting<SettingColor> textColor = sgColors.add(color("text-color", "Colour of text.", new SettingColor(255, 255, 255)));
    /**
     * An alpha of 200 out of 255 leaves the backgrounds slightly see-through.
     */
    public final Setting<SettingColor> backgroundColor = sgColors.add(color("background-color", "Colour of widget backgrounds.", new SettingColor(20, 20, 20, 200)));
    public final Setting<SettingColor> hoveredColor = sgColors.add(color("hovered-color", "Background colour of hovered widgets.", new SettingColor(40, 40, 40, 200)));
    public final Setting<SettingColor> pressedColor = sgColors.add(color("pressed-color", "Background colour of pressed widgets.", new SettingColor(60, 60, 60, 200)));
    public final Setting<SettingColor> separatorColor = sgColors.add(color("separator-color", "Colour of separator lines.", new SettingColor(145, 61, 226)));
    public final Setting<SettingColor> plusColor = sgColors.add(color("plus-color", "Colour of plus buttons.", new SettingColor(50, 255, 50)));

    /**
     * Shared builder for the colour settings; each one sets only a name, a description and a
     * default.
     */
    private static ColorSetting color(String name, String description, SettingColor defaultValue) {
        return new ColorSetting.Builder()
            .name(name)
            .description(description)
            .defaultValue(defaultValue)
            .build();
    }

    @Override
    public double scale(double value) {
        // Plain multiplication: a value of 4 at scale 1.5 returns 6.
        return value * scale.get();
    }

    @Override
    public Color textColor() {
        return textColor.get();
    }

    @Override
    public Color backgroundColor(boolean pressed, boolean mouseOver) {
        // Pressed wins over hover, so a pressed, hovered widget gets pressedColor.
        if (pressed) return pressedColor.get();
        return mouseOver ? hoveredColor.get() : backgroundColor.get();
    }

    @Override
    public Color separatorColor() {
        return separatorColor.get();
    }

    @Override
    public WPlus plus() {
        // Plus buttons use this theme's own subclass and go through w() so they carry this theme.
        return w(new WMeteorPlus());
    }
}
