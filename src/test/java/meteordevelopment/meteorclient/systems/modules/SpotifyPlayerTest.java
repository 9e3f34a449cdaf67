package meteordevelopment.meteorclient.systems.modules;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.events.meteor.MouseClickEvent;
import meteordevelopment.meteorclient.systems.modules.render.SpotifyPlayer;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_11908;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332.Draw;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.SpotifyApi;

class SpotifyPlayerTest {
    @TempDir
    Path runFolder;
    class_310 mc;
    SpotifyApi api;
    SpotifyPlayer player;
    final List<Boolean> cancelled = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        mc = TestClient.startInWorld(runFolder);
        api = new SpotifyApi("tok");
        api.clock = () -> 0;
        api.add("Night Drive", "Nova", 180000, 0x3366CC);
        api.add("Twenty Five Characters!!!", "Lumen", 200000, 0xCC3333);
        api.play(0, 60000, true);
        System.setProperty("meteor.spotify-api", api.url());
        player = Modules.get().get(SpotifyPlayer.class);
        TestClient.set(player, "access-token", "tok");
        player.toggle();
        MeteorClient.EVENT_BUS.subscribe(this);
    }

    @AfterEach
    void stop() {
        MeteorClient.EVENT_BUS.unsubscribe(this);
        api.close();
    }

    @EventHandler
    private void onClick(MouseClickEvent event) {
        cancelled.add(event.isCancelled());
    }

    List<Draw> frame() {
        mc.method_1523(true);
        return mc.drawContext().draws();
    }

    boolean shows(String text) {
        return frame().stream().anyMatch(d -> text.equals(d.text()));
    }

    void await(BooleanSupplier done, boolean tick) throws InterruptedException {
        TestClient.until(5000, tick, done);
    }

    void poll() throws InterruptedException {
        for (int i = 0; i < 40; i++) mc.method_1574();
        await(() -> !shows("Not playing"), false);
    }

    void click(int x, int y) {
        mc.field_1729.method_1600(0, x * 2, y * 2);
        mc.field_1729.method_1601(0, new class_11908(0, 0), GLFW.GLFW_PRESS);
        mc.field_1729.method_1601(0, new class_11908(0, 0), GLFW.GLFW_RELEASE);
    }

    @Test
    void panelShowsTrackProgressAndArt() throws Exception {
        poll();
        List<Draw> draws = frame();
        List<String> texts = draws.stream().map(Draw::text).toList();
        assertTrue(texts.containsAll(List.of("Night Drive", "Nova", "1:00 / 3:00")), texts.toString());
        assertTrue(draws.contains(new Draw("fill", 90, 52, 140, 55, 0xFF1DB954, null, null)));

        class_2960 art = MeteorClient.identifier("spotify_album_art");
        await(() -> mc.method_1531().getTexture(art) != null, true);
        assertTrue(frame().contains(new Draw("texture", 18, 18, 82, 82, 0xFFFFFFFF, null, art)));
    }

    @Test
    void zonesGoToNextTrackAndFlipPlayingAndInsideClicksAreCancelled() throws Exception {
        poll();
        click(185, 75);
        click(300, 200);
        assertEquals(List.of(true, false, false, false), cancelled);
        await(() -> shows("Twenty Five Charac..."), true);
        assertTrue(shows(" ⏮  ⏸  ⏭"));

        click(165, 75);
        await(() -> shows(" ⏮  ▶  ⏭"), true);
        assertFalse(api.playing());
    }

    @Test
    void nothingPlayingShowsNotPlaying() throws Exception {
        poll();
        api.play(2, 0, false);
        await(() -> shows("Not playing"), true);
    }

    @Test
    void anEmptyTokenSendsNothing() throws Exception {
        TestClient.set(player, "access-token", "");
        for (int i = 0; i < 40; i++) mc.method_1574();
        click(185, 75);
        TestClient.set(player, "access-token", "tok");
        poll();
        assertEquals(List.of("GET currently-playing Bearer tok"), api.requests);
    }
}
