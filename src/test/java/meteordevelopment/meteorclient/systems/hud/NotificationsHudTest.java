/*
 * Checks the notifications HUD element, the rounded-shape helpers and module toasts against a
 * client that records its draw calls and shapes. The at helper backdates every queued
 * notification's start by a given number of ms relative to the tick's clock, ticks, then renders
 * one frame. The drawn and shapes helpers reduce the recorded output to compact strings for exact
 * comparison. The asserted slide is: x 166 at 250 ms, 16 from 500 to 4000 ms, 166 again at 4250
 * ms, 316 at 4500 ms, and removal at 4501 ms.
 */
package meteordevelopment.meteorclient.systems.hud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.donut.KelpEsp;
import meteordevelopment.meteorclient.systems.modules.donut.SusEsp;
import meteordevelopment.meteorclient.systems.notifications.MeteorNotification;
import meteordevelopment.meteorclient.systems.notifications.MeteorNotifications;
import meteordevelopment.meteorclient.utils.render.MeteorToast;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_289;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3989;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NotificationsHudTest {
    @TempDir
    Path runFolder;

    class_310 mc;
    MeteorNotifications notifications;

    void start() {
        mc = TestClient.startInWorld(runFolder);
        notifications = Systems.get(MeteorNotifications.class);
    }

    /** A tick with the notifications stamped elapsed ms before its clock, redone from the same list if the clock moved; a frame. */
    void at(long elapsed) {
        // The was copy lets each retry start from the same notifications, since a tick may remove
        // expired ones from live.
        List<MeteorNotification> live = notifications.getNotifications(), was = List.copyOf(live);
        long t;
        do {
            live.clear();
            live.addAll(was);
            // Spins until the millisecond changes, so t falls at the start of a fresh millisecond
            // and the tick likely reads the same clock.
            for (long prev = System.currentTimeMillis(); (t = System.currentTimeMillis()) == prev; ) Thread.onSpinWait();
            for (MeteorNotification n : live) n.start = t - elapsed;
            mc.method_1574();
        } while (System.currentTimeMillis() != t);
        mc.method_1523(true);
    }

    List<String> drawn(String kind) {
        // Text draws become "text x,y argb". Other draws become "texture x1,y1,x2,y2 argb", with
        // null for no texture. Coordinates are truncated to int.
        return mc.drawContext().draws().stream().filter(d -> d.kind().equals(kind)).map(d -> (d.text() != null ? d.text() : d.texture())
            + " " + (int) d.x1() + "," + (int) d.y1() + (d.text() != null ? "" : "," + (int) d.x2() + "," + (int) d.y2()) + " " + Integer.toHexString(d.argb())).toList();
    }

    List<String> shapes() {
        return class_289.method_1348().shapes().stream().map(s -> {
            // b starts at extreme values so the first point sets each bound. Even indexes are x
            // and odd ones are y, giving [minX, minY, maxX, maxY].
            double[] p = s.points(), b = {1e9, 1e9, -1e9, -1e9};
            for (int i = 0; i < p.length; i++) {
                b[i % 2] = Math.min(b[i % 2], p[i]);
                b[2 + i % 2] = Math.max(b[2 + i % 2], p[i]);
            }
            return s.kind() + " " + Arrays.toString(b) + " " + Integer.toHexString(s.argb());
        }).toList();
    }

    List<String> titlesAt(int x) {
        // The two notifications' titles are white at y 10 and 50, and their grey (c8c8c8) texts
        // sit 12 below each title.
        return List.of("Saved " + x + ",10 ffffffff", "Config stored " + x + ",22 ffc8c8c8", "Hello " + x + ",50 ffffffff", "World " + x + ",62 ffc8c8c8");
    }

    @Test
    void notificationsSlideInStayAndSlideOutOnTheHud() {
        start();
        HudBox box = Hud.get().elements.get(0).box;
        Color red = new Color(255, 0, 0);
        notifications.add("Saved", "Config stored", null, red);
        notifications.add("Hello", "World", MeteorClient.identifier("icon"), red);

        long before = System.currentTimeMillis();
        mc.method_1574();
        // Both notifications added before the tick receive one shared start stamp, taken during
        // that tick.
        long stamp = notifications.getNotifications().get(0).start;
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        assertEquals(stamp, notifications.getNotifications().get(1).start);

        at(250);
        assertEquals(titlesAt(166), drawn("text"));
        // At x 166, each notification has a red strip from 158 to 161, and only the one with an
        // icon draws a 16×16 texture near its right edge.
        assertEquals(List.of("null 158,10,161,30 ffff0000", "null 158,50,161,70 ffff0000"), drawn("fill"));
        assertEquals(List.of("meteor-client:icon 310,52,326,68 ffffffff"), drawn("texture"));
        assertEquals(List.of("polygon [154.0, 4.0, 334.0, 36.0] c80a0a0a", "outline [154.0, 4.0, 334.0, 36.0] ffff0000",
            "polygon [154.0, 44.0, 334.0, 76.0] c80a0a0a", "outline [154.0, 44.0, 334.0, 76.0] ffff0000"), shapes());
        // While two notifications show, the box is 200 by 80; once they are gone, its height drops
        // to 32.
        assertArrayEquals(new double[] {200, 80}, new double[] {box.width, box.height});

        for (long ms : new long[] {500, 2000, 4000}) {
            at(ms);
            assertEquals(titlesAt(16), drawn("text"));
        }
        at(4250);
        assertEquals(titlesAt(166), drawn("text"));
        at(4500);
        assertEquals(titlesAt(316), drawn("text"));
        at(4501);
        // One ms past the slide-out frame, the notifications are removed and nothing is drawn.
        assertTrue(notifications.getNotifications().isEmpty());
        assertEquals(List.of(), mc.drawContext().draws());
        assertArrayEquals(new double[] {200, 32}, new double[] {box.width, box.height});
    }

    @Test
    void roundedShapesFollowRadiusSamplesAndWidthWithoutAStack() {
        // No client is started here, so the shared recorder is cleared, and the quads are drawn
        // with a null context.
        class_289.method_1348().clear();
        RenderUtils.renderRoundedQuad(null, java.awt.Color.BLUE, 10, 20, 110, 50, 6, 3);
        RenderUtils.renderRoundedQuad(null, java.awt.Color.BLUE, 10, 20, 110, 50, 40, 2);
        RenderUtils.renderRoundedOutline(new class_332(null), java.awt.Color.RED, 10, 20, 110, 50, 6, 0, 6, 6, 2, 2);
        List<class_289.Shape> shapes = class_289.method_1348().shapes();

        double[] quad = shapes.get(0).points();
        // Radius 6 with 3 samples per corner gives 4 × 3 points, or 24 values. The first corner
        // runs from (10,26) through its 45° point to (16,20).
        assertEquals(24, quad.length);
        assertArrayEquals(new double[] {10, 26, 10 + 6 - 6 * Math.sqrt(0.5), 26 - 6 * Math.sqrt(0.5), 16, 20, 104, 20}, Arrays.copyOf(quad, 8), 1e-9);
        // Radius 40 exceeds half the box's 30 height, so the corners shrink to radius 15, and the
        // first corner runs from (10,35) to (25,20).
        assertArrayEquals(new double[] {10, 35, 25, 20, 95, 20, 110, 35}, Arrays.copyOf(shapes.get(1).points(), 8), 1e-9);

        double[] outline = shapes.get(2).points();
        assertEquals(32, outline.length);
        // Two points per corner form an outer ring and then an inner ring inset by 2. The
        // zero-radius corner repeats (110,20).
        assertArrayEquals(new double[] {10, 26, 16, 20, 110, 20, 110, 20, 110, 44, 104, 50, 16, 50, 10, 44,
            12, 26, 16, 22, 108, 22, 108, 22, 108, 44, 104, 48, 16, 48, 12, 44}, outline, 1e-9);
    }

    @Test
    void aModulesToastReachesTheToastManager() throws InterruptedException {
        start();
        mc.field_1687.addEntity(new class_3989());
        Modules.get().get(SusEsp.class).toggle();
        // Eleven ticks let the module find the added entity and raise its toast and sound.
        for (int i = 0; i < 11; i++) mc.method_1574();
        Modules.get().get(SusEsp.class).toggle();

        MeteorToast toast = (MeteorToast) mc.method_1566().toasts().get(0);
        assertEquals(List.of("Wandering ESP", "Found wandering trader!", class_1802.field_8687), List.of(toast.getTitle(), toast.getText(), toast.getIcon()));
        assertEquals(class_3417.field_14627, mc.method_1483().played().get(0).sound());

        // These blocks fill x 0–15, z 0–1 at Y 62 in chunk 0,0, which the toast later reports as
        // "X: 0 Z: 0".
        for (int x = 0; x < 16; x++) for (int z = 0; z < 2; z++) mc.field_1687.setBlockState(new class_2338(x, 62, z), class_2246.field_9993.getDefaultState());
        Modules.get().get(KelpEsp.class).toggle();
        // Polls up to 5000 ms because the second toast does not appear on a fixed tick.
        TestClient.until(5000, true, () -> mc.method_1566().toasts().size() >= 2);
        Modules.get().get(KelpEsp.class).toggle();
        toast = (MeteorToast) mc.method_1566().toasts().get(1);
        assertEquals(List.of("KelpESP", "X: 0 Z: 0", class_1802.field_17532), List.of(toast.getTitle(), toast.getText(), toast.getIcon()));

        class_332 context = new class_332(mc);
        // Drawing the toast into a new context checks its draw order: background fill, item icon,
        // title, then text.
        toast.method_1986(context, mc.field_1772, 0);
        assertEquals(List.of("fill", "item kelp", "text KelpESP", "text X: 0 Z: 0"),
            context.draws().stream().map(d -> d.kind() + (d.text() != null ? " " + d.text() : "")).toList());
    }
}
