/*
 * Draws a cone-shaped hat over players on every 3D render event. onRender walks the world's player
 * list and skips the local player only when the perspective option equals field_26664. renderHat
 * builds a head pivot from the interpolated position plus the pose's eye height. drawHat then
 * builds a ring of points and a tip in local space, turns each one through rotate and moves it by
 * that pivot. Settings are read every frame, so a change shows on the next frame.
 */
package meteordevelopment.meteorclient.systems.modules.donut;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_5498;

public class RoninHat extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> scale = sgGeneral.add(new DoubleSetting.Builder()
        .name("scale")
        .defaultValue(1.0)
        .min(0.5)
        .sliderMax(2.0)
        .build()
    );

    private final Setting<Double> yOffset = sgGeneral.add(new DoubleSetting.Builder()
        .name("y-offset")
        .defaultValue(0.15)
        .min(-1.0)
        .sliderMax(1.0)
        .build()
    );

    /**
     * The minimum of 8 keeps the ring from collapsing into a flat or degenerate outline.
     */
    private final Setting<Integer> segments = sgGeneral.add(new IntSetting.Builder()
        .name("smoothness")
        .defaultValue(32)
        .min(8)
        .sliderMax(64)
        .build()
    );

    private final Setting<SettingColor> hatColor = sgGeneral.add(new ColorSetting.Builder()
        .name("hat-color")
        .defaultValue(new SettingColor(180, 160, 120, 200))
        .build()
    );

    public RoninHat() {
        super(Categories.Donut, "ronin-hat", "A Samurai hat that stays locked to the head model.");
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        // Both the world and the local player are used below, so nothing is drawn until both
        // exist.
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        for (class_1657 player : mc.field_1687.method_18456()) {
            if (player == mc.field_1724 && mc.field_1690.method_31044() == class_5498.field_26664) continue;
            renderHat(event, player);
        }
    }

    private void renderHat(Render3DEvent event, class_1657 player) {
        float delta = event.tickDelta;
        
        // Interpolate position
        class_243 pos = player.method_30950(delta);
        
        // Get entity rotation
        float yaw = player.method_36454();
        float pitch = player.method_36455();

        // Calculate head pivot point
        double eyeHeight = player.method_18381(player.method_18376());
        // Eye height comes from the player's current pose, so the pivot follows pose changes.
        class_243 head = new class_243(pos.field_1352, pos.field_1351 + eyeHeight, pos.field_1350);

        if (player.method_5715()) {
            // When method_5715 returns true, the pivot is lowered by a further 0.125 blocks.
            head = head.method_1031(0.0, -0.125, 0.0);
        }

        drawHat(event, head, yaw, pitch);
    }

    private void drawHat(Render3DEvent event, class_243 head, float yaw, float pitch) {
        int segs = segments.get();
        double s = scale.get();
        // Radius and height grow linearly with scale; at scale 2 the radius is 0.9 and the height
        // is 0.44.
        double radius = 0.45 * s;
        double height = 0.22 * s;
        double offset = yOffset.get();
        SettingColor color = hatColor.get();
        SettingColor lineColor = new SettingColor(color.r, color.g, color.b, 255);

        // The tip sits one hat height above the brim plane at offset, and it is rotated about the
        // pivot like the ring, so the hat tilts as one piece.
        class_243 top = rotate(new class_243(0, offset + height, 0), yaw, pitch).method_1019(head);

        for (int i = 0; i < segs; i++) {
            // Each step is 2π/segs, so 32 segments give about 0.196 rad. When i is segs-1, theta2
            // reaches 2π and closes the ring on the first point.
            double theta1 = (double) i / segs * Math.PI * 2;
            double theta2 = (double) (i + 1) / segs * Math.PI * 2;

            class_243 p1Rel = new class_243(Math.cos(theta1) * radius, offset, Math.sin(theta1) * radius);
            class_243 p2Rel = new class_243(Math.cos(theta2) * radius, offset, Math.sin(theta2) * radius);

            class_243 p1 = rotate(p1Rel, yaw, pitch).method_1019(head);
            // The p2 of one segment is the p1 of the next. The quad below repeats top as its last
            // two corners, so each segment becomes one triangle.
            class_243 p2 = rotate(p2Rel, yaw, pitch).method_1019(head);

            // Draw cone surface
            event.renderer.quad(
                p1.field_1352, p1.field_1351, p1.field_1350,
                p2.field_1352, p2.field_1351, p2.field_1350,
                top.field_1352, top.field_1351, top.field_1350,
                top.field_1352, top.field_1351, top.field_1350,
                color
            );

            // Draw edges
            event.renderer.line(p1.field_1352, p1.field_1351, p1.field_1350, p2.field_1352, p2.field_1351, p2.field_1350, lineColor);
            // One brim edge and one slant edge per segment outline the whole cone.
            event.renderer.line(p1.field_1352, p1.field_1351, p1.field_1350, top.field_1352, top.field_1351, top.field_1350, lineColor);
        }
    }

    // Rotates by pitch around X, then by yaw around Y
    private class_243 rotate(class_243 vec, float yaw, float pitch) {
        float pitchRad = (float) Math.toRadians(pitch);
        // Yaw is negated before conversion, while pitch is used as given.
        float yawRad = (float) Math.toRadians(-yaw);

        // Rotate around X (Pitch)
        double x1 = vec.field_1352;
        // This is an X-axis rotation; with pitch 90, (0,1,0) becomes (0,0,1).
        double y1 = vec.field_1351 * Math.cos(pitchRad) - vec.field_1350 * Math.sin(pitchRad);
        double z1 = vec.field_1351 * Math.sin(pitchRad) + vec.field_1350 * Math.cos(pitchRad);

        // Rotate around Y (Yaw)
        double x2 = x1 * Math.cos(yawRad) + z1 * Math.sin(yawRad);
        double y2 = y1;
        double z2 = -x1 * Math.sin(yawRad) + z1 * Math.cos(yawRad);

        // The result is still relative to the pivot, so callers add head afterwards.
        return new class_243(x2, y2, z2);
    }
}
