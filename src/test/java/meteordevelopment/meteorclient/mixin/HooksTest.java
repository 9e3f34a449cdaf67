/*
 * Starts a client in a world under a temporary run folder and checks that hooked game code reaches
 * Meteor's modules and event bus. Each test gets a fresh client from join. Join also adds a second
 * player-list entry, "Alex2", beside your own "Steve" entry, so tests can assert that modules
 * change your entry and leave others alone. The event tests subscribe a Listener that records each
 * event it receives. They unsubscribe it in finally, because MeteorClient.EVENT_BUS is static and
 * would otherwise keep a stray listener for later tests.
 */
package meteordevelopment.meteorclient.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.events.game.OpenScreenEvent;
import meteordevelopment.meteorclient.events.meteor.MouseClickEvent;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.donut.CapeChanger;
import meteordevelopment.meteorclient.systems.modules.donut.DonutRanks;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.systems.modules.player.SkinChanger;
import meteordevelopment.meteorclient.systems.modules.render.SwingSpeed;
import meteordevelopment.meteorclient.utils.misc.Keybind;
import meteordevelopment.meteorclient.utils.misc.input.KeyAction;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1068;
import net.minecraft.class_11908;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2824;
import net.minecraft.class_2818;
import net.minecraft.class_289;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class HooksTest {
    /**
     * JUnit gives each test its own new directory, which startInWorld uses as the client's run
     * folder.
     */
    @TempDir
    Path runFolder;

    class_310 mc;
    class_640 mine;
    class_640 alex;
    /**
     * This has a fixed texture id and a null cape, so assertSame can tell Alex's skin object apart
     * from any skin a module substitutes.
     */
    final class_8685 alexSkin = new class_8685(class_2960.method_60654("skins/alex2"), null);
    class_8685 mySkin;

    @BeforeEach
    void join() {
        mc = TestClient.startInWorld(runFolder);
        mine = mc.method_1562().method_2874("Steve");
        // Captured before any module is on, as the baseline your entry must return to.
        mySkin = mine.method_52810();
        alex = new class_640(new GameProfile(UUID.randomUUID(), "Alex2"), alexSkin, 20);
        // A second registered entry lets every skin and name test prove that other players'
        // entries stay untouched.
        mc.method_1562().addEntry(alex);
    }

    @Test
    void skinChangerAndSkinProtectChangeOnlyYourEntry() {
        SkinChanger skinChanger = Modules.get().get(SkinChanger.class);
        // "Alex2" matches the entry added in join, so once on, the module must hand your entry
        // Alex's skin object itself; assertSame checks identity, not equality.
        TestClient.set(skinChanger, "username", "Alex2");
        skinChanger.toggle();
        assertSame(alexSkin, mine.method_52810());

        // A name that no entry has falls back to your own skin while the module stays on.
        TestClient.set(skinChanger, "username", "Nobody");
        assertSame(mySkin, mine.method_52810());
        assertSame(alexSkin, alex.method_52810());

        // SkinChanger is turned off first so the skin-protect check sees NameProtect's effect
        // alone.
        skinChanger.toggle();
        NameProtect nameProtect = Modules.get().get(NameProtect.class);
        TestClient.set(nameProtect, "skin-protect", true);
        nameProtect.toggle();
        // With skin-protect on, your entry must report the value that class_1068.method_52854
        // derives from your own profile, while Alex's entry keeps its object.
        assertEquals(class_1068.method_52854(mine.method_2966()), mine.method_52810());
        assertSame(alexSkin, alex.method_52810());
    }

    @Test
    void swingSpeedChangesOnlyYourSwingWhileOn() {
        // A second world player built from Alex's profile shows whether the swing change leaks to
        // other players.
        class_1657 other = mc.field_1687.addPlayer(new class_1657(mc.field_1687, alex.method_2966()));
        SwingSpeed swingSpeed = Modules.get().get(SwingSpeed.class);
        // The baseline is 6 with the module off.
        assertEquals(6, mc.field_1724.method_6028());

        swingSpeed.toggle();
        swingSpeed.speed.set(2.0);
        // The duration is the baseline divided by speed: 6 / 2.0 = 3 and 6 / 0.1 = 60.
        assertEquals(3, mc.field_1724.method_6028());
        swingSpeed.speed.set(0.1);
        assertEquals(60, mc.field_1724.method_6028());
        assertEquals(6, other.method_6028());

        swingSpeed.toggle();
        // Turning the module off restores 6 even though speed is still 0.1.
        assertEquals(6, mc.field_1724.method_6028());
    }

    @Test
    void donutRanksPrefixesYourNameInThePlayerList() {
        DonutRanks ranks = Modules.get().get(DonutRanks.class);
        // The rank is set while the module is off, and the plain name proves that the setting
        // alone adds no prefix.
        TestClient.set(ranks, "rank", DonutRanks.Rank.Dev);
        assertEquals("Steve", name(mine));

        ranks.toggle();
        // The prefix and name carry the § formatting codes literally, and Alex's name gets no
        // prefix.
        assertEquals("§b[Dev] §rSteve§r", name(mine));
        assertEquals("Alex2", name(alex));
    }

    private String name(class_640 entry) {
        // Reads the entry's name as produced by mc.field_1705.method_1750(), as a plain string
        // that keeps any literal formatting codes.
        return mc.field_1705.method_1750().method_1918(entry).getString();
    }

    @Test
    void aLoadedCapeReachesOnlyYourSkinTextures() throws ReflectiveOperationException {
        class_2960 cape = MeteorClient.identifier("cape-changer/0");
        // Reflection writes the private capeId field directly, skipping any download, so the test
        // covers only how a loaded cape id flows into skin lookups.
        var capeId = CapeChanger.class.getDeclaredField("capeId");
        capeId.setAccessible(true);
        capeId.set(Modules.get().get(CapeChanger.class), cape);

        // Your skin keeps its texture and gains the cape, while Alex's skin object is returned
        // unchanged.
        assertEquals(new class_8685(mySkin.texture(), cape), mine.method_52810());
        assertSame(alexSkin, alex.method_52810());
    }

    /**
     * Records each handled event in arrival order. Some handlers also act: Render3D draws a red
     * line, a button-1 click is cancelled, and every outgoing packet is cancelled.
     */
    static class Listener {
        final List<Object> events = new ArrayList<>();

        @EventHandler
        private void onTick(TickEvent event) { events.add(event); }

        @EventHandler
        private void onRender3D(Render3DEvent event) {
            events.add(event);
            event.renderer.line(0, 0, 0, 1, 1, 1, new meteordevelopment.meteorclient.utils.render.color.Color(255, 0, 0));
        }

        @EventHandler
        private void onRender2D(Render2DEvent event) { events.add(event); }

        @EventHandler
        private void onClick(MouseClickEvent event) {
            events.add(event);
            if (event.button() == 1) event.cancel();
        }

        @EventHandler
        private void onBlock(BlockUpdateEvent event) { events.add(event); }

        @EventHandler
        private void onChunk(ChunkDataEvent event) { events.add(event); }

        @EventHandler
        private void onScreen(OpenScreenEvent event) { events.add(event); }

        @EventHandler
        private void onPacket(PacketEvent.Send event) {
            events.add(event);
            event.cancel();
        }

        <T> T only(Class<T> type) {
            // Fails, naming the type, unless exactly one recorded event has that type. It then
            // removes that event so a final isEmpty check can prove that no event arrived twice or
            // unexpectedly.
            List<Object> found = events.stream().filter(type::isInstance).toList();
            assertEquals(1, found.size(), type.getSimpleName());
            events.removeAll(found);
            return type.cast(found.get(0));
        }
    }

    @Test
    void eventsReachASubscribedListenerOnceWithTheirValues() {
        Listener listener = new Listener();
        MeteorClient.EVENT_BUS.subscribe(listener);
        try {
            // One tick must yield exactly a Pre then a Post tick event, in that order.
            mc.method_1574();
            assertTrue(listener.events.get(0) instanceof TickEvent.Pre);
            assertTrue(listener.events.get(1) instanceof TickEvent.Post);
            assertEquals(2, listener.events.size());
            listener.events.clear();

            // A frame at tick delta 0.5 lets the test check that the 3D render event carries that
            // value.
            mc.tickDelta = 0.5f;
            mc.method_1523(true);
            assertEquals(0.5f, listener.only(Render3DEvent.class).tickDelta);
            // The shape recorder must hold exactly the one line the listener drew, which shows
            // that the Render3D renderer is flushed to it.
            assertEquals(List.of("line"), class_289.method_1348().shapes().stream().map(class_289.Shape::kind).toList());
            assertSame(mc.drawContext(), listener.only(Render2DEvent.class).drawContext);

            class_437 screen = new class_437(class_2561.method_43470("Test"));
            mc.method_1507(screen);
            assertSame(screen, listener.only(OpenScreenEvent.class).screen);

            // With the cursor moved to x 100, the press event's click reads 50 in comp_4798.
            mc.field_1729.method_1600(0, 100, 60);
            mc.field_1729.method_1601(0, new class_11908(0, 0), GLFW.GLFW_PRESS);
            MouseClickEvent click = listener.only(MouseClickEvent.class);
            assertEquals(0, click.button());
            assertEquals(KeyAction.Press, click.action);
            assertEquals(50, click.click.comp_4798());
            // Keybind state follows the press and then the release of the same button.
            assertTrue(Keybind.fromButton(0).isPressed());
            mc.field_1729.method_1601(0, new class_11908(0, 0), GLFW.GLFW_RELEASE);
            assertEquals(KeyAction.Release, listener.only(MouseClickEvent.class).action);
            assertFalse(Keybind.fromButton(0).isPressed());

            mc.field_1774.method_1466(0, GLFW.GLFW_KEY_G, 0, GLFW.GLFW_PRESS, 0);
            assertTrue(Keybind.fromKey(GLFW.GLFW_KEY_G).isPressed());
            mc.field_1774.method_1466(0, GLFW.GLFW_KEY_G, 0, GLFW.GLFW_RELEASE, 0);
            assertFalse(Keybind.fromKey(GLFW.GLFW_KEY_G).isPressed());

            class_2338 pos = new class_2338(1, 64, 1);
            class_2680 stone = class_2246.STONE.getDefaultState();
            mc.field_1687.setBlockState(pos, stone);
            BlockUpdateEvent update = listener.only(BlockUpdateEvent.class);
            assertEquals(pos, update.pos);
            // The position held a block for which method_26215 is true before the update, and
            // newState is the very stone instance that was set.
            assertTrue(update.oldState.method_26215());
            assertSame(stone, update.newState);

            class_2818 chunk = mc.field_1687.loadChunk(5, 5);
            assertSame(chunk, listener.only(ChunkDataEvent.class).chunk());

            // The listener cancels this send, so the connection records no sent packet.
            mc.method_1562().method_52787(new class_2824(mc.field_1724, false));
            listener.only(PacketEvent.Send.class);
            assertTrue(mc.method_1562().sentPackets().isEmpty());
            // After only has removed every expected event, an empty list proves that nothing else
            // fired.
            assertTrue(listener.events.isEmpty());
        } finally {
            MeteorClient.EVENT_BUS.unsubscribe(listener);
        }
    }

    @Test
    void aCancelledClickNeverReachesTheScreen() {
        Listener listener = new Listener();
        MeteorClient.EVENT_BUS.subscribe(listener);
        List<Integer> pressed = new ArrayList<>();
        // The screen records the button of each press that reaches it.
        mc.method_1507(new class_437(class_2561.method_43470("Test")) {
            @Override
            public boolean method_25402(net.minecraft.class_11909 click, boolean doubled) {
                pressed.add(click.method_74245());
                return true;
            }
        });
        try {
            // The listener cancels the button-1 press before the screen sees it, while the
            // button-0 press passes, so pressed is [0].
            mc.field_1729.method_1601(0, new class_11908(1, 0), GLFW.GLFW_PRESS);
            mc.field_1729.method_1601(0, new class_11908(0, 0), GLFW.GLFW_PRESS);
            assertEquals(List.of(0), pressed);
        } finally {
            // Unsubscribes, then releases both buttons so no pressed state outlives this test.
            MeteorClient.EVENT_BUS.unsubscribe(listener);
            mc.field_1729.method_1601(0, new class_11908(1, 0), GLFW.GLFW_RELEASE);
            mc.field_1729.method_1601(0, new class_11908(0, 0), GLFW.GLFW_RELEASE);
        }
    }
}
