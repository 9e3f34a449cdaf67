/*
 * Exercises the render and scanning modules in a fresh client world, reading what they draw from
 * the shape recorder after each rendered frame. The on helper enables a module, frame renders and
 * filters recorded shapes by kind, and box reduces six consecutive quads to a box's min and max
 * corners. Tests that wait on background scanning poll with until for up to 8000 ms. Toasts, chat
 * lines and played sounds are read back from the client to check that each find is reported once.
 */
package meteordevelopment.meteorclient.systems.modules;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;

import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.modules.donut.*;
import meteordevelopment.meteorclient.systems.modules.render.*;

import net.minecraft.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EspTest {
    @TempDir
    Path run;
    class_310 mc;
    class_638 w;

    @BeforeEach
    void join() {
        mc = TestClient.startInWorld(run);
        w = mc.field_1687;
    }

    <T extends Module> T on(Class<T> type) {
        T m = Modules.get().get(type);
        m.toggle();
        return m;
    }

    List<class_289.Shape> frame(String kind) {
        mc.method_1523(true);
        return class_289.method_1348().shapes().stream().filter(s -> s.kind().equals(kind)).toList();
    }

    class_1657 player(String name, double x, double y, double z) {
        class_1657 p = new class_1657(w, new GameProfile(UUID.randomUUID(), name));
        p.resetPosition(x, y, z);
        return w.addPlayer(p);
    }

    void until(BooleanSupplier done) throws InterruptedException {
        TestClient.until(8000, true, done);
    }

    static int argb(int a, int r, int g, int b) {
        // Packs alpha into the top byte, so argb(100, 0, 124, 249) is 0x64007CF9.
        return a << 24 | r << 16 | g << 8 | b;
    }

    /** Min and max corner of the n-th box (six quads each). */
    static double[] box(List<class_289.Shape> quads, int n) {
        double[] b = {1e9, 1e9, 1e9, -1e9, -1e9, -1e9};
        // Relies on each box being six consecutive quads of four xyz points, which is 12 values
        // per quad.
        for (class_289.Shape q : quads.subList(n * 6, n * 6 + 6)) {
            for (int i = 0; i < 12; i++) {
                b[i % 3] = Math.min(b[i % 3], q.points()[i]);
                b[3 + i % 3] = Math.max(b[3 + i % 3], q.points()[i]);
            }
        }
        return b;
    }

    static long count(List<class_289.Shape> shapes, int argb) {
        return shapes.stream().filter(s -> s.argb() == argb).count();
    }

    void set(class_2338 pos, class_2680 state) {
        w.setBlockState(pos, state);
    }

    @Test
    void playerEspsBoxOtherPlayersInRangeBetweenTicks() {
        // Near moves from x 5 to x 7 and z 2. At tick delta 0.5 its box centre is interpolated to
        // x 6, z 1, giving 5.7–6.3 and 0.7–1.3.
        player("Near", 5, 0, 0).setPosition(7, 0, 2);
        player("Mid", 100, 0, 0);
        // Far at x 300 is out of range, so two boxes of six quads give 12 quads. The 26 lines are
        // 2 × 12 edges plus 2 tracers.
        player("Far", 300, 0, 0);
        mc.tickDelta = 0.5f;
        // Each row holds one ESP's fill colour and line colour.
        int[][] colors = {{argb(100, 0, 124, 249), argb(100, 0, 124, 249)}, {argb(100, 147, 0, 211), argb(255, 147, 0, 211)}};
        List<Class<? extends Module>> esps = List.of(PlayerESP.class, DonutPlayerEsp.class);
        for (int e = 0; e < 2; e++) {
            Module esp = on(esps.get(e));
            TestClient.set(esp, "tracers", true);
            List<class_289.Shape> quads = frame("quad"), lines = frame("line");
            assertEquals(12, count(quads, colors[e][0]));
            assertEquals(26, lines.size());
            assertEquals(colors[e][1], lines.get(0).argb());
            assertArrayEquals(new double[] {5.7, 0, 0.7, 6.3, 2, 1.3}, box(quads, 0), 1e-9);
            assertArrayEquals(new double[] {99.7, 0, -0.3, 100.3, 2, 0.3}, box(quads, 1), 1e-9);
            // Tracers run from (0, 1.62, 0) to each box's centre, for example (6, 1, 1) for Near.
            assertArrayEquals(new double[] {0, 1.62, 0, 6, 1, 1}, lines.get(12).points(), 1e-6);
            assertArrayEquals(new double[] {0, 1.62, 0, 100, 1, 0}, lines.get(25).points(), 1e-6);
            esp.toggle();
        }
    }

    @Test
    void roninHatConesOthersAndYouInThirdPerson() {
        class_1657 other = player("Other", 3, 0, 0);
        Module hat = on(RoninHat.class);
        List<class_289.Shape> quads = frame("quad");
        assertEquals(32, quads.size());
        assertEquals(64, frame("line").size());
        // The y of the first quad's third point is 1.62 + 0.15 + 0.22 while standing, and 1.62 +
        // 0.37 − 0.125 once sneaking.
        assertEquals(1.62 + 0.15 + 0.22, quads.get(0).points()[7], 1e-6);
        other.setSneaking(true);
        assertEquals(1.62 + 0.37 - 0.125, frame("quad").get(0).points()[7], 1e-6);
        TestClient.set(hat, "smoothness", 8);
        // Smoothness 8 gives 8 quads for the other player alone. Third person doubles that to 16,
        // since your own hat is drawn too.
        assertEquals(8, frame("quad").size());
        mc.field_1690.setPerspective(class_5498.field_26665);
        assertEquals(16, frame("quad").size());
    }

    @Test
    void creeperOrbitCirclesOtherPlayersInTheirColour() {
        player("Alex", 10, 0, 0);
        player("Pal", -10, 0, 5);
        Friends.get().add("pal");
        Module orbit = on(CreeperOrbit.class);
        List<class_289.Shape> quads = frame("quad");
        // 2 players × 3 creepers × 7 boxes × 6 quads. Every creeper's first box is centred 1.5
        // from its player in x and z.
        assertEquals(2 * 3 * 7 * 6, quads.size());
        for (int g = 0; g < 6; g++) {
            double[] head = box(quads, g * 7);
            double dx = (head[0] + head[3]) / 2 - (g < 3 ? 10 : -10), dz = (head[2] + head[5]) / 2 - (g < 3 ? 0 : 5);
            assertEquals(1.5, Math.hypot(dx, dz), 1e-6);
        }
        // With use-friend-color on, Pal's 3 creepers draw 2 boxes each in the friend colour;
        // turning it off puts 6 creepers' 2 boxes in the default green.
        assertEquals(3 * 2 * 6, count(quads, argb(150, 0, 150, 255)));
        assertEquals(6 * 5 * 6, count(quads, argb(255, 0, 0, 0)));
        TestClient.set(orbit, "use-friend-color", false);
        assertEquals(6 * 2 * 6, count(frame("quad"), argb(150, 0, 255, 100)));
    }

    @Test
    void storageEspBoxesStorageInViewDistanceByType() {
        class_2248[] blocks = {class_2246.CHEST, class_2246.TRAPPED_CHEST, class_2246.ENDER_CHEST, class_2246.BARREL, class_2246.HOPPER, class_2246.DROPPER};
        for (int i = 0; i < 6; i++) set(new class_2338(2 * i, 64, 2), blocks[i].getDefaultState());
        // The chest placed in chunk 13 is outside view distance and is not drawn.
        w.loadChunk(13, 0);
        set(new class_2338(13 * 16, 64, 0), class_2246.CHEST.getDefaultState());
        Module esp = on(StorageESPV2.class);
        List<class_289.Shape> quads = frame("quad");
        // Four storage boxes are drawn in four colours, with 6 quads and 12 edges each.
        assertEquals(24, quads.size());
        assertEquals(48, frame("line").size());
        for (int c : new int[] {0x9c5b00, 0xc85b00, 0x7500ff, 0xff8c8c}) assertEquals(6, count(quads, 125 << 24 | c));
        List<class_289.Shape> chest = quads.stream().filter(q -> q.argb() == (125 << 24 | 0x9c5b00)).toList();
        // The chest box is inset 1/16 on its sides, is 14/16 tall, and is grown by 0.002 on every
        // face.
        assertArrayEquals(new double[] {1 / 16d - 0.002, 63.998, 2 + 1 / 16d - 0.002, 15 / 16d + 0.002, 64 + 14 / 16d + 0.002, 2 + 15 / 16d + 0.002}, box(chest, 0), 1e-9);
        // Disabling chests leaves two boxes, 12 quads, including the 0x7500ff one.
        TestClient.set(esp, "chests", false);
        assertEquals(6, count(frame("quad"), 125 << 24 | 0x7500ff));
        assertEquals(12, frame("quad").size());
        TestClient.set(esp, "dispensers", true);
        assertEquals(6, count(frame("quad"), 125 << 24 | 0x646464));
        TestClient.set(esp, "fill", false);
        // With fill off, no quads are drawn, and the 36 lines are three boxes of 12 edges.
        assertEquals(0, frame("quad").size());
        assertEquals(36, frame("line").size());
    }

    @Test
    void kelpEspFlagsAPerfectKelpChunkOnce() throws InterruptedException {
        on(KelpEsp.class);
        // Chunk 2,3 spans x 32–47 and z 48–63. Eighteen of its 20 kelp columns top out at Y 62,
        // and two stop at Y 30, giving the "18/20 tops" in the message.
        class_2818 chunk = new class_2818(w, new class_1923(2, 3));
        // Kelp under a sea whose surface water is at Y 62
        for (int i = 0; i < 20; i++) for (int y = 30; y <= 62; y++) chunk.setBlockState(new class_2338(32 + i % 16, y, 48 + i / 16),
            (y == (i < 18 ? 62 : 30) ? class_2246.field_9993 : class_2246.field_10382).getDefaultState());
        w.loadChunk(chunk);
        until(() -> mc.method_1566().toasts().size() == 1);
        assertEquals("KelpESP: X: 2 Z: 3", mc.method_1566().toasts().get(0).toString());
        assertEquals(List.of("[Kelp Esp] Perfect kelp chunk at [2, 3] (18/20 tops)"), mc.field_1705.method_1743().lines().stream().map(class_2561::getString).toList());
        // The highlight covers the whole chunk as a thin slab from 62.9 to 63.1.
        assertArrayEquals(new double[] {32, 62.9, 48, 48, 63.1, 64}, box(frame("quad"), 0), 1e-9);

        // This is column i = 19, one of the two that stop at Y 30.
        class_2338 low = new class_2338(35, 30, 49);
        set(low, class_2246.field_10382.getDefaultState());
        until(() -> frame("quad").isEmpty());
        set(low, class_2246.field_9993.getDefaultState());
        // Replacing that block clears the highlight, and restoring it brings the highlight back,
        // while three extra ticks raise no second toast or chat line.
        until(() -> frame("quad").size() == 6);
        for (int i = 0; i < 3; i++) mc.method_1574();
        assertEquals(1, mc.method_1566().toasts().size());
        assertEquals(1, mc.field_1705.method_1743().lines().size());
    }

    @Test
    void lightEspBoxesBlockLitPositionsUpToMaxY() throws InterruptedException {
        class_2818 chunk = w.method_8497(0, 0);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = -64; y < -20; y++) {
            // Column (4,4) holds a torch at −50 with air up to −31. Column (7,7) holds a torch at
            // −38 with air up to −25. Column (10,10) holds a torch at −50 with air above it.
            // Everything else is stone.
            int torch = x == 4 && z == 4 && y < -30 ? -50 : x == 7 && z == 7 && y < -24 ? -38 : x == 10 && z == 10 ? -50 : 99;
            chunk.setBlockState(new class_2338(x, y, z), (y == torch ? class_2246.TORCH : y > torch ? class_2246.AIR : class_2246.STONE).getDefaultState());
        }
        on(LightEsp.class);
        until(() -> !frame("quad").isEmpty());
        List<class_289.Shape> quads = frame("quad");
        assertEquals(14 * 6, quads.size());
        int top = 0, bottom = 0;
        for (int i = 0; i < 14; i++) {
            double[] b = box(quads, i);
            // Boxes appear only in columns x 4 (y −50 to −41) and x 7 (y −38 to −35), so column 10
            // yields none.
            assertTrue(b[0] == 4 ? b[1] >= -50 && b[1] <= -41 : b[0] == 7 && b[1] >= -38 && b[1] <= -35, "at " + b[0] + " " + b[1]);
            if (b[1] == -41) top = quads.get(i * 6).argb();
            if (b[1] == -50) bottom = quads.get(i * 6).argb();
        }
        // Brightness fades with distance: the box at −50 by the torch has alpha 95, and the box at
        // −41 has alpha 53.
        assertEquals(argb(53, 85, 85, 0), top);
        assertEquals(argb(95, 238, 238, 0), bottom);
    }

    class_1297 entity(class_1297 e, double x) {
        e.resetPosition(x, 64, 8);
        return w.addEntity(e);
    }

    void kelp(int x, int z, boolean capped) {
        // Builds kelp from Y 40 to 44, optionally capped with stone at 45.
        for (int y = 40; y <= 44; y++) set(new class_2338(x, y, z), class_2246.field_10463.getDefaultState());
        if (capped) set(new class_2338(x, 45, z), class_2246.STONE.getDefaultState());
    }

    @Test
    void susEspFindsHivesTradersRotatedDeepslateAndKelpOnce() throws InterruptedException {
        class_2680 hive = class_2246.field_20422.getDefaultState();
        set(new class_2338(3, 64, 3), hive.with(class_4481.field_20420, 5));
        set(new class_2338(5, 64, 3), hive.with(class_4481.field_20420, 4));
        set(new class_2338(3, 70, 3), class_2246.field_28888.getDefaultState().with(class_2741.field_12496, class_2350.class_2351.X));
        set(new class_2338(5, 70, 3), class_2246.field_28888.getDefaultState());
        // Seven columns at x 16–22 with one capped produce a highlight; the group at x −16 to −10
        // with two capped does not.
        for (int i = 0; i < 7; i++) kelp(16 + i, 0, i == 0);
        for (int i = 0; i < 7; i++) kelp(-16 + i, 0, i < 2);
        entity(new class_3989(), 8);
        entity(new class_3986(), 10);
        entity(new class_1604(), 12);
        entity(new class_1506(), 14);
        on(SusEsp.class);
        until(() -> mc.method_1566().toasts().size() == 5 && count(frame("quad"), argb(120, 0, 0, 255)) == 6);
        // Forty extra ticks check that each find raises exactly one toast and one sound.
        for (int i = 0; i < 40; i++) mc.method_1574();
        assertEquals(List.of("Beehive ESP: Found full beehive!", "Llama ESP: Found trader llama!", "Pillager ESP: Found pillager!",
            "Skeleton Horse ESP: Found skeleton horse!", "Wandering ESP: Found wandering trader!"),
            mc.method_1566().toasts().stream().map(Object::toString).sorted().toList());
        assertEquals(5, mc.method_1483().played().size());
        List<class_289.Shape> quads = frame("quad");
        int blue = argb(140, 0, 150, 255);
        int[] colors = {argb(140, 255, 255, 0), argb(60, 255, 0, 255), blue, blue, argb(140, 255, 0, 0), argb(140, 200, 200, 200), argb(120, 0, 0, 255)};
        assertEquals(7 * 6, quads.size());
        for (int i = 0; i < 7; i++) assertEquals(colors[i], quads.get(i * 6).argb());
        // The first box covers the hive at (3,64,3) and the second covers the X-rotated block at
        // (3,70,3).
        assertArrayEquals(new double[] {3, 64, 3, 4, 65, 4}, box(quads, 0));
        assertArrayEquals(new double[] {3, 70, 3, 4, 71, 4}, box(quads, 1));
        // The kelp highlight spans chunk x 16–32 and z 0–16, from Y 45 to 45.5.
        assertArrayEquals(new double[] {16, 45, 0, 32, 45.5, 16}, box(quads, 6));
    }

    @Test
    void turningOffForgetsWhatWasFoundAndLeavingTheWorldDrawsNothing() throws InterruptedException {
        entity(new class_3989(), 8);
        Module sus = on(SusEsp.class);
        until(() -> mc.method_1566().toasts().size() == 1);
        sus.toggle();
        // Toggling off and on forgets the trader, so finding it again raises a second toast.
        sus.toggle();
        until(() -> mc.method_1566().toasts().size() == 2 && frame("quad").size() == 6);
        mc.disconnect();
        mc.method_1574();
        // After a disconnect nothing is drawn, and rejoining draws nothing until a new scan.
        assertTrue(frame("quad").isEmpty());
        mc.joinWorld();
        assertTrue(frame("quad").isEmpty());
    }
}
