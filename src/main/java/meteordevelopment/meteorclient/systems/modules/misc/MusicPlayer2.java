/*
 * Runs a background radio that gathers .wav and .flac files from a songs folder and plays them one
 * at a time through Java Sound clips, while drawing an overlay with pause, skip, a volume bar,
 * progress and a title. Songs reach that folder from tracks bundled in the jar, from two older
 * folders, from a generated tone when nothing else is there, and from a remote JSON manifest. Once
 * a world is present, onTick starts a startup thread that fills the queue and hands off to a
 * playback thread and a cloud-sync thread. Each worker captures playbackSession and quits once
 * that counter moves on. The workers share songQueue, currentClip, failedSongs and the volatile
 * status flags that the render pass reads.
 */
package meteordevelopment.meteorclient.systems.modules.misc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.UnsupportedAudioFileException;

import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

public class MusicPlayer2 extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> overlay = sgGeneral.add(new BoolSetting.Builder()
        .name("overlay")
        .description("Show the radio overlay.")
        .defaultValue(true)
        .build()
    );

    /**
     * Written both by the settings UI and by dragging in handleUiInput, which clamps it so the
     * card stays inside the scaled screen width.
     */
    private final Setting<Double> xPos = sgGeneral.add(new DoubleSetting.Builder()
        .name("x")
        .description("X position of the overlay.")
        .defaultValue(14)
        .min(0)
        .sliderMax(1920)
        .build()
    );

    /**
     * Written by dragging too, clamped so the 72-pixel-tall card stays inside the scaled screen
     * height.
     */
    private final Setting<Double> yPos = sgGeneral.add(new DoubleSetting.Builder()
        .name("y")
        .description("Y position of the overlay.")
        .defaultValue(110)
        .min(0)
        .sliderMax(1080)
        .build()
    );

    /**
     * Read on every pickNextSong call, so a change applies from the next song; shuffle draws with
     * replacement and can repeat the song that just ended.
     */
    private final Setting<Boolean> shuffle = sgGeneral.add(new BoolSetting.Builder()
        .name("shuffle")
        .description("Shuffle the songs.")
        .defaultValue(true)
        .build()
    );

    private final Setting<SettingColor> accentColor = sgGeneral.add(new ColorSetting.Builder()
        .name("accent-color")
        .description("Accent color for the music player.")
        .defaultValue(new SettingColor(0, 255, 180, 255))
        .build()
    );

    /**
     * Percent from 0 to 100. setVolume turns it into decibels each tick, and clicking or dragging
     * on the overlay bar also writes it through applyVolume.
     */
    private final Setting<Double> volume = sgGeneral.add(new DoubleSetting.Builder()
        .name("volume")
        .description("Volume of the music.")
        .defaultValue(5)
        .min(0)
        .max(100)
        .sliderMax(100)
        .build()
    );

    /**
     * Shared by onRender2D for drawing and by handleUiInput for hit testing, so the drawn buttons
     * and their click areas line up only while both use these values.
     */
    private static final int CONTROL_BUTTON_HEIGHT = 12;
    private static final int CONTROL_BUTTON_GAP = 4;
    private static final int PLAY_BUTTON_WIDTH = 38;
    private static final int SKIP_BUTTON_WIDTH = 32;

    /**
     * Read once per instance from a system property, falling back to the built-in manifest address
     * when the property is absent.
     */
    private final String MANIFEST_URL = System.getProperty("meteor.music-player-2-manifest", "https://radio.example/radio/manifest.json");

    /**
     * Guarded by its own monitor. loadSongs replaces its contents wholesale, while pickNextSong
     * and getQueueSize read it from the tick, render and worker threads.
     */
    private final List<File> songQueue = new ArrayList<>();
    private final Random random = new Random();

    /**
     * Goes true in startPlayback and false in stopBackgroundWorkers or when the playback loop
     * gives up; both the loop and waitForSongEnd exit once it is false.
     */
    private volatile boolean isPlaying = false;
    /**
     * Set only by togglePauseResume while a clip is open; waitForSongEnd sleeps instead of testing
     * for the end while it is true.
     */
    private volatile boolean paused = false;
    /**
     * Drives the "Loading" status, which onRender2D shows ahead of every other status.
     */
    private volatile boolean loading = false;

    private Thread audioThread;
    private Thread cloudSyncThread;
    private Thread startupThread;
    /**
     * The clip that stop, pause and progress act on. Readers on other threads copy it to a local
     * before testing it, because skip or stop can null it at any moment.
     */
    private Clip currentClip;

    /**
     * Next position for non-shuffle play; pickNextSong advances it modulo the queue size and
     * loadSongs resets it when the queue shrinks below it.
     */
    private int currentSongIndex = 0;
    private String currentSongName = "Idle";
    private final List<File> songDirectories = new ArrayList<>();
    private long lastRescanMs = 0;
    private long lastCloudSyncMs = 0;
    /**
     * Makes jar extraction run at most once per module instance, even when that attempt fails.
     */
    private boolean bundledExtractAttempted = false;
    /**
     * Bumped on every activate and deactivate. Each worker captures it at start and stops at its
     * next check once it no longer matches, so threads from an earlier session end even if they
     * miss the interrupt.
     */
    private volatile long playbackSession = 0;
    /**
     * True from startup until onTick sees a running clip; meanwhile onTick keeps loading set so
     * the status reads "Loading".
     */
    private volatile boolean awaitingFirstPlayback = false;
    /**
     * Marks that startup has run for the current world; it is cleared on leaving, so joining
     * another world starts the load again.
     */
    private volatile boolean worldPlaybackInitialized = false;
    /**
     * Absolute paths of songs that failed to open or start. It is a concurrent set because the
     * playback thread writes it while pickNextSong filters against it; it is emptied on activate,
     * deactivate and each startup.
     */
    private final Set<String> failedSongs = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private boolean dragging = false;
    private boolean adjustingVolume = false;
    /**
     * Mouse state from the previous frame, used to turn the polled button state into press and
     * release edges.
     */
    private boolean leftMouseDownLast = false;
    /**
     * Distance from the card's top-left corner to the grab point, kept so the card does not jump
     * under the cursor while dragged.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    private UiInteraction uiInteraction = UiInteraction.NONE;

    public MusicPlayer2() {
        super(Categories.Misc, "music-player-2", "Advanced radio with cloud sync and local playback.");
    }

    /**
     * Bumping the session first makes any worker left over from an earlier activation stop.
     * Playback itself waits for a world; when none exists yet, onTick starts it on the first tick
     * that has one.
     */
    @Override
    public void onActivate() {
        playbackSession++;
        worldPlaybackInitialized = false;
        awaitingFirstPlayback = false;
        loading = false;
        paused = false;
        currentSongName = "Join a server";
        failedSongs.clear();
        lastCloudSyncMs = 0;
        // Must run before any loadSongs call, because that scan walks only songDirectories.
        ensureSongsDirectory();
        startPlaybackWhenWorldReady();
    }

    /**
     * Drag and volume state is reset too, so a press that was in progress does not carry over into
     * the next activation.
     */
    @Override
    public void onDeactivate() {
        playbackSession++;
        worldPlaybackInitialized = false;
        awaitingFirstPlayback = false;
        loading = false;
        paused = false;
        failedSongs.clear();
        dragging = false;
        adjustingVolume = false;
        leftMouseDownLast = false;
        uiInteraction = UiInteraction.NONE;
        lastCloudSyncMs = 0;
        stopBackgroundWorkers();
    }

    /**
     * Runs after each tick and drives startup, live volume, the loading status, the 8-second
     * folder rescan and the 20-second cloud sync.
     */
    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Workers are stopped only when something was running, so idling outside a world does not
        // tear down threads and close clips on every tick.
        if (!isInPlayableWorld()) {
            if (worldPlaybackInitialized || loading || isPlaying || awaitingFirstPlayback) {
                stopBackgroundWorkers();
                worldPlaybackInitialized = false;
            }
            awaitingFirstPlayback = false;
            loading = false;
            currentSongName = "Join a server";
            return;
        }

        // The first tick inside a world only launches startup and returns, so the later steps
        // begin on the following tick.
        if (!worldPlaybackInitialized) {
            startPlaybackWhenWorldReady();
            return;
        }

        Clip clip = currentClip;
        // Reapplying gain every tick makes volume changes from settings or the overlay bar audible
        // without restarting the clip.
        if (clip != null && clip.isOpen()) {
            setVolume(clip, volume.get().floatValue());
        }

        if (awaitingFirstPlayback) {
            if (clip != null && clip.isOpen() && clip.isRunning()) {
                awaitingFirstPlayback = false;
                loading = false;
            } else {
                loading = true;
            }
        }

        long now = System.currentTimeMillis();
        // Rescans the folder every 8000 ms, so files copied in by hand or finished by a download
        // join the queue within about eight seconds.
        if (now - lastRescanMs >= 8000) {
            lastRescanMs = now;
            int before = getQueueSize();
            loadSongs();
            // Playback is started here only when the queue just went from empty to non-empty with
            // no audio thread alive; new files arriving during playback do not restart it.
            if (before == 0 && getQueueSize() > 0 && (audioThread == null || !audioThread.isAlive())) {
                startPlayback();
            }
        }

        // Activation zeroes lastCloudSyncMs, so the first check after startup fires a sync unless
        // one is already running and has stamped the time. After that, syncs run at most every 20
        // s and never overlap.
        if (now - lastCloudSyncMs >= 20000 && (cloudSyncThread == null || !cloudSyncThread.isAlive())) {
            startCloudSync(false);
        }
    }

    /**
     * Every worker and onTick use this as their stop condition: true only when mc, mc.field_1687
     * and mc.field_1724 are all non-null.
     */
    private boolean isInPlayableWorld() {
        return mc != null && mc.field_1687 != null && mc.field_1724 != null;
    }

    /**
     * The flags are set before the thread starts so the overlay shows "Loading..." at once. The
     * early return makes repeated calls before a world exists harmless.
     */
    private void startPlaybackWhenWorldReady() {
        if (!isActive() || !isInPlayableWorld()) return;

        worldPlaybackInitialized = true;
        awaitingFirstPlayback = true;
        loading = true;
        currentSongName = "Loading...";
        failedSongs.clear();
        startupLoadAsync();
    }

    /**
     * Draws a 206 by 72 card holding the volume label and bar, the Pause or Play and Skip buttons,
     * the title, the status, the progress bar and the time.
     */
    @EventHandler
    private void onRender2D(Render2DEvent event) {
        if (!overlay.get() || mc.field_1724 == null) return;

        class_332 context = event.drawContext;
        int x = xPos.get().intValue();
        int y = yPos.get().intValue();
        int width = 206;
        int height = 72;
        int volumeX = x + 10;
        int volumeY = y + 20;
        int volumeW = width - 20;
        int volumeH = 5;

        // Input is handled before drawing so a drag or volume change shows in this same frame.
        handleUiInput(x, y, width, height, volumeX, volumeY, volumeW, volumeH);

        // Position is read again because handleUiInput may have just moved the card.
        x = xPos.get().intValue();
        y = yPos.get().intValue();
        volumeX = x + 10;
        volumeY = y + 20;

        Color accent = accentColor.get();
        Color card = new Color(28, 30, 36, 180);
        Color border = new Color(accent.r, accent.g, accent.b, 120);
        Color subText = new Color(186, 190, 198, 255);
        Color barBg = new Color(60, 65, 74, 220);
        Color volumeFillColor = new Color(120, 205, 168, 255);

        RenderUtils.renderRoundedQuad(null, new java.awt.Color(card.r, card.g, card.b, card.a), x, y, x + width, y + height, 8, 20);
        RenderUtils.renderRoundedOutline(context, new java.awt.Color(border.r, border.g, border.b, border.a), x, y, x + width, y + height, 8, 8, 8, 8, 1, 20);

        String volumeLabel = "Volume " + volume.get().intValue() + "%";
        volumeLabel = truncateText(volumeLabel, width - 20);
        context.method_51433(mc.field_1772, volumeLabel, x + 10, y + 9, subText.getPacked(), false);
        RenderUtils.renderRoundedQuad(null, new java.awt.Color(barBg.r, barBg.g, barBg.b, barBg.a), volumeX, volumeY, volumeX + volumeW, volumeY + volumeH, 2, 10);
        // Fill width is proportional to volume; for example volumeW 186 at volume 50 gives 93
        // pixels. It is clamped to the bar and skipped at zero.
        int volumeFill = Math.max(0, Math.min(volumeW, (int) (volumeW * (volume.get().floatValue() / 100f))));
        if (volumeFill > 0) {
            RenderUtils.renderRoundedQuad(null, new java.awt.Color(volumeFillColor.r, volumeFillColor.g, volumeFillColor.b, volumeFillColor.a), volumeX, volumeY, volumeX + volumeFill, volumeY + volumeH, 2, 10);
        }

        int textX = x + 10;
        int textW = width - 20;
        String title = currentSongName == null || currentSongName.isEmpty() ? "Idle" : currentSongName;
        // The checks run in priority order: loading, then empty queue, then paused, then playing,
        // otherwise stopped.
        String status = loading ? "Loading" : (getQueueSize() == 0 ? "No songs" : (paused ? "Paused" : (isPlaying ? "Playing" : "Stopped")));
        title = getSlowMarqueeText(title, textW, System.currentTimeMillis());
        status = truncateText(status, textW);
        context.method_51433(mc.field_1772, title, textX, y + 31, accent.getPacked(), false);
        context.method_51433(mc.field_1772, status, textX, y + 42, subText.getPacked(), false);

        // Button positions must match handleUiInput. With x 14 and width 206, skipX is 14 + 206 -
        // 10 - 32 = 178 and playX is 178 - 4 - 38 = 136.
        int buttonY = y + 6;
        int skipX = x + width - 10 - SKIP_BUTTON_WIDTH;
        int playX = skipX - CONTROL_BUTTON_GAP - PLAY_BUTTON_WIDTH;
        renderControlButton(context, playX, buttonY, PLAY_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT, paused ? "Play" : "Pause", accent);
        renderControlButton(context, skipX, buttonY, SKIP_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT, "Skip", accent);

        float progress = getProgressRatio();
        int barY = y + 55;
        int barH = 4;
        RenderUtils.renderRoundedQuad(null, new java.awt.Color(barBg.r, barBg.g, barBg.b, barBg.a), textX, barY, textX + textW, barY + barH, 2, 10);
        if (progress > 0f) {
            int fillW = Math.max(0, Math.min(textW, (int) (textW * progress)));
            if (fillW > 0) RenderUtils.renderRoundedQuad(null, new java.awt.Color(accent.r, accent.g, accent.b, accent.a), textX, barY, textX + fillW, barY + barH, 2, 10);
        }

        // Shows elapsed and total time of the open clip, or "0:00 / 0:00" without one.
        String timeText = formatTime(getCurrentSeconds()) + " / " + formatTime(getTotalSeconds());
        timeText = truncateText(timeText, textW);
        context.method_51433(mc.field_1772, timeText, textX, y + 62, subText.getPacked(), false);
    }

    /**
     * Only the primary folder is scanned; the list is rebuilt on each activation so it never holds
     * duplicates.
     */
    private void ensureSongsDirectory() {
        songDirectories.clear();
        File primary = getPrimarySongsDir();
        ensureHiddenDirectory(primary);
        songDirectories.add(primary);
    }

    /**
     * Returns when an earlier startup thread is still alive. The steps run in order: bundled
     * tracks first, then older folders, and only then the tone when no .wav exists. Any throwable
     * ends it with "Playback error".
     */
    private void startupLoadAsync() {
        if (startupThread != null && startupThread.isAlive()) return;
        long session = playbackSession;
        startupThread = new Thread(() -> {
            try {
                if (!isActive() || session != playbackSession || !isInPlayableWorld()) return;
                extractBundledTracksIfPresent();
                migrateLegacySongs(getPrimarySongsDir());
                provisionDefaultTrackIfMissing();
                loadSongs();
                // Rechecked because extraction, copying and scanning can take a while, during
                // which the module may be turned off or the world left.
                if (!isActive() || session != playbackSession || !isInPlayableWorld()) return;
                if (getQueueSize() > 0) {
                    // With local songs present, playback starts now and the sync runs quietly;
                    // with none, the sync is told it is the only source, so it reports "No songs
                    // available" if it finds nothing.
                    startPlayback();
                    startCloudSync(false);
                } else {
                    startCloudSync(true);
                }
            } catch (Throwable e) {
                awaitingFirstPlayback = false;
                loading = false;
                currentSongName = "Playback error";
            }
        }, "Radio-StartupLoad");
        startupThread.setDaemon(true);
        startupThread.start();
    }

    /**
     * Writes a 2-second 220 Hz tone only when the folder has no top-level .wav. A folder holding
     * only .flac files or .wav files in subfolders still gets the tone. Write failures are
     * ignored.
     */
    private void provisionDefaultTrackIfMissing() {
        File primary = getPrimarySongsDir();
        if (!primary.exists()) primary.mkdirs();

        File[] wavs = primary.listFiles((dir, name) -> name != null && name.toLowerCase().endsWith(".wav"));
        if (wavs != null && wavs.length > 0) return;

        File target = new File(primary, "radio_default.wav");
        if (target.exists() && target.length() > 0) return;

        try {
            byte[] wavData = generateSineWav(44100, 2, 220.0, 0.22);
            Files.write(target.toPath(), wavData);
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates a fixed subfolder under mc.field_1697 on every call where it is missing, so callers
     * can write into it directly.
     */
    private File getPrimarySongsDir() {
        File base = new File(mc.field_1697, "divine-radio");
        if (!base.exists()) base.mkdirs();
        return base;
    }

    /**
     * The DOS hidden attribute is set only when os.name contains "win"; on other systems, or when
     * setting it fails, the folder is left as it is.
     */
    private void ensureHiddenDirectory(File dir) {
        try {
            if (!dir.exists()) dir.mkdirs();
            if (System.getProperty("os.name", "").toLowerCase().contains("win")) {
                Files.setAttribute(dir.toPath(), "dos:hidden", true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies supported audio files from two older folders into targetDir and keeps their subfolder
     * layout. An existing non-empty target is not overwritten, and the source files are left in
     * place.
     */
    private void migrateLegacySongs(File targetDir) {
        List<File> legacyDirs = new ArrayList<>();
        legacyDirs.add(new File(mc.field_1697, "meteor-client/radio"));
        legacyDirs.add(new File(mc.field_1697, "radio"));

        for (File legacy : legacyDirs) {
            // A source that is the target itself is skipped, so files are not copied onto
            // themselves.
            if (legacy == null || !legacy.exists() || legacy.equals(targetDir)) continue;
            try (Stream<Path> walk = Files.walk(legacy.toPath())) {
                walk
                    .filter(Files::isRegularFile)
                    .filter(p -> isSupportedAudioFile(p.toString()))
                    .forEach(p -> {
                        try {
                            Path rel = legacy.toPath().relativize(p);
                            File out = new File(targetDir, rel.toString());
                            File parent = out.getParentFile();
                            if (parent != null && !parent.exists()) parent.mkdirs();
                            if (!out.exists() || out.length() == 0) {
                                Files.copy(p, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                        } catch (Exception ignored) {
                        }
                    });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Marked as attempted before trying, so a failure is not retried. Only a jar code source is
     * read; a directory code source is skipped.
     */
    private void extractBundledTracksIfPresent() {
        if (bundledExtractAttempted) return;
        bundledExtractAttempted = true;

        File targetDir = getPrimarySongsDir();
        try {
            var codeSource = MusicPlayer2.class.getProtectionDomain().getCodeSource();
            if (codeSource == null) return;

            URL src = codeSource.getLocation();
            File sourceFile = new File(src.toURI());
            if (sourceFile.exists()) {
                if (sourceFile.isFile() && sourceFile.getName().toLowerCase().endsWith(".jar")) {
                    extractFromJar(sourceFile, targetDir);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies each .wav entry under the radio asset prefix and keeps its subpath; for example
     * "assets/meteor-client/radio/a/b.wav" becomes targetDir/a/b.wav. Non-empty existing files are
     * kept, and any error ends the walk quietly.
     */
    private void extractFromJar(File jarFile, File targetDir) {
        try (JarFile jf = new JarFile(jarFile)) {
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (!name.toLowerCase().endsWith(".wav")) continue;
                if (!name.startsWith("assets/meteor-client/radio/")) continue;

                String shortName = name.substring("assets/meteor-client/radio/".length());
                if (shortName.isEmpty()) continue;

                File out = new File(targetDir, shortName.replace('/', File.separatorChar));
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                if (out.exists() && out.length() > 0) continue;

                try (InputStream in = jf.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a complete WAV in memory: a 44-byte header, then 16-bit mono little-endian PCM. For
     * 44100 Hz and 2 s that is 88200 samples, 176400 data bytes, a RIFF size field of 36 + 176400
     * = 176436, and 176444 bytes in total.
     */
    private byte[] generateSineWav(int sampleRate, int seconds, double frequency, double amplitude) throws IOException {
        int channels = 1;
        int bitsPerSample = 16;
        int bytesPerSample = bitsPerSample / 8;
        int totalSamples = sampleRate * seconds;
        int dataSize = totalSamples * channels * bytesPerSample;

        ByteArrayOutputStream baos = new ByteArrayOutputStream(44 + dataSize);
        DataOutputStream out = new DataOutputStream(baos);

        out.writeBytes("RIFF");
        writeLEInt(out, 36 + dataSize);
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        writeLEInt(out, 16);
        // Format code 1 marks uncompressed PCM. The next fields are channel count, sample rate,
        // byte rate (88200 here), block align (2) and bits per sample.
        writeLEShort(out, (short) 1);
        writeLEShort(out, (short) channels);
        writeLEInt(out, sampleRate);
        writeLEInt(out, sampleRate * channels * bytesPerSample);
        writeLEShort(out, (short) (channels * bytesPerSample));
        writeLEShort(out, (short) bitsPerSample);
        out.writeBytes("data");
        writeLEInt(out, dataSize);

        // Envelope fades in over the first 20 ms and out over the last 60 ms to avoid clicks. For
        // example t = 0.01 gives 0.5, and t = 1.97 gives (2 - 1.97) / 0.06 = 0.5.
        double attack = 0.02;
        double release = 0.06;

        for (int i = 0; i < totalSamples; i++) {
            double t = i / (double) sampleRate;
            double env = 1.0;
            if (t < attack) env = t / attack;
            else if (t > seconds - release) env = Math.max(0.0, (seconds - t) / release);

            double sample = Math.sin(2.0 * Math.PI * frequency * t) * amplitude * env;
            // Peak level is amplitude times full scale, about 0.22 × 32767 ≈ 7208. The clamp keeps
            // the short cast from wrapping if the product ever leaves range.
            short s = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) (sample * Short.MAX_VALUE)));
            writeLEShort(out, s);
        }

        out.flush();
        return baos.toByteArray();
    }

    /**
     * DataOutputStream writes big-endian, and WAV needs little-endian, so the low byte goes first;
     * for example 0x1234 becomes 0x34, 0x12.
     */
    private void writeLEShort(DataOutputStream out, short value) throws IOException {
        out.writeByte(value & 0xFF);
        out.writeByte((value >> 8) & 0xFF);
    }

    /**
     * Same low-byte-first order over four bytes; for example 176436 (0x0002B134) becomes 0x34,
     * 0xB1, 0x02, 0x00.
     */
    private void writeLEInt(DataOutputStream out, int value) throws IOException {
        out.writeByte(value & 0xFF);
        out.writeByte((value >> 8) & 0xFF);
        out.writeByte((value >> 16) & 0xFF);
        out.writeByte((value >> 24) & 0xFF);
    }

    /**
     * Gathers files from every directory, deduplicating by absolute path, and sorts them by
     * lowercase name. A second pass keeps only the first file for each song identity, and the
     * queue is then swapped under its lock.
     */
    private synchronized void loadSongs() {
        Set<String> seen = new LinkedHashSet<>();
        List<File> found = new ArrayList<>();

        for (File dir : songDirectories) {
            scanDirectory(dir, seen, found);
        }

        // Sort order decides which duplicate survives. For "Song.wav" and "song (1).flac", both
        // with identity "song", "song (1).flac" sorts first because a space comes before a dot, so
        // it is kept.
        found.sort(Comparator.comparing(f -> f.getName().toLowerCase(Locale.ROOT)));

        Set<String> seenSongIds = new LinkedHashSet<>();
        List<File> deduped = new ArrayList<>();
        for (File file : found) {
            String songId = songIdentity(file);
            if (seenSongIds.add(songId)) deduped.add(file);
        }

        synchronized (songQueue) {
            songQueue.clear();
            songQueue.addAll(deduped);
            // Resets the sequential cursor when the new queue is shorter, so pickNextSong never
            // reads past the end.
            if (currentSongIndex >= songQueue.size()) currentSongIndex = 0;
        }
    }

    /**
     * Walks dir recursively. An I/O error, including one raised midway through the stream, ends
     * the scan of this directory and keeps the files already added.
     */
    private void scanDirectory(File dir, Set<String> seen, List<File> out) {
        if (dir == null || !dir.exists()) return;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            walk
                .filter(Files::isRegularFile)
                .filter(p -> isSupportedAudioFile(p.toString()))
                .forEach(p -> {
                    String path = p.toFile().getAbsolutePath();
                    if (seen.add(path)) out.add(p.toFile());
                });
        } catch (IOException | UncheckedIOException ignored) {
        }
    }

    private int getQueueSize() {
        synchronized (songQueue) {
            return songQueue.size();
        }
    }

    /**
     * Case-insensitive suffix test on the full path; only .wav and .flac count, so ".part"
     * downloads and other files are ignored.
     */
    private boolean isSupportedAudioFile(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".wav") || lower.endsWith(".flac");
    }

    private String songIdentity(File file) {
        return normalizeSongIdentity(stripSongExtension(file.getName()));
    }

    /**
     * Requires dot > 0, so a name beginning with its only dot, such as ".wav", is returned whole.
     * "a.b.wav" becomes "a.b".
     */
    private String stripSongExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Lowercases, turns underscores and hyphens into spaces, and then repeatedly strips trailing
     * copy and number suffixes until nothing changes. "My_Song-Copy (2)" goes to "my song copy
     * (2)", then "my song copy", then "my song". Plain trailing numbers go too, so "track 2" and
     * "track 3" both become "track".
     */
    private String normalizeSongIdentity(String input) {
        if (input == null) return "";
        String value = input.toLowerCase(Locale.ROOT).trim();
        value = value.replace('_', ' ').replace('-', ' ');
        value = value.replaceAll("\\s+", " ");
        boolean changed;
        do {
            changed = false;
            String before = value;
            value = value.replaceAll("\\(copy\\)$", "").trim();
            value = value.replaceAll("\\scopy$", "").trim();
            value = value.replaceAll("\\(\\d+\\)$", "").trim();
            value = value.replaceAll("\\s\\d+$", "").trim();
            value = value.replaceAll("\\s+", " ").trim();
            changed = !before.equals(value);
        } while (changed);
        return value;
    }

    /**
     * Prefers the given name and falls back to the URL's last path segment, then sanitizes it.
     * When the result has no supported extension, the extension of the URL's file is appended; for
     * example name "Intro" with path "/music/intro.flac" gives "Intro.flac". Otherwise it returns
     * "".
     */
    private String deriveSongFileName(String rawName, String rawUrl) {
        String candidate = rawName == null ? "" : rawName.trim();
        if (candidate.isEmpty()) candidate = extractFileNameFromUrl(rawUrl);

        candidate = sanitizeSongFilename(candidate);
        if (candidate.isEmpty()) return "";
        if (isSupportedAudioFile(candidate)) return candidate;

        String fromUrl = extractFileNameFromUrl(rawUrl);
        if (!fromUrl.isEmpty()) {
            String lower = fromUrl.toLowerCase(Locale.ROOT);
            if (lower.endsWith(".wav")) return candidate + ".wav";
            if (lower.endsWith(".flac")) return candidate + ".flac";
        }
        return "";
    }

    /**
     * Takes the last segment of the URI path, which excludes any query, and percent-decodes it;
     * for example "/a/My%20Song.wav" gives "My Song.wav". A URL that URI.create rejects, such as
     * one with raw spaces, gives "".
     */
    private String extractFileNameFromUrl(String rawUrl) {
        if (rawUrl == null || rawUrl.isBlank()) return "";
        try {
            URI uri = URI.create(rawUrl);
            String path = uri.getPath();
            if (path == null || path.isBlank()) return "";
            int slash = path.lastIndexOf('/');
            String name = slash >= 0 ? path.substring(slash + 1) : path;
            return URLDecoder.decode(name, StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Turns both path separators and the characters Windows forbids into underscores, then strips
     * leading dots. "../x.wav" becomes ".._x.wav" and then "_x.wav", and a name of only dots
     * becomes "".
     */
    private String sanitizeSongFilename(String name) {
        if (name == null || name.isBlank()) return "";
        String clean = name.trim()
            .replace('\\', '_')
            .replace('/', '_')
            .replace(':', '_')
            .replace('*', '_')
            .replace('?', '_')
            .replace('"', '_')
            .replace('<', '_')
            .replace('>', '_')
            .replace('|', '_');

        while (clean.startsWith(".")) clean = clean.substring(1);
        return clean;
    }

    /**
     * Synchronized so two callers cannot start two sync threads. The time is stamped before the
     * thread starts, so onTick waits the full 20 s before trying again.
     */
    private synchronized void startCloudSync(boolean immediateNeed) {
        if (cloudSyncThread != null && cloudSyncThread.isAlive()) return;
        if (!isActive() || !isInPlayableWorld()) return;

        lastCloudSyncMs = System.currentTimeMillis();
        long session = playbackSession;

        cloudSyncThread = new Thread(() -> {
            try {
                List<CloudSong> songs = fetchManifestSongs(MANIFEST_URL);
                if (songs.isEmpty()) {
                    // An empty manifest, including a failed fetch, reports "No songs available"
                    // only when nothing is queued locally either.
                    if (getQueueSize() == 0 && isInPlayableWorld()) {
                        awaitingFirstPlayback = false;
                        loading = false;
                        currentSongName = "No songs available";
                    }
                    return;
                }

                // After the first successful download, the queue is reloaded and playback started,
                // so music begins while the remaining songs download.
                boolean startedFirst = false;
                for (CloudSong song : songs) {
                    if (!isActive() || session != playbackSession || !isInPlayableWorld()) break;
                    boolean ok = ensureCloudSong(song);
                    if (ok && !startedFirst) {
                        startedFirst = true;
                        loadSongs();
                        if (isActive() && session == playbackSession && isInPlayableWorld() && !isPlaying && getQueueSize() > 0) {
                            startPlayback();
                        }
                    }
                }

                // A final reload picks up every download. The "No songs available" message is set
                // here only for a startup that had no local songs.
                loadSongs();
                if (isActive() && session == playbackSession && isInPlayableWorld() && !isPlaying && getQueueSize() > 0) {
                    startPlayback();
                } else if (getQueueSize() == 0 && immediateNeed) {
                    awaitingFirstPlayback = false;
                    loading = false;
                    currentSongName = "No songs available";
                }
            } catch (Throwable ignored) {
                if (getQueueSize() == 0 && isInPlayableWorld()) {
                    awaitingFirstPlayback = false;
                    loading = false;
                    currentSongName = "No songs available";
                }
            }
        }, "Radio-CloudSync");

        cloudSyncThread.setDaemon(true);
        cloudSyncThread.start();
    }

    /**
     * Accepts either a top-level array or an object holding a "files" or "songs" array. Each entry
     * supplies "name" or "filename", "url" or "link", and an optional "sha256". Entries with no
     * URL or no supported file name are skipped, and any failure returns whatever was collected so
     * far.
     */
    private List<CloudSong> fetchManifestSongs(String urlText) {
        List<CloudSong> out = new ArrayList<>();
        Set<String> seenEntries = new LinkedHashSet<>();
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) URI.create(urlText).toURL().openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(12000);
            conn.setRequestProperty("User-Agent", "Meteor-Radio/1.0");

            if (conn.getResponseCode() != 200) return out;

            try (InputStream is = conn.getInputStream()) {
                String json = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                // A leading byte-order mark is removed so the JSON parser does not reject the
                // text.
                if (!json.isEmpty() && json.charAt(0) == '\uFEFF') {
                    json = json.substring(1);
                }
                JsonElement rootEl = JsonParser.parseString(json.strip());
                JsonArray files = null;

                if (rootEl.isJsonArray()) {
                    files = rootEl.getAsJsonArray();
                } else if (rootEl.isJsonObject()) {
                    JsonObject root = rootEl.getAsJsonObject();
                    files = root.has("files") ? root.getAsJsonArray("files") : root.getAsJsonArray("songs");
                }

                if (files == null) return out;

                for (JsonElement el : files) {
                    if (!el.isJsonObject()) continue;
                    JsonObject obj = el.getAsJsonObject();
                    String name = obj.has("name") ? obj.get("name").getAsString() : (obj.has("filename") ? obj.get("filename").getAsString() : "");
                    String songUrl = obj.has("url") ? obj.get("url").getAsString() : (obj.has("link") ? obj.get("link").getAsString() : "");
                    String sha = obj.has("sha256") ? obj.get("sha256").getAsString() : "";
                    if (songUrl.isEmpty()) continue;

                    String fileName = deriveSongFileName(name, songUrl);
                    if (fileName.isEmpty() || !isSupportedAudioFile(fileName)) continue;

                    // Entries are deduplicated by hash when one is given and by normalized name
                    // otherwise; for example "Song_1.wav" and "song.flac" without hashes share the
                    // key "song:song", so only the first is kept.
                    String key = (sha != null && !sha.isBlank())
                        ? "sha:" + sha.trim().toLowerCase(Locale.ROOT)
                        : "song:" + normalizeSongIdentity(stripSongExtension(fileName));
                    if (seenEntries.add(key)) {
                        out.add(new CloudSong(fileName, songUrl, sha));
                    }
                }
            }
            return out;
        } catch (Exception ignored) {
            return out;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * A non-empty existing file is kept when it matches the hash or no hash is given. Otherwise
     * the download goes to a ".part" file, which the scanner ignores, and replaces the target only
     * after the size and hash checks pass. The finally block removes any leftover part file.
     */
    private boolean ensureCloudSong(CloudSong song) {
        File base = getPrimarySongsDir();
        String fileName = sanitizeSongFilename(song.name);
        if (fileName.isEmpty()) return false;
        File out = new File(base, fileName);
        if (out.exists() && out.length() > 0 && matchesHashIfProvided(out, song.sha256)) return true;

        File tmp = new File(base, fileName + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) URI.create(song.url).toURL().openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("User-Agent", "Meteor-Radio/1.0");

            if (conn.getResponseCode() != 200) return false;
            try (InputStream in = conn.getInputStream()) {
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (!tmp.exists() || tmp.length() <= 0) return false;
            if (!matchesHashIfProvided(tmp, song.sha256)) {
                tmp.delete();
                return false;
            }
            Files.move(tmp.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception ignored) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
            if (tmp.exists()) tmp.delete();
        }
    }

    /**
     * A blank expected hash counts as a match. The file is read in 8 KB blocks, the SHA-256 digest
     * is rendered as lowercase hex and compared case-insensitively, and a read error counts as a
     * mismatch.
     */
    private boolean matchesHashIfProvided(File file, String expectedSha256) {
        if (expectedSha256 == null || expectedSha256.isBlank()) return true;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int r;
                while ((r = fis.read(buf)) > 0) digest.update(buf, 0, r);
            }
            byte[] hash = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString().equalsIgnoreCase(expectedSha256.trim());
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Synchronized, so only one playback thread starts at a time. isPlaying and loading are set
     * before the thread starts, so the overlay shows progress at once. The loop picks, plays and
     * waits until the session ends or no song can be played.
     */
    private synchronized void startPlayback() {
        if (!isActive() || !isInPlayableWorld()) return;
        if (audioThread != null && audioThread.isAlive()) return;
        long session = playbackSession;
        loading = true;
        isPlaying = true;

        audioThread = new Thread(() -> {
            try {
                int consecutiveFailures = 0;
                while (isPlaying && isActive() && isInPlayableWorld() && session == playbackSession && getQueueSize() > 0) {
                    File songFile = pickNextSong();
                    if (songFile == null) {
                        // With songs still queued, every one of them has failed
                        if (getQueueSize() > 0) {
                            awaitingFirstPlayback = false;
                            loading = false;
                            currentSongName = "No playable songs";
                            isPlaying = false;
                        }
                        break;
                    }

                    if (playSong(songFile)) {
                        consecutiveFailures = 0;
                        waitForSongEnd();
                    } else {
                        consecutiveFailures++;
                        // Stops after as many failures in a row as there are queued songs; with
                        // three queued, the third consecutive failure ends playback. The 650 ms
                        // pause spaces out retries.
                        if (consecutiveFailures >= Math.max(1, getQueueSize())) {
                            awaitingFirstPlayback = false;
                            loading = false;
                            currentSongName = "No playable songs";
                            isPlaying = false;
                            break;
                        }
                        Thread.sleep(650);
                    }
                }
                // Reached when a rescan emptied the queue during playback, so the title explains
                // why the music stopped.
                if (isPlaying && getQueueSize() == 0 && isActive() && isInPlayableWorld() && session == playbackSession) {
                    loading = false;
                    currentSongName = "No songs found";
                }
            } catch (Throwable ignored) {
                loading = false;
                currentSongName = "Playback error";
            }
        }, "Radio-Playback");

        audioThread.setDaemon(true);
        audioThread.start();
    }

    /**
     * Shuffle draws uniformly from songs not marked failed and may return the same song twice in a
     * row. Sequential play walks one lap from currentSongIndex; with size 3, index 2 and song 2
     * failed, it skips song 2, returns song 0 and leaves the index at 1.
     */
    private File pickNextSong() {
        synchronized (songQueue) {
            if (songQueue.isEmpty()) return null;

            if (shuffle.get()) {
                List<File> candidates = new ArrayList<>();
                for (File file : songQueue) {
                    if (file != null && !failedSongs.contains(file.getAbsolutePath())) {
                        candidates.add(file);
                    }
                }
                if (candidates.isEmpty()) return null;
                return candidates.get(random.nextInt(candidates.size()));
            } else {
                int size = songQueue.size();
                for (int i = 0; i < size; i++) {
                    if (currentSongIndex >= size) currentSongIndex = 0;
                    File file = songQueue.get(currentSongIndex);
                    currentSongIndex = (currentSongIndex + 1) % size;
                    if (file == null || failedSongs.contains(file.getAbsolutePath())) continue;
                    return file;
                }
                return null;
            }
        }
    }

    /**
     * Polls every 100 ms. It returns when isPlaying drops, when the clip is gone or closed (which
     * is how skip and stop end it), within 5000 microseconds of the end, or when the clip stops
     * running after the first 1200 ms. An interrupt ends the wait too.
     */
    private void waitForSongEnd() {
        try {
            long startedAt = System.currentTimeMillis();
            while (isPlaying) {
                if (paused) {
                    Thread.sleep(100);
                    continue;
                }

                Clip clip = currentClip;
                if (clip == null || !clip.isOpen()) break;

                long total = clip.getMicrosecondLength();
                long pos = clip.getMicrosecondPosition();

                if (total > 0 && pos >= total - 5000) break;

                // A clip that stopped running on its own after a short grace period counts as finished.
                if (!clip.isRunning() && !paused && System.currentTimeMillis() - startedAt > 1200) break;

                Thread.sleep(100);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Synchronized with the other clip methods, and the old clip is closed before a new one opens.
     * A success clears the file's failure mark; a clip that does not open or start marks the file
     * failed so pickNextSong passes it over.
     */
    private synchronized boolean playSong(File file) {
        if (!isActive() || !isInPlayableWorld()) return false;

        stopCurrentClipOnly();

        String name = stripSongExtension(file.getName());
        currentSongName = name;

        try {
            AudioInputStream sourceStream = openAudioStreamWithFallback(file);
            if (sourceStream == null) {
                loading = true;
                currentSongName = "Cannot play: " + name;
                return false;
            }

            try (AudioInputStream stream = sourceStream) {
                AudioFormat src = sourceStream.getFormat();
                // Every source is converted to signed 16-bit little-endian PCM at its own sample
                // rate and channel count; stereo at 44.1 kHz gives a 4-byte frame at 44100 frames
                // per second.
                AudioFormat pcm = new AudioFormat(
                    AudioFormat.Encoding.PCM_SIGNED,
                    src.getSampleRate(),
                    16,
                    src.getChannels(),
                    src.getChannels() * 2,
                    src.getSampleRate(),
                    false
                );

                try (AudioInputStream playableStream = AudioSystem.getAudioInputStream(pcm, sourceStream)) {
                    Clip clip = AudioSystem.getClip();
                    clip.open(playableStream);

                    setVolume(clip, volume.get().floatValue());
                    clip.setFramePosition(0);
                    clip.start();

                    // Waiting 120 ms lets the line start before isRunning is trusted; a clip still
                    // not running then counts as a failure.
                    Thread.sleep(120);
                    if (clip.isRunning()) {
                        if (!isActive() || !isInPlayableWorld()) {
                            clip.stop();
                            clip.close();
                            return false;
                        }
                        currentClip = clip;
                        paused = false;
                        loading = false;
                        failedSongs.remove(file.getAbsolutePath());
                        return true;
                    }

                    clip.stop();
                    clip.close();
                    loading = true;
                    currentSongName = "Cannot play: " + name;
                    failedSongs.add(file.getAbsolutePath());
                    return false;
                }
            }
        } catch (Exception ignored) {
            loading = true;
            currentSongName = "Cannot play: " + name;
            failedSongs.add(file.getAbsolutePath());
            return false;
        }
    }

    /**
     * Tries Java Sound first. Only for .flac files does it then try two reader class names by
     * reflection, so no compile-time dependency on either is needed. When neither loads or returns
     * a stream, the original failure is rethrown.
     */
    private AudioInputStream openAudioStreamWithFallback(File file) throws IOException, UnsupportedAudioFileException {
        try {
            return AudioSystem.getAudioInputStream(file);
        } catch (IOException | UnsupportedAudioFileException primaryFailure) {
            if (!file.getName().toLowerCase().endsWith(".flac")) throw primaryFailure;

            String[] readerClasses = {
                "org.jflac.sound.spi.FlacAudioFileReader",
                "org.kc7bfi.jflac.sound.spi.FlacAudioFileReader"
            };

            for (String readerName : readerClasses) {
                try {
                    Class<?> readerClass = Class.forName(readerName);
                    Object reader = readerClass.getDeclaredConstructor().newInstance();
                    Object stream = readerClass.getMethod("getAudioInputStream", File.class).invoke(reader, file);
                    if (stream instanceof AudioInputStream ais) return ais;
                } catch (Exception ignored) {
                }
            }

            throw primaryFailure;
        }
    }

    /**
     * Nulling currentClip also ends waitForSongEnd on its next poll, which is how skip advances
     * playback.
     */
    private synchronized void stopCurrentClipOnly() {
        if (currentClip != null) {
            try {
                currentClip.stop();
                currentClip.close();
            } catch (Exception ignored) {
            }
            currentClip = null;
        }
    }

    /**
     * Flags are cleared before the interrupts, so loops that miss an interrupt still exit on their
     * next check. The references are dropped without joining, so new threads can start while old
     * ones wind down.
     */
    private void stopBackgroundWorkers() {
        isPlaying = false;
        paused = false;
        loading = false;

        stopCurrentClipOnly();

        if (audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }
        if (cloudSyncThread != null) {
            cloudSyncThread.interrupt();
            cloudSyncThread = null;
        }
        if (startupThread != null) {
            startupThread.interrupt();
            startupThread = null;
        }
    }

    /**
     * Maps percent to decibels with 20·log10(v/100), clamped to the control's range. 100 gives 0
     * dB, 50 about -6.0 dB and the default 5 about -26.0 dB; zero or below uses the control's
     * minimum.
     */
    private void setVolume(Clip clip, float vol) {
        if (clip == null || !clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) return;

        FloatControl control = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
        if (vol <= 0) {
            control.setValue(control.getMinimum());
        } else {
            float gain = (float) (20.0 * Math.log10(vol / 100.0));
            control.setValue(Math.max(control.getMinimum(), Math.min(control.getMaximum(), gain)));
        }
    }

    /**
     * Fraction of the clip played, clamped to 0..1; 30 s into a 120 s clip gives 0.25. It is 0
     * with no open clip or an unknown length.
     */
    private float getProgressRatio() {
        Clip clip = currentClip;
        if (clip == null || !clip.isOpen()) return 0f;
        long total = clip.getMicrosecondLength();
        long current = clip.getMicrosecondPosition();
        return total <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) current / total));
    }

    private float getCurrentSeconds() {
        Clip clip = currentClip;
        return clip == null || !clip.isOpen() ? 0f : clip.getMicrosecondPosition() / 1_000_000f;
    }

    private float getTotalSeconds() {
        Clip clip = currentClip;
        return clip == null || !clip.isOpen() ? 0f : clip.getMicrosecondLength() / 1_000_000f;
    }

    /**
     * Minutes, then seconds padded to two digits; 125.7 s gives "2:05".
     */
    private String formatTime(float sec) {
        int m = (int) (sec / 60f);
        int s = (int) (sec % 60f);
        return String.format("%d:%02d", m, s);
    }

    /**
     * When the text is wider than maxWidth by mc.field_1772.method_1727, it is cut with
     * method_27523 to leave room for "...". If the ellipsis alone does not fit, the text is cut to
     * maxWidth without it.
     */
    private String truncateText(String text, int maxWidth) {
        if (text == null || text.isEmpty()) return "";
        if (mc.field_1772.method_1727(text) <= maxWidth) return text;

        String ellipsis = "...";
        int ellipsisWidth = mc.field_1772.method_1727(ellipsis);
        if (ellipsisWidth >= maxWidth) return mc.field_1772.method_27523(text, maxWidth);
        return mc.field_1772.method_27523(text, maxWidth - ellipsisWidth) + ellipsis;
    }

    /**
     * The label is cut to the button width minus 4 (at least 2) and then centered both ways inside
     * the button.
     */
    private void renderControlButton(class_332 context, int x, int y, int w, int h, String label, Color accent) {
        Color bg = new Color(45, 50, 62, 214);
        Color border = new Color(accent.r, accent.g, accent.b, 130);

        RenderUtils.renderRoundedQuad(null, new java.awt.Color(bg.r, bg.g, bg.b, bg.a), x, y, x + w, y + h, 3, 10);
        RenderUtils.renderRoundedOutline(context, new java.awt.Color(border.r, border.g, border.b, border.a), x, y, x + w, y + h, 3, 3, 3, 3, 1, 10);

        String visible = mc.field_1772.method_27523(label, Math.max(2, w - 4));
        int tx = x + (w - mc.field_1772.method_1727(visible)) / 2;
        int ty = y + (h - mc.field_1772.field_21715) / 2;
        context.method_51433(mc.field_1772, visible, tx, ty, new Color(230, 234, 242, 255).getPacked(), false);
    }

    /**
     * Input is read only while mc.field_1755 is non-null. Otherwise all drag and volume state
     * resets, so a press cannot stay stuck after that field clears. Mouse positions are divided by
     * the window scale to match the overlay's coordinates.
     */
    private void handleUiInput(int x, int y, int boxW, int boxH, int volumeX, int volumeY, int volumeW, int volumeH) {
        if (mc.field_1755 == null) {
            dragging = false;
            adjustingVolume = false;
            leftMouseDownLast = false;
            uiInteraction = UiInteraction.NONE;
            return;
        }

        long window = mc.method_22683().method_4490();
        double scale = mc.method_22683().method_4495();
        double mouseX = mc.field_1729.method_1603() / scale;
        double mouseY = mc.field_1729.method_1604() / scale;
        boolean leftDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean justPressed = leftDown && !leftMouseDownLast;
        boolean justReleased = !leftDown && leftMouseDownLast;

        int buttonY = y + 6;
        int skipX = x + boxW - 10 - SKIP_BUTTON_WIDTH;
        int playX = skipX - CONTROL_BUTTON_GAP - PLAY_BUTTON_WIDTH;

        // On a new press, the first hit wins, in this order: play, skip, volume bar (padded 2
        // pixels on each side), then the card body, which starts a drag.
        if (justPressed) {
            if (isOver(mouseX, mouseY, playX, buttonY, PLAY_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT)) {
                togglePauseResume();
            } else if (isOver(mouseX, mouseY, skipX, buttonY, SKIP_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT)) {
                skipCurrentSong();
            } else if (isOver(mouseX, mouseY, volumeX - 2, volumeY - 2, volumeW + 4, volumeH + 4)) {
                uiInteraction = UiInteraction.VOLUME;
                adjustingVolume = true;
                applyVolume(mouseX, volumeX, volumeW);
            } else if (isOver(mouseX, mouseY, x, y, boxW, boxH)) {
                uiInteraction = UiInteraction.DRAGGING;
                dragging = true;
                dragOffsetX = (int) (mouseX - x);
                dragOffsetY = (int) (mouseY - y);
            }
        }

        if (leftDown) {
            if (uiInteraction == UiInteraction.VOLUME) {
                applyVolume(mouseX, volumeX, volumeW);
            } else if (uiInteraction == UiInteraction.DRAGGING) {
                // The card is clamped to the scaled screen; with a width of 480 and the 206-pixel
                // card, x ranges from 0 to 274.
                int sw = mc.method_22683().method_4486();
                int sh = mc.method_22683().method_4502();
                xPos.set((double) Math.max(0, Math.min((int) mouseX - dragOffsetX, sw - boxW)));
                yPos.set((double) Math.max(0, Math.min((int) mouseY - dragOffsetY, sh - boxH)));
            }
        }

        if (justReleased) {
            dragging = false;
            adjustingVolume = false;
            uiInteraction = UiInteraction.NONE;
        }

        leftMouseDownLast = leftDown;
    }

    /**
     * Maps the cursor's position across the bar to 0..100 and clamps outside it; with volumeX 24,
     * volumeW 186 and mouseX 117, (117 - 24) / 186 = 0.5 gives 50.
     */
    private void applyVolume(double mouseX, int volumeX, int volumeW) {
        volume.set(Math.max(0, Math.min(1, (mouseX - volumeX) / volumeW)) * 100);
    }

    /**
     * Edges are inclusive, so a w-wide box accepts w + 1 pixel columns.
     */
    private boolean isOver(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * With an open clip, this toggles pause and resume on that clip. With none, playback restarts
     * only when nothing is loading, songs are queued and no playback thread is alive.
     */
    private void togglePauseResume() {
        if (currentClip != null && currentClip.isOpen()) {
            if (paused) {
                currentClip.start();
                paused = false;
            } else {
                currentClip.stop();
                paused = true;
            }
            return;
        }

        if (!loading && getQueueSize() > 0 && (audioThread == null || !audioThread.isAlive())) {
            paused = false;
            startPlayback();
        }
    }

    /**
     * Closing the clip ends waitForSongEnd, so the playback thread moves to the next song;
     * "Loading" shows until that song starts.
     */
    private void skipCurrentSong() {
        paused = false;
        loading = true;
        stopCurrentClipOnly();
    }

    /**
     * Titles wider than maxWidth scroll one character every 450 ms over the title followed by
     * three spaces. A 20-character title repeats every 23 steps, about 10.35 s.
     */
    private String getSlowMarqueeText(String text, int maxWidth, long nowMs) {
        if (text == null || text.isEmpty() || mc.field_1772.method_1727(text) <= maxWidth) return text;
        String spacer = "   ";
        String roll = text + spacer + text;
        int step = (int) ((nowMs / 450L) % (text.length() + spacer.length()));
        return mc.field_1772.method_27523(roll.substring(Math.max(0, Math.min(step, roll.length() - 1))), maxWidth);
    }

    /**
     * Records which action the current press started, so a drag never changes volume and a volume
     * drag never moves the card.
     */
    private enum UiInteraction {
        NONE,
        DRAGGING,
        VOLUME
    }

    /**
     * One manifest entry after name derivation and deduplication; an empty sha256 means the
     * download is accepted without a hash check.
     */
    private static class CloudSong {
        final String name;
        final String url;
        final String sha256;

        CloudSong(String name, String url, String sha256) {
            this.name = name;
            this.url = url;
            this.sha256 = sha256;
        }
    }
}
