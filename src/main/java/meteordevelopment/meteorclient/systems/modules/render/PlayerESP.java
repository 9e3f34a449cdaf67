package meteordevelopment.meteorclient.systems.modules.render;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1657;
import net.minecraft.class_3532;

public class PlayerESP extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<SettingColor> color = sgGeneral.add(new ColorSetting.Builder()
        .name("color")
        .description("The color of the player boxes.")
        .defaultValue(new SettingColor(0, 124, 249))
        .build());

    private final Setting<Integer> alpha = sgGeneral.add(new IntSetting.Builder()
        .name("alpha")
        .description("The alpha of the boxes.")
        .defaultValue(100)
        .min(0)
        .max(255)
        .build());

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("Maximum render distance for players.")
        .defaultValue(256)
        .min(32)
        .max(512)
        .sliderMax(512)
        .build());

    private final Setting<Boolean> tracers = sgGeneral.add(new BoolSetting.Builder()
        .name("tracers")
        .description("Draws a line from your player to the other.")
        .defaultValue(false)
        .build());

    public PlayerESP() {
        super(Categories.Render, "player-esp", "Renders players through walls.");
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        double maxRangeSq = range.get() * range.get();

        for (class_1657 player : mc.field_1687.method_18456()) {
            if (player == mc.field_1724 || mc.field_1724.method_5858(player) > maxRangeSq) continue;

            // Interpolate between last and current tick position
            double x = class_3532.method_16436(event.tickDelta, player.field_6014, player.method_23317());
            double y = class_3532.method_16436(event.tickDelta, player.field_6036, player.method_23318());
            double z = class_3532.method_16436(event.tickDelta, player.field_5969, player.method_23321());

            Color c = color.get();
            Color boxColor = new Color(c.r, c.g, c.b, alpha.get());

            event.renderer.box(x - 0.3, y, z - 0.3, x + 0.3, y + 2.0, z + 0.3, boxColor, boxColor, ShapeMode.Both, 0);

            if (tracers.get()) {
                Color tracerColor = new Color(c.r, c.g, c.b, 255);
                event.renderer.line(RenderUtils.center.field_1352, RenderUtils.center.field_1351, RenderUtils.center.field_1350, x, y + 1.0, z, tracerColor);
            }
        }
    }
}
