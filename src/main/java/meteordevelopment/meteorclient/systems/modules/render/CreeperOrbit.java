/*
 * Draws small creeper shapes on each Render3DEvent, creeperCount of them around every player in
 * mc.field_1687's list except mc.field_1724. The shapes sit evenly spaced on a horizontal circle
 * around the player's interpolated position. Their angle comes from wall-clock time times speed,
 * so the orbit rate does not depend on frame rate and all players share one phase. Each shape is a
 * head box and a body box plus five black face cubes, which renderFacePixel places along the
 * direction from the shape toward the orbit centre. The colour is chosen per player from the
 * friend settings.
 */
package meteordevelopment.meteorclient.systems.modules.render;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1657;
import net.minecraft.class_3532;

public class CreeperOrbit extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgFriends = settings.createGroup("Friends");
	
    private final Setting<Integer> creeperCount = sgGeneral.add(new IntSetting.Builder()
        .name("creeper-count")
        .description("Number of creeper ghosts orbiting each player.")
        .defaultValue(3)
        .min(1)
        .sliderMax(10)
        .build()
    );
	
    private final Setting<Double> orbitSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("speed")
        .description("Speed of the orbiting creepers.")
        .defaultValue(2.0)
        .min(0.1)
        .sliderMax(10.0)
        .build()
    );
	
    private final Setting<Double> radius = sgGeneral.add(new DoubleSetting.Builder()
        .name("radius")
        .description("Orbit radius around players.")
        .defaultValue(1.5)
        .min(0.5)
        .sliderMax(4.0)
        .build()
    );
	
    private final Setting<SettingColor> color = sgGeneral.add(new ColorSetting.Builder()
        .name("color")
        .description("Color of the creeper ghosts.")
        .defaultValue(new SettingColor(0, 255, 100, 150))
        .build()
    );
	
    private final Setting<Double> bobbingHeight = sgGeneral.add(new DoubleSetting.Builder()
        .name("bobbing-height")
        .description("How much the creepers bob up and down.")
        .defaultValue(0.3)
        .min(0.0)
        .sliderMax(1.0)
        .build()
    );
	
    private final Setting<Double> size = sgGeneral.add(new DoubleSetting.Builder()
        .name("size")
        .description("Size of the creeper ghosts.")
        .defaultValue(0.12)
        .min(0.05)
        .sliderMax(0.3)
        .build()
    );

    private final Setting<Boolean> friendColorEnabled = sgFriends.add(new BoolSetting.Builder()
        .name("use-friend-color")
        .description("Use a different color for friends.")
        .defaultValue(true)
        .build()
    );

    private final Setting<SettingColor> friendColor = sgFriends.add(new ColorSetting.Builder()
        .name("friend-color")
        .description("Color for friends' creeper ghosts.")
        .defaultValue(new SettingColor(0, 150, 255, 150))
        .visible(friendColorEnabled::get)
        .build()
    );

    public CreeperOrbit() {
        super(Categories.Render, "creeper-orbit", "Miniature creeper ghosts orbiting around players.");
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        // Without this world reference there is no player list to iterate.
        if (mc.field_1687 == null) return;

        for (class_1657 player : mc.field_1687.method_18456()) {
            if (player == mc.field_1724) continue; // Skip local player

            Color shapeColor = color.get();

            // The friend colour applies only when the toggle is on and Friends reports the player;
            // otherwise the general colour stays.
            if (friendColorEnabled.get() && Friends.get().isFriend(player)) {
                shapeColor = friendColor.get();
            }

            // INTERPOLATION for smooth movement
            double d = event.tickDelta;
            // Each axis blends a stored player field with the current coordinate by tickDelta.
            double x = class_3532.method_16436(d, player.field_6014, player.method_23317());
            double y = class_3532.method_16436(d, player.field_6036, player.method_23318());
            double z = class_3532.method_16436(d, player.field_5969, player.method_23321());

            // TIME-BASED ANGLE
            double time = System.currentTimeMillis() / 1000.0;
            // Radians equal seconds times speed, so the default 2.0 gives 2 rad/s, about one lap
            // every 3.14 seconds.
            double angle = time * orbitSpeed.get();

            for (int i = 0; i < creeperCount.get(); i++) {
                // Calculate individual rotation for each creeper
                double creeperAngle = angle + (Math.PI * 2 / creeperCount.get()) * i;

                // Math.cos drives X, Math.sin drives Z to spin horizontally
                double creeperX = x + Math.cos(creeperAngle) * radius.get();
                double creeperZ = z + Math.sin(creeperAngle) * radius.get();
                // The vertical centre is half of the value method_18381 gives for method_18376.
                // The bob reuses the same sine as Z, so at angle π/2 a ghost is at z+radius and
                // +bobbingHeight (0.3 by default).
                double creeperY = y + player.method_18381(player.method_18376()) / 2.0F + (Math.sin(creeperAngle) * bobbingHeight.get());

                renderCreeperGhost(event, creeperX, creeperY, creeperZ, creeperAngle, shapeColor);
            }
        }
    }

    private void renderCreeperGhost(Render3DEvent event, double x, double y, double z, double angle, Color shapeColor) {

        Color black = new Color(0, 0, 0, 255);
        double headSize = size.get();
        // The head spans ±size horizontally and from y up to y+2·size. At the default 0.12 it is a
        // 0.24 cube, and it stays axis-aligned without rotating with the angle.
        event.renderer.box(x - headSize, y, z - headSize,
                x + headSize, y + headSize * 2, z + headSize,
                shapeColor, shapeColor, ShapeMode.Both, 0);

        // Body (torso)
        double bodyWidth = headSize * 0.67;
        // The body hangs below y, so its top meets the head's bottom. At size 0.12 it is about
        // ±0.08 wide and 0.18 tall.
        double bodyHeight = headSize * 1.5;
        event.renderer.box(x - bodyWidth, y - bodyHeight, z - bodyWidth,
                x + bodyWidth, y, z + bodyWidth,
                shapeColor, shapeColor, ShapeMode.Both, 0);

        // Calculate face direction (toward player)
        double faceX = Math.cos(angle + Math.PI);
        // Angle+π reverses the ghost's outward direction, giving a unit vector pointing back at
        // the orbited player.
        double faceZ = Math.sin(angle + Math.PI);

        // Left eye
        renderFacePixel(event, x, y, z, faceX, faceZ, 0.05, 0.16, 0.02, black);

        // Right eye
        renderFacePixel(event, x, y, z, faceX, faceZ, -0.05, 0.16, 0.02, black);

        // Mouth (3 pixels)
        renderFacePixel(event, x, y, z, faceX, faceZ, 0, 0.08, 0.03, black);
        // The face offsets and pixel sizes are absolute and do not scale with the size setting.
        renderFacePixel(event, x, y, z, faceX, faceZ, 0.03, 0.06, 0.02, black);
        renderFacePixel(event, x, y, z, faceX, faceZ, -0.03, 0.06, 0.02, black);
    }

    private void renderFacePixel(Render3DEvent event, double x, double y, double z,
                                 double faceX, double faceZ, double offsetX, double offsetY,
                                 double pixelSize, Color color) {
        // The point lies 0.125 ahead along the face direction and offsetX along the perpendicular
        // (-faceZ, faceX). For example, at angle 0 the face is (-1,0), so the left eye lands at
        // x-0.125, z-0.05.
        double px = x + faceX * 0.125 + (-faceZ) * offsetX;
        double pz = z + faceZ * 0.125 + faceX * offsetX;
        double py = y + offsetY;

        // Each face pixel is a cube centred on the point with half-width pixelSize, so 0.02 gives
        // an edge of 0.04.
        event.renderer.box(px - pixelSize, py - pixelSize, pz - pixelSize,
                px + pixelSize, py + pixelSize, pz + pixelSize,
                color, color, ShapeMode.Both, 0);
    }
}
