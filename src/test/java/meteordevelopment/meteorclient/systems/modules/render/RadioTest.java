package meteordevelopment.meteorclient.systems.modules.render;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.*;

import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.misc.input.Input;

import net.minecraft.class_289;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;
import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.linux.X11;
import org.lwjgl.system.linux.XEvent;

import standin.FileHost;
import standin.SoundDevice;

/** Radio and MusicPlayer2, each test run for both; home and run folder under a temp folder. */
class RadioTest {
    @TempDir
    Path tmp;
    final String home = System.getProperty("user.home");
    class_310 mc;
    Module module;
    FileHost host;
    Path songs;

    Path dir(String path) throws Exception {
        return Files.createDirectories(tmp.resolve(path));
    }

    static void wav(Path file, int frames) throws Exception {
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 2]), format, frames), AudioFileFormat.Type.WAVE, file.toFile());
    }

    /** The module's song folder. */
    Path songs(String name) throws Exception {
        System.setProperty("user.home", dir("home").toString());
        return songs = name.equals("radio") ? dir("home/.ion/radio-cache") : dir("run/divine-radio");
    }

    /** Points the module at the host (started on the "host" folder unless it is already) asking for this path. */
    void start(String name, String manifest) throws Exception {
        if (host == null) host = new FileHost(dir("host"));
        System.setProperty("meteor." + name + "-manifest", host.url(manifest));
        mc = TestClient.startInWorld(dir("run"));
        module = Modules.get().get(name);
        TestClient.set(module, "shuffle", false);
        module.toggle();
    }

    @AfterEach
    void stop() {
        if (module != null && module.isActive()) module.toggle();
        if (host != null) host.close();
        System.setProperty("user.home", home);
    }

    List<String> frame() {
        mc.method_1574();
        mc.method_1523(true);
        return mc.drawContext().draws().stream().filter(d -> d.kind().equals("text")).map(class_332.Draw::text).toList();
    }

    List<String> await(String... texts) throws Exception {
        List<String> drawn = List.of();
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if ((drawn = frame()).containsAll(List.of(texts))) return drawn;
        }
        return fail("Never drew " + List.of(texts) + ", last " + drawn);
    }

    static double right(class_289.Shape shape) {
        double right = 0;
        for (int i = 0; i < shape.points().length; i += 2) right = Math.max(right, shape.points()[i]);
        return right;
    }

    FloatControl gain() {
        return (FloatControl) SoundDevice.openClips().get(0).getControl(FloatControl.Type.MASTER_GAIN);
    }

    @ParameterizedTest
    @ValueSource(strings = {"radio", "music-player-2"})
    void playsTheGeneratedToneUntilLeavingTheWorld(String name) throws Exception {
        String tone = name.equals("radio") ? "ion_radio_default" : "radio_default";
        songs(name);
        start(name, "none");
        List<String> drawn = await(tone, "Playing", "0:01 / 0:02");
        assertEquals(176444, Files.size(songs.resolve(tone + ".wav")));
        assertEquals(List.of("Volume 5%", tone, "Playing", "Pause", "Skip", "0:01 / 0:02"), drawn);
        // Card, its outline, volume bar and its 9 px fill, two buttons with outlines, progress bar and its fill.
        List<class_289.Shape> shapes = class_289.method_1348().shapes();
        assertEquals(10, shapes.size());
        assertEquals(24 + 9, right(shapes.get(3)), 0.01);
        assertTrue(right(shapes.get(9)) >= 24 + 93);
        TestClient.set(module, "volume", 50.0);
        frame();
        assertEquals(-6.0, gain().getValue(), 0.05);
        mc.disconnect();
        mc.method_1574();
        assertEquals(List.of(), SoundDevice.openClips());
        mc.joinWorld();
        mc.method_1523(true);
        assertTrue(mc.drawContext().draws().stream().anyMatch(d -> "Join a server".equals(d.text())));
    }

    @ParameterizedTest
    @ValueSource(strings = {"radio", "music-player-2"})
    void fillsTheQueueFromHostAndRunFolderAndPlaysItInNameOrder(String name) throws Exception {
        songs(name);
        int frames = 4000;
        for (String song : List.of("a.wav", ".b:1.wav", "c.wav")) wav(dir("host").resolve(song), frames++);
        for (String song : List.of("song.wav", "song (1).wav")) wav(dir("run/radio").resolve(song), frames++);
        host = new FileHost(dir("host"));
        Files.write(tmp.resolve("host/c.wav"), new byte[] {1, 2, 3});
        start(name, "manifest.json");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 300 && Collections.indexOfSubList(titles, List.of("a", "b_1", "song (1)", "a")) < 0; i++) {
            String title = frame().get(1);
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(title)) titles.add(title);
            Thread.sleep(20);
        }
        assertTrue(Collections.indexOfSubList(titles, List.of("a", "b_1", "song (1)", "a")) >= 0, titles.toString());
        assertArrayEquals(Files.readAllBytes(tmp.resolve("host/a.wav")), Files.readAllBytes(songs.resolve("a.wav")));
        assertEquals(List.of("a.wav", "b_1.wav", "song (1).wav", "song.wav"), List.of(songs.toFile().list()).stream().sorted().toList());
    }

    @ParameterizedTest
    @ValueSource(strings = {"radio", "music-player-2"})
    void playsFlac(String name) throws Exception {
        Files.copy(getClass().getResourceAsStream("/tone.flac"), songs(name).resolve("a.flac"));
        start(name, "none");
        await("a", "Playing");
    }

    @ParameterizedTest
    @ValueSource(strings = {"radio", "music-player-2"})
    void givesUpWhenNoSongPlays(String name) throws Exception {
        Files.write(songs(name).resolve("garbage.wav"), new byte[100]);
        wav(songs.resolve("silent.wav"), 0);
        start(name, "none");
        await("No playable songs", "Stopped");
        assertEquals(List.of(), SoundDevice.openClips());
    }

    void x11(int type, int x, int y, int detail) {
        long display = GLFWNativeX11.glfwGetX11Display();
        long window = GLFWNativeX11.glfwGetX11Window(mc.method_22683().method_4490());
        try (MemoryStack stack = MemoryStack.stackPush()) {
            XEvent event = XEvent.calloc(stack);
            event.xbutton().type(type).window(window).x(x).y(y).button(detail).same_screen(true);
            X11.XSendEvent(display, window, false, 0, event);
        }
        JNI.invokePI(display, 0, X11.getLibrary().getFunctionAddress("XSync"));
    }

    /** Presses the left button at scaled (x, y), moves to (toX, toY) and releases there, a frame after each. */
    void press(int x, int y, int toX, int toY) {
        x11(X11.MotionNotify, x * 2, y * 2, 0);
        x11(X11.ButtonPress, x * 2, y * 2, X11.Button1);
        frame();
        x11(X11.MotionNotify, toX * 2, toY * 2, 0);
        frame();
        x11(X11.ButtonRelease, toX * 2, toY * 2, X11.Button1);
        frame();
    }

    @ParameterizedTest
    @ValueSource(strings = {"radio", "music-player-2"})
    void panelUnderTheWindowsPointer(String name) throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "needs a display (xvfb-run)");
        wav(songs(name).resolve("a.wav"), 80000);
        wav(songs.resolve("b.wav"), 80000);
        start(name, "none");
        await("a", "Playing");
        assertNotEquals(0, mc.method_22683().method_4490());
        mc.method_1507(new class_437(null));
        press(194, 122, 194, 122);
        await("b", "Playing");
        press(170, 122, 170, 122);
        assertEquals(List.of("Volume 5%", "b", "Paused", "Play", "Skip"), frame().subList(0, 5));
        assertFalse(SoundDevice.openClips().get(0).isRunning());
        press(170, 122, 170, 122);
        await("b", "Playing", "Pause");
        press(24 + 93, 132, 24 + 93, 132);
        assertEquals(50.0, module.settings.get("volume").get());
        await("Volume 50%");
        press(20, 160, 600, 600);
        assertEquals(427 - 206, ((Double) module.settings.get("x").get()).intValue());
        assertEquals(240 - 72, ((Double) module.settings.get("y").get()).intValue());
        x11(X11.KeyPress, 10, 10, 9);
        frame();
        assertTrue(Input.isKeyPressed(GLFW.GLFW_KEY_ESCAPE));
        x11(X11.KeyRelease, 10, 10, 9);
        frame();
    }
}
