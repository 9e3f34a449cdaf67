package meteordevelopment.meteorclient.systems.modules.donut;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1657;
import net.minecraft.class_243;

public class DonutPlayerEsp extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final Setting<Integer> alpha = sgGeneral.add(new IntSetting.Builder().name("alpha").description("ESP alpha.").defaultValue(100).range(0, 255).sliderRange(0, 255).build());
    private final Setting<Integer> range = sgGeneral.add(new IntSetting.Builder().name("range").description("Maximum render distance for players.").defaultValue(256).range(32, 512).sliderRange(32, 512).build());
    private final Setting<Boolean> tracers = sgGeneral.add(new BoolSetting.Builder().name("tracers").description("Draws a line from your player to the other.").defaultValue(false).build());

    public DonutPlayerEsp() {
        super(Categories.Donut, "Player esp", "Renders players through walls.");
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        double maxRangeSq = range.get() * range.get();

        Color side = new Color(147, 0, 211, alpha.get());
        Color line = new Color(147, 0, 211, 255);

        for (class_1657 player : mc.field_1687.method_18456()) {
            if (player == mc.field_1724) continue;
            if (player.method_5858(mc.field_1724) > maxRangeSq) continue;

            class_243 p = player.method_30950(event.tickDelta);
            double x = p.field_1352;
            double y = p.field_1351;
            double z = p.field_1350;

            // Box 0.6 wide and 2.0 tall around the player's position
            event.renderer.box(
                x - 0.3, y, z - 0.3,
                x + 0.3, y + 2.0, z + 0.3,
                side, line, ShapeMode.Both, 0
            );

            if (tracers.get()) {
                event.renderer.line(
                    RenderUtils.center.field_1352, RenderUtils.center.field_1351, RenderUtils.center.field_1350,
                    x, y + 1.0, z,
                    line
                );
            }
        }
    }
}
