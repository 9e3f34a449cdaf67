package meteordevelopment.meteorclient.systems.modules;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.systems.modules.combat.CrystalMacro;
import meteordevelopment.meteorclient.systems.modules.combat.DoubleAnchor;
import meteordevelopment.meteorclient.systems.modules.donut.CrystalOptim;
import meteordevelopment.meteorclient.systems.modules.donut.FakeStats;
import meteordevelopment.meteorclient.systems.modules.donut.HomeSet;

import net.minecraft.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerHelpersTest {
    @TempDir
    Path runFolder;
    class_310 mc;
    final class_2338 pos = new class_2338(2, 63, 0);

    @BeforeEach
    void join() {
        mc = TestClient.startInWorld(runFolder);
        mc.field_1724.resetPosition(0.5, 64, 0.5);
    }

    @AfterEach
    void release() {
        mouse(GLFW_RELEASE);
        key(GLFW_RELEASE);
    }

    void mouse(int action) {
        mc.field_1729.method_1601(0, new class_11908(GLFW_MOUSE_BUTTON_RIGHT, 0), action);
    }

    void key(int action) {
        mc.field_1774.method_1466(0, GLFW_KEY_G, 0, action, 0);
    }

    <T extends Module> T on(Class<T> type) {
        T module = Modules.get().get(type);
        module.toggle();
        return module;
    }

    <T extends class_1297> T spawn(T entity, double x, double y, double z) {
        entity.setPosition(x, y, z);
        return mc.field_1687.addEntity(entity);
    }

    boolean inWorld(class_1297 entity) {
        for (class_1297 e : mc.field_1687.method_18112()) if (e == entity) return true;
        return false;
    }

    boolean hit(class_1297 entity) {
        mc.field_1765 = new class_3966(entity);
        mc.field_1761.method_2918(mc.field_1724, entity);
        return inWorld(entity);
    }

    void lookAt(class_2338 at, class_2248 block) {
        mc.field_1687.setBlockState(at, block.getDefaultState());
        mc.field_1765 = new class_3965(at, class_2350.UP);
    }

    class_1661 inv() {
        return mc.field_1724.method_31548();
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) mc.method_1574();
    }

    void give(int slot, class_1792 item) {
        inv().method_5447(slot, new class_1799(item));
    }

    List<Integer> attacked() {
        return mc.method_1562().sentPackets().stream().map(p -> ((class_2824) p).entityId()).toList();
    }

    List<String> pressG(int ticks) {
        key(GLFW_PRESS);
        List<String> steps = new ArrayList<>(trace(1));
        key(GLFW_RELEASE);
        steps.addAll(trace(ticks - 1));
        return steps;
    }

    List<String> trace(int ticks) {
        List<String> out = new ArrayList<>();
        var uses = mc.field_1761.interactions();
        for (int t = 0; t < ticks; t++) {
            int slot = inv().method_67532(), n = uses.size();
            ticks(1);
            String s = inv().method_67532() != slot ? "slot " + inv().method_67532() : "";
            for (var i : uses.subList(n, uses.size())) s += "use " + i.stack().method_7909();
            out.add(s);
        }
        return out;
    }

    @Test
    void crystalOptimRemovesAHitCrystalUnlessWeaknessWins() {
        on(CrystalOptim.class);
        class_746 p = mc.field_1724;
        class_1511 crystal = spawn(new class_1511(), 2, 64, 2);
        assertTrue(hit(spawn(new class_1604(), 2, 64, 0)));
        assertTrue(inWorld(crystal));
        assertFalse(hit(crystal));

        crystal = spawn(new class_1511(), 2, 64, 2);
        p.addStatusEffect(new class_1293(class_1294.field_5911, 200, 0));
        assertTrue(hit(crystal));
        p.addStatusEffect(new class_1293(class_1294.field_5910, 200, 0));
        assertTrue(hit(crystal));
        for (class_1792 tool : List.of(class_1802.field_8802, class_1802.field_22025)) {
            p.setMainHandStack(new class_1799(tool));
            assertFalse(hit(spawn(new class_1511(), 2, 64, 2)));
        }
        p.setMainHandStack(class_1799.EMPTY);
        p.addStatusEffect(new class_1293(class_1294.field_5910, 200, 1));
        assertFalse(hit(crystal));
        assertEquals(7, attacked().size());

        class_1511 used = spawn(new class_1511(), 2, 64, 2);
        mc.field_1765 = new class_3966(used);
        mc.field_1761.method_2905(p, used, class_1268.field_5808);
        assertTrue(inWorld(used));
    }

    @Test
    void crystalMacroBreaksAndPlacesWhileHeld() {
        CrystalMacro macro = on(CrystalMacro.class);
        TestClient.set(macro, "break-delay", 2);
        spawn(new class_1511(), 4.5, 64, 0.5);
        class_1511 near = spawn(new class_1511(), 0.5, 64, 3.5);
        spawn(new class_1511(), -5, 64, 0.5);
        give(4, class_1802.field_8301);
        lookAt(pos, class_2246.field_10540);

        ticks(1);
        assertNull(macro.getInfoString());
        mouse(GLFW_PRESS);
        ticks(5);
        assertEquals("active", macro.getInfoString());
        assertEquals(List.of(near.getId(), near.getId(), near.getId()), attacked());
        assertEquals(4, inv().method_67532());
        assertEquals(5, mc.field_1761.interactions().stream().filter(i -> i.hit().method_17777().equals(pos) && i.stack().method_7909() == class_1802.field_8301).count());
        assertEquals(8, mc.field_1724.swings().size());

        mouse(GLFW_RELEASE);
        ticks(1);
        assertNull(macro.getInfoString());
        assertEquals(3, attacked().size());
        assertEquals(5, mc.field_1761.interactions().size());
    }

    @Test
    void crystalMacroPlacesOnlyOnFreeBaseInRangeWithCrystalsAndNoScreen() {
        CrystalMacro macro = on(CrystalMacro.class);
        TestClient.set(macro, "place-delay", 2);
        give(4, class_1802.field_8301);
        mouse(GLFW_PRESS);
        var uses = mc.field_1761.interactions();
        lookAt(pos, class_2246.STONE);
        ticks(1);
        assertEquals(0, uses.size());
        lookAt(pos, class_2246.field_9987);
        ticks(3);
        assertEquals(2, uses.size());

        class_1604 above = spawn(new class_1604(), 2.5, 65, 0.5);
        ticks(3);
        above.method_31472();
        mc.field_1687.setBlockState(pos.method_10084(), class_2246.STONE.getDefaultState());
        ticks(1);
        lookAt(new class_2338(5, 63, 0), class_2246.field_10540);
        ticks(1);
        assertEquals(2, uses.size());
        lookAt(new class_2338(4, 63, 0), class_2246.field_10540);
        ticks(1);
        assertEquals(3, uses.size());

        mc.method_1507(new class_437(class_2561.method_43470("Menu")));
        class_1511 crystal = spawn(new class_1511(), 0.5, 64, 3.5);
        ticks(3);
        assertEquals(3, uses.size());
        assertTrue(attacked().isEmpty());
        mc.method_1507(null);
        inv().method_5447(4, class_1799.EMPTY);
        ticks(1);
        assertEquals(List.of(crystal.getId()), attacked());
        assertEquals(3, uses.size());
    }

    @Test
    void doubleAnchorRunsItsSequenceOnG() {
        DoubleAnchor anchor = on(DoubleAnchor.class);
        give(0, class_1802.TOTEM_OF_UNDYING);
        give(3, class_1802.field_23141);
        give(5, class_1802.field_8801);
        lookAt(pos, class_2246.STONE);
        assertEquals(List.of("slot 3", "use respawn_anchor", "slot 5", "use glowstone", "slot 3", "use respawn_anchoruse respawn_anchor",
            "slot 5", "use glowstone", "slot 0", "use totem_of_undying", "", ""), pressG(12));
        assertFalse(anchor.isAnchoringActive());

        TestClient.set(anchor, "switch-delay", 2);
        assertEquals(List.of("", "", "slot 3", "", "", "use respawn_anchor", "", "", "slot 5"), pressG(9));
    }

    @Test
    void doubleAnchorIgnoresChestAirAndMissingGlowstone() {
        on(DoubleAnchor.class);
        give(3, class_1802.field_23141);
        give(5, class_1802.field_8801);
        key(GLFW_PRESS);
        lookAt(pos, class_2246.CHEST);
        assertEquals(List.of("", ""), trace(2));
        lookAt(pos, class_2246.AIR);
        assertEquals(List.of("", ""), trace(2));
        lookAt(pos, class_2246.STONE);
        inv().method_5447(5, class_1799.EMPTY);
        assertEquals(List.of("", ""), trace(2));
    }

    @Test
    void aScreenPausesDoubleAnchorAndLookingAwayEndsIt() {
        on(DoubleAnchor.class);
        give(3, class_1802.field_23141);
        give(5, class_1802.field_8801);
        lookAt(pos, class_2246.STONE);
        pressG(1);
        mc.method_1507(new class_437(class_2561.method_43470("Chat")));
        assertEquals(List.of("", ""), trace(2));
        mc.method_1507(null);
        assertEquals(List.of("use respawn_anchor", "slot 5"), trace(2));

        mc.field_1765 = new class_3966(mc.field_1724);
        assertEquals(List.of(""), trace(1));
        lookAt(pos, class_2246.STONE);
        assertEquals(List.of(""), trace(1));
        key(GLFW_PRESS);
        assertEquals(List.of("slot 3"), trace(1));
    }

    @Test
    void homeSetDeletesThenSetsAndTurnsOff() throws InterruptedException {
        HomeSet homeSet = Modules.get().get(HomeSet.class);
        TestClient.set(homeSet, "home-slot", 3);
        TestClient.set(homeSet, "delay-ms", 100);
        List<String> commands = mc.method_1562().commands();
        long start = System.currentTimeMillis();
        homeSet.toggle();
        assertEquals(List.of("delhome 3"), commands);
        while (commands.size() < 2 && System.currentTimeMillis() - start < 2000) {
            Thread.sleep(5);
            ticks(1);
        }
        long ms = System.currentTimeMillis() - start;
        assertTrue(ms >= 100 && ms < 1000, ms + " ms");
        assertEquals(List.of("delhome 3", "sethome 3"), commands);
        assertEquals("[Home Set] Home 3 deleted and set successfully!", mc.field_1705.method_1743().lines().get(0).getString());
        assertFalse(homeSet.isActive());

        mc.disconnect();
        homeSet.toggle();
        assertFalse(homeSet.isActive());
        assertEquals(2, commands.size());
    }

    @Test
    void fakeStatsShowsItsSidebarWithTheServersKeyAll() throws InterruptedException {
        class_269 board = mc.field_1687.method_8428();
        mc.method_1562().method_2871(mc.field_1724.method_5667()).setLatency(42);
        on(FakeStats.class);
        ticks(1);
        mc.method_1523(true);
        class_266 shown = board.method_1189(class_8646.field_45157);
        List<String> lines = new ArrayList<>(List.of(" ", "$ Money 47m", "★ Shards 40", "\uD83D\uDDE1 Kills 562", "☠ Deaths 15", "⌛ Key All 17m 6s",
            "⌚ Playtime 3d 4h", "\uD83E\uDE93 Team meteor team", " ", "meteor (42ms)"));
        assertEquals(lines, board.lines(shown));
        assertEquals("   Donut SMP   ", shown.method_1114().getString());
        List<class_2561> title = shown.method_1114().method_10855();
        assertEquals(0x007CF9, title.get(0).method_10866().method_10973().method_27716());
        assertEquals(0x00C6F9, title.get(14).method_10866().method_10973().method_27716());
        assertTrue(title.get(7).method_10866().method_10984());

        class_266 server = board.method_1168("server", class_274.field_1468, class_2561.method_43470("DonutSMP"), class_274.class_275.field_1472, true, null);
        board.method_1158(class_8646.field_45157, server);
        board.method_1180(class_9015.method_55422("Keyall: 5m 2s"), server).method_55410(4);
        long start = System.currentTimeMillis();
        lines.set(5, "⌛ Key All 5m 2s");
        while (!lines.equals(board.lines(board.method_1189(class_8646.field_45157))) && System.currentTimeMillis() - start < 2000) {
            Thread.sleep(20);
            ticks(1);
            mc.method_1523(true);
        }
        assertEquals(lines, board.lines(board.method_1189(class_8646.field_45157)));

        Modules.get().get(FakeStats.class).toggle();
        assertSame(server, board.method_1189(class_8646.field_45157));
        assertEquals(List.of(server), List.copyOf(board.method_1151()));
    }
}
