/*
 * Plays WAV and FLAC files from a per-user cache folder as background music while a world is
 * loaded, and draws a draggable overlay with a volume bar, pause and skip buttons, a title, a
 * status line and a progress bar. Enabling the module, or a later tick once a world exists, calls
 * startPlaybackWhenWorldReady. Its startup thread fills the cache from bundled resources, older
 * folders and, if needed, a generated tone, then builds the queue with loadSongs and starts the
 * playback thread and a manifest sync thread that downloads more tracks. The tick, render and
 * worker threads share the volatile flags and the currentClip field, and each worker captures
 * playbackSession and stops once it changes. songQueue is guarded by its own monitor, while
 * startPlayback, playSong, startCloudSync, loadSongs and stopCurrentClipOnly lock the module
 * instance.
 */
package meteordevelopment.meteorclient.systems.modules.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.io.BufferedInputStream;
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

import meteordevelopment.meteorclient.events.game.OpenScreenEvent;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * Its startup, sync and playback threads are all daemon threads, so none of them keeps the JVM
 * alive on exit; all state is per instance.
 */
public class Radio extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> overlay = sgGeneral.add(new BoolSetting.Builder()
        .name("overlay")
        .description("Shows the radio overlay.")
        .defaultValue(true)
        .build());

    /**
     * x and y are stored as doubles in 0..6000 and read with intValue; a drag in handleUiInput
     * writes them back clamped so the panel stays fully on the scaled screen.
     */
    private final Setting<Double> xPos = sgGeneral.add(new DoubleSetting.Builder()
        .name("x")
        .description("X position.")
        .defaultValue(14)
        .min(0)
        .max(6000)
        .build());

    private final Setting<Double> yPos = sgGeneral.add(new DoubleSetting.Builder()
        .name("y")
        .description("Y position.")
        .defaultValue(110)
        .min(0)
        .max(6000)
        .build());

    private final Setting<Boolean> shuffle = sgGeneral.add(new BoolSetting.Builder()
        .name("shuffle")
        .description("Shuffle playback.")
        .defaultValue(true)
        .build());

    /**
     * Percentage from 0 to 100 that setVolume turns into decibels, so the default 5 plays at
     * 20·log10(0.05), about -26 dB.
     */
    private final Setting<Double> volume = sgGeneral.add(new DoubleSetting.Builder()
        .name("volume")
        .description("Volume.")
        .defaultValue(5)
        .min(0)
        .max(100)
        .build());

    // Remote manifest listing downloadable tracks
    private final String MANIFEST_URL = System.getProperty("meteor.radio-manifest", "https://radio-cdn.example/radio/manifest.json");
    
    /**
     * Sorted, deduplicated play list rebuilt by loadSongs. Every read or write locks on the list
     * itself because the tick, startup, sync and playback threads all use it.
     */
    private final List<File> songQueue = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Volatile because worker threads write these flags and the tick and render thread read them;
     * isPlaying also keeps the playback loop and waitForSongEnd running.
     */
    private volatile boolean isPlaying = false;
    private volatile boolean paused = false;
    private volatile boolean loading = false;
    /**
     * Handles to the three workers; each is checked with isAlive before a new one is started, so
     * at most one of each kind is started at a time.
     */
    private Thread audioThread;
    private Thread cloudSyncThread;
    private Thread startupThread;
    /**
     * The only clip kept open. Readers copy it to a local first because another thread can replace
     * it or set it to null between the null check and its use.
     */
    private Clip currentClip;
    /**
     * Next position for sequential play; loadSongs resets it to 0 when the queue shrinks below it.
     */
    private int currentSongIndex = 0;
    private String currentSongName = "Idle";
    private final List<File> songDirectories = new ArrayList<>();
    /**
     * Throttle stamps for onTick: rescans happen at most every 8 s and syncs every 20 s. Setting
     * lastCloudSyncMs to 0 makes the first eligible tick sync at once.
     */
    private long lastRescanMs = 0L;
    private long lastCloudSyncMs = 0L;
    /**
     * Extraction of bundled tracks is tried once per module instance; deactivation does not reset
     * this flag.
     */
    private boolean bundledExtractAttempted = false;
    /**
     * Generation counter bumped on every enable and disable; workers compare it with the value
     * they captured and quit when it differs.
     */
    private volatile long playbackSession = 0L;
    /**
     * True from world start until a clip is running; while set, onTick keeps the status on
     * Loading.
     */
    private volatile boolean awaitingFirstPlayback = false;
    private volatile long enabledAtMs = 0L;
    /**
     * Marks that startup has already run for the current world, so onTick does not start it again
     * each tick.
     */
    private volatile boolean worldPlaybackInitialized = false;
    /**
     * Absolute paths of files whose clip failed to start, skipped by pickNextSong; the set is
     * thread-safe and is cleared on enable, disable and world start.
     */
    private final Set<String> failedSongs = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private boolean dragging = false;
    private boolean adjustingVolume = false;
    /**
     * Button state from the previous frame, used to detect the press and release edges.
     */
    private boolean leftMouseDownLast = false;
    /**
     * Cursor offset inside the panel taken at the start of a drag, so the panel keeps its grip
     * point while it moves.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    /**
     * Which gesture the current press began; it persists while the button is held, even if the
     * cursor leaves the hitbox.
     */
    private UiInteraction uiInteraction = UiInteraction.NONE;

    public Radio() {
        super(Categories.Render, "radio", "Plays music.");
    }

    @Override
    public void onActivate() {
        // playbackSession is bumped first so that any worker left from an earlier enable stops at
        // its next check.
        enabledAtMs = System.currentTimeMillis();
        playbackSession++;
        worldPlaybackInitialized = false;
        awaitingFirstPlayback = false;
        loading = false;
        paused = false;
        currentSongName = "Join a server";
        failedSongs.clear();
        lastCloudSyncMs = 0L;
        // The folder must be in songDirectories before startup runs, because loadSongs scans only
        // that list.
        ensureSongsDirectory();
        // Returns at once when no world is loaded; onTick retries on each tick until one is.
        startPlaybackWhenWorldReady();
        super.onActivate();
    }

    @Override
    public void onDeactivate() {
        // The session bump makes workers stop at their next check, even those that ignore the
        // interrupts sent by stopBackgroundWorkers.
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
        lastCloudSyncMs = 0L;
        stopBackgroundWorkers();
        super.onDeactivate();
    }

    @EventHandler
    private void onTick(TickEvent event) {
        if (!isInPlayableWorld()) {
            // Teardown runs only when something may still be active; afterwards the status is
            // reset to prompt for a world on every tick.
            if (worldPlaybackInitialized || loading || isPlaying || awaitingFirstPlayback) {
                stopBackgroundWorkers();
                worldPlaybackInitialized = false;
            }
            awaitingFirstPlayback = false;
            loading = false;
            currentSongName = "Join a server";
            return;
        }
        if (!worldPlaybackInitialized) {
            // Returns so that the rest of the tick waits until startup has begun on a later tick.
            startPlaybackWhenWorldReady();
            return;
        }

        Clip clip = currentClip;
        if (clip != null && clip.isOpen()) {
            // Reapplying the gain every tick makes slider changes audible within one tick without
            // restarting the clip.
            setVolume(clip, volume.get().floatValue());
        }

        if (awaitingFirstPlayback) {
            // The first song counts as started only when the clip is open and running; until then
            // the status keeps showing Loading.
            if (clip != null && clip.isOpen() && clip.isRunning()) {
                awaitingFirstPlayback = false;
                loading = false;
            } else {
                loading = true;
            }
        }

        long now = System.currentTimeMillis();
        // Example: with rescans at 0 and 8000 ms, files dropped into the folder by hand are found
        // within 8 s. A rescan that grows an empty queue starts playback when no playback thread
        // is alive.
        if (now - lastRescanMs >= 8000L) {
            lastRescanMs = now;
            int before = getQueueSize();
            loadSongs();
            if (before == 0 && getQueueSize() > 0 && (audioThread == null || !audioThread.isAlive())) {
                startPlayback();
            }
        }

        // Skipped while a sync is running; startCloudSync also sets the stamp, so a slow sync does
        // not queue another one.
        if (now - lastCloudSyncMs >= 20000L && (cloudSyncThread == null || !cloudSyncThread.isAlive())) {
            startCloudSync(false);
        }
    }

    @EventHandler
    private void onOpenScreen(OpenScreenEvent event) {
        if (!isActive()) return;
        if (!isInPlayableWorld()) {
            stopBackgroundWorkers();
            worldPlaybackInitialized = false;
            awaitingFirstPlayback = false;
            loading = false;
            currentSongName = "Join a server";
        }
    }

    private boolean isInPlayableWorld() {
        // True only when mc and both its field_1687 and field_1724 are non-null; every worker
        // checks this in its loops so that leaving a world stops them.
        return mc != null && mc.field_1687 != null && mc.field_1724 != null;
    }

    private void startPlaybackWhenWorldReady() {
        // The flags are set before the thread starts so the overlay shows Loading at once.
        // failedSongs is cleared so that files that failed before get another try in this world.
        if (!isActive() || !isInPlayableWorld()) return;
        worldPlaybackInitialized = true;
        awaitingFirstPlayback = true;
        loading = true;
        currentSongName = "Loading...";
        failedSongs.clear();
        startupLoadAsync();
    }

    @EventHandler
    private void onRender2D(Render2DEvent event) {
        // When the overlay is off or field_1724 is null, neither drawing nor mouse handling runs.
        if (!overlay.get() || mc == null || mc.field_1724 == null) return;

        class_332 context = event.drawContext;
        int x = xPos.get().intValue();
        int y = yPos.get().intValue();
        // The panel is 206 by 72 scaled units and the volume bar is 186 by 5 at offset (10, 20);
        // handleUiInput gets these same values for hit-testing.
        int width = 206;
        int height = 72;
        int volumeW = width - 20;
        int volumeH = 5;
        int volumeX = x + 10;
        int volumeY = y + 20;

        handleUiInput(x, y, width, height, volumeX, volumeY, volumeW, volumeH);
        x = xPos.get().intValue();
        y = yPos.get().intValue();
        volumeX = x + 10;
        volumeY = y + 20;

        Color accent = new Color(120, 180, 255);
        int alpha = 200;
        Color card = new Color(28, 30, 36, alpha);
        Color border = new Color(accent.getRed(), accent.getGreen(), accent.getBlue(), 120);
        Color subText = new Color(186, 190, 198, 255);
        Color barBg = new Color(60, 65, 74, 220);
        Color volumeFillColor = new Color(120, 205, 168, 255);

        RenderUtils.renderRoundedQuad(context.method_51448(), card, x, y, x + width, y + height, 8, 20);
        RenderUtils.renderRoundedOutline(context, border, x, y, x + width, y + height, 8, 8, 8, 8, 1, 20);

        String volumeLabel = "Volume " + volume.get().intValue() + "%";
        volumeLabel = truncateText(volumeLabel, width - 20);
        context.method_51433(mc.field_1772, volumeLabel, x + 10, y + 9, subText.getRGB(), false);

        RenderUtils.renderRoundedQuad(context.method_51448(), barBg, volumeX, volumeY, volumeX + volumeW, volumeY + volumeH, 2, 20);
        // Example: at 50% the 186-unit bar fills 93 units; the clamp keeps any value outside
        // 0..100 inside the bar.
        int volumeFill = Math.max(0, Math.min(volumeW, (int) (volumeW * (volume.get().floatValue() / 100f))));
        if (volumeFill > 0) {
            RenderUtils.renderRoundedQuad(context.method_51448(), volumeFillColor, volumeX, volumeY, volumeX + volumeFill, volumeY + volumeH, 2, 20);
        }

        int textX = x + 10;
        int textW = width - 20;
        String title = currentSongName != null && !currentSongName.isEmpty() ? currentSongName : "Idle";
        // Status priority runs Loading, then No songs, Paused, Playing, and Stopped only when
        // isPlaying is false.
        String status = loading ? "Loading" : (getQueueSize() == 0 ? "No songs" : (paused ? "Paused" : (isPlaying ? "Playing" : "Stopped")));
        // Titles too wide for the 186-unit text area scroll slowly instead of being cut off.
        title = getSlowMarqueeText(title, textW, System.currentTimeMillis());
        status = truncateText(status, textW);
        context.method_51433(mc.field_1772, title, textX, y + 31, accent.getRGB(), false);
        context.method_51433(mc.field_1772, status, textX, y + 42, subText.getRGB(), false);

        int buttonY = y + 6;
        // Buttons are right-aligned; with x = 14, skip starts at 14+206-10-32 = 178 and play at
        // 178-4-38 = 136, the same values handleUiInput tests.
        int skipX = x + width - 10 - SKIP_BUTTON_WIDTH;
        int playX = skipX - CONTROL_BUTTON_GAP - PLAY_BUTTON_WIDTH;
        renderControlButton(context, playX, buttonY, PLAY_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT, paused ? "Play" : "Pause", accent);
        renderControlButton(context, skipX, buttonY, SKIP_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT, "Skip", accent);

        float progress = getProgressRatio();
        int barY = y + 55;
        int barH = 4;
        RenderUtils.renderRoundedQuad(context.method_51448(), barBg, textX, barY, textX + textW, barY + barH, 2, 20);
        if (progress > 0f) {
            // Progress is already clamped to 0..1, so the fill never exceeds textW.
            int fillW = Math.max(0, Math.min(textW, (int) (textW * progress)));
            if (fillW > 0) {
                RenderUtils.renderRoundedQuad(context.method_51448(), accent, textX, barY, textX + fillW, barY + barH, 2, 20);
            }
        }

        // Both times read 0:00 when no clip is open, because the helpers return 0 in that case.
        String timeText = formatTime(getCurrentSeconds()) + " / " + formatTime(getTotalSeconds());
        timeText = truncateText(timeText, textW);
        context.method_51433(mc.field_1772, timeText, textX, y + 62, subText.getRGB(), false);
    }

    private void ensureSongsDirectory() {
        // Only the primary cache folder is scanned. Clearing first stops repeated activations from
        // adding it twice.
        songDirectories.clear();
        File primary = getPrimarySongsDir();
        ensureHiddenDirectory(primary);
        songDirectories.add(primary);
    }

    private void startupLoadAsync() {
        // A call made while an earlier load is still running is ignored.
        if (startupThread != null && startupThread.isAlive()) return;
        long session = playbackSession;
        startupThread = new Thread(() -> {
            try {
                // The session and world are checked before and after the slow disk work, so a load
                // that outlives a disable or world exit starts nothing.
                if (!isActive() || session != playbackSession || !isInPlayableWorld()) return;
                // Order matters: bundled tracks and older folders are copied first, so the
                // generated tone is written only if no WAV exists after both.
                extractBundledTracksIfPresent();
                migrateLegacySongs(getPrimarySongsDir());
                provisionDefaultTrackIfMissing();
                loadSongs();

                if (!isActive() || session != playbackSession || !isInPlayableWorld()) return;
                // With local songs, playback starts at once and the sync runs in the background.
                // Otherwise immediateNeed lets the sync show No songs available when nothing
                // arrives.
                if (getQueueSize() > 0) {
                    startPlayback();
                    startCloudSync(false);
                } else {
                    startCloudSync(true);
                }
            } catch (Throwable e) {
                // Any failure ends the wait for the first song so the overlay stops showing
                // Loading.
                awaitingFirstPlayback = false;
                loading = false;
                currentSongName = "Playback error";
            }
        }, "Radio-StartupLoad");
        startupThread.setDaemon(true);
        startupThread.start();
    }

    private void provisionDefaultTrackIfMissing() {
        File primary = getPrimarySongsDir();
        if (!primary.exists()) primary.mkdirs();

        // listFiles does not recurse, so only WAV files at the top level count; a folder holding
        // only FLAC files or subfolders still gets the tone.
        File[] wavs = primary.listFiles((dir, name) -> name != null && name.toLowerCase().endsWith(".wav"));
        if (wavs != null && wavs.length > 0) return;

        File target = new File(primary, "ion_radio_default.wav");
        if (target.exists() && target.length() > 0L) return;

        try {
            // Two seconds of a 220 Hz mono tone at 44100 Hz and 22% of full scale: 88200 samples,
            // or 176400 data bytes after a 44-byte header. A write failure is ignored.
            byte[] wavData = generateSineWav(44100, 2, 220.0, 0.22);
            Files.write(target.toPath(), wavData);
        } catch (Exception ignored) {}
    }

    private File getPrimarySongsDir() {
        // Uses APPDATA when it is set and not blank, and otherwise a dot folder in the user's
        // home; in both cases the tracks live in a radio-cache subfolder.
        String appData = System.getenv("APPDATA");
        File base;
        if (appData != null && !appData.isBlank()) {
            base = new File(appData, "Vortex");
        } else {
            base = new File(System.getProperty("user.home"), ".ion");
        }
        return new File(base, "radio-cache");
    }

    private void ensureHiddenDirectory(File dir) {
        try {
            if (!dir.exists()) dir.mkdirs();
            Path path = dir.toPath();
            // The DOS hidden attribute is tried only when os.name contains win; if that fails the
            // folder stays visible but usable.
            boolean windows = System.getProperty("os.name", "").toLowerCase().contains("win");
            if (windows) {
                try {
                    Files.setAttribute(path, "dos:hidden", true);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {}
    }

    private void migrateLegacySongs(File targetDir) {
        // Looks under mc.field_1697 and under the working directory for several older folder
        // names, copying supported audio into the cache.
        List<File> legacyDirs = new ArrayList<>();
        legacyDirs.add(new File(mc.field_1697, "ion/radio"));
        legacyDirs.add(new File(mc.field_1697, "Ion/radio"));
        legacyDirs.add(new File(mc.field_1697, "ion/songs"));
        legacyDirs.add(new File(mc.field_1697, "Ion/songs"));
        legacyDirs.add(new File(mc.field_1697, "radio"));
        legacyDirs.add(new File(mc.field_1697, "songs"));
        legacyDirs.add(new File("ion/radio"));
        legacyDirs.add(new File("Ion/radio"));

        for (File legacy : legacyDirs) {
            // A folder equal to the target is skipped so that files are never copied onto
            // themselves.
            if (legacy == null || !legacy.exists() || legacy.equals(targetDir)) continue;
            try (Stream<Path> walk = Files.walk(legacy.toPath())) {
                walk
                    .filter(Files::isRegularFile)
                    .filter(p -> isSupportedAudioFile(p.toString()))
                    .forEach(p -> {
                        try {
                            // Each file keeps its subpath, and an existing non-empty copy is never
                            // overwritten, so repeated runs copy only new files; a failure on one
                            // file does not stop the rest.
                            Path rel = legacy.toPath().relativize(p);
                            File out = new File(targetDir, rel.toString());
                            File parent = out.getParentFile();
                            if (parent != null && !parent.exists()) parent.mkdirs();
                            if (!out.exists() || out.length() == 0L) {
                                Files.copy(p, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                        } catch (Exception ignored) {}
                    });
            } catch (Exception ignored) {}
        }
    }

    private void extractBundledTracksIfPresent() {
        if (bundledExtractAttempted) return;
        // The flag is set before any work so that an exception does not cause a retry on a later
        // start.
        bundledExtractAttempted = true;

        File targetDir = getPrimarySongsDir();
        if (!targetDir.exists()) targetDir.mkdirs();

        try {
            // The code source is either a jar or a classes directory, and each needs a different
            // way to read resources.
            URL codeSource = Radio.class.getProtectionDomain().getCodeSource().getLocation();
            if (codeSource == null) return;

            File sourceFile = new File(codeSource.toURI());
            if (!sourceFile.exists()) return;

            if (sourceFile.isFile() && sourceFile.getName().toLowerCase().endsWith(".jar")) {
                extractFromJar(sourceFile, targetDir);
                return;
            }

            // Covers the exploded classes layout, then a resources path relative to the working
            // directory; both copy WAV files only.
            File classesAssets = new File(sourceFile, "assets/ion/radio");
            if (classesAssets.exists()) {
                copyDirectoryWavs(classesAssets, targetDir);
            }
            File resourcesAssets = new File("src/main/resources/assets/ion/radio");
            if (resourcesAssets.exists()) {
                copyDirectoryWavs(resourcesAssets, targetDir);
            }
        } catch (Exception ignored) {}
    }

    private void extractFromJar(File jarFile, File targetDir) {
        // Only non-directory WAV entries under assets/ion/radio/ are taken. Example:
        // assets/ion/radio/a/b.wav becomes a/b.wav inside the target, with '/' mapped to the
        // platform separator.
        try (JarFile jf = new JarFile(jarFile)) {
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (!name.toLowerCase().endsWith(".wav")) continue;
                if (!name.startsWith("assets/ion/radio/")) continue;

                String shortName = name.substring("assets/ion/radio/".length());
                if (shortName.isEmpty()) continue;

                File out = new File(targetDir, shortName.replace('/', File.separatorChar));
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                // A non-empty file already present is kept, so extraction never replaces a track
                // that was already copied.
                if (out.exists() && out.length() > 0L) continue;

                try (InputStream in = jf.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception ignored) {}
    }

    private void copyDirectoryWavs(File sourceDir, File targetDir) {
        // Same copy rule as the migration, but only for WAV; files that already exist and are not
        // empty are left alone.
        try (Stream<Path> walk = Files.walk(sourceDir.toPath())) {
            walk
                .filter(Files::isRegularFile)
                .filter(p -> p.toString().toLowerCase().endsWith(".wav"))
                .forEach(p -> {
                    try {
                        Path rel = sourceDir.toPath().relativize(p);
                        File out = new File(targetDir, rel.toString());
                        File parent = out.getParentFile();
                        if (parent != null && !parent.exists()) parent.mkdirs();
                        if (!out.exists() || out.length() == 0L) {
                            Files.copy(p, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    } catch (Exception ignored) {}
                });
        } catch (Exception ignored) {}
    }

    private byte[] generateSineWav(int sampleRate, int seconds, double frequency, double amplitude) throws IOException {
        // Writes a 44-byte RIFF/WAVE header for 16-bit mono PCM and then the samples. WAV fields
        // are little-endian, which is why writeLEInt and writeLEShort are used instead of
        // DataOutputStream's big-endian writers.
        int channels = 1;
        int bitsPerSample = 16;
        int bytesPerSample = bitsPerSample / 8;
        int totalSamples = sampleRate * seconds;
        int dataSize = totalSamples * channels * bytesPerSample;

        ByteArrayOutputStream baos = new ByteArrayOutputStream(44 + dataSize);
        DataOutputStream out = new DataOutputStream(baos);

        out.writeBytes("RIFF");
        // The RIFF size is the file length minus 8: the 36 header bytes after this field plus the
        // data.
        writeLEInt(out, 36 + dataSize);
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        // A fmt chunk of 16 bytes with format code 1 marks plain PCM.
        writeLEInt(out, 16);
        writeLEShort(out, (short) 1);
        writeLEShort(out, (short) channels);
        writeLEInt(out, sampleRate);
        // Byte rate and block align: 44100·1·2 = 88200 bytes per second, with 2 bytes per frame.
        writeLEInt(out, sampleRate * channels * bytesPerSample);
        writeLEShort(out, (short) (channels * bytesPerSample));
        writeLEShort(out, (short) bitsPerSample);
        out.writeBytes("data");
        writeLEInt(out, dataSize);

        // A linear fade-in over the first 20 ms and fade-out over the last 60 ms; for example, at
        // t = 0.01 s the envelope is 0.5.
        double attack = 0.02;
        double release = 0.06;

        for (int i = 0; i < totalSamples; i++) {
            double t = i / (double) sampleRate;
            double env = 1.0;
            if (t < attack) env = t / attack;
            else if (t > seconds - release) env = Math.max(0.0, (seconds - t) / release);
            double sample = Math.sin(2.0 * Math.PI * frequency * t) * amplitude * env;
            // The sample is scaled to 16-bit and clamped; with amplitude 0.22 the peak is about
            // 0.22·32767 ≈ 7208.
            short s = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) (sample * Short.MAX_VALUE)));
            writeLEShort(out, s);
        }
        out.flush();
        return baos.toByteArray();
    }

    private void writeLEShort(DataOutputStream out, short value) throws IOException {
        // Low byte first, then high byte.
        out.writeByte(value & 0xFF);
        out.writeByte((value >> 8) & 0xFF);
    }

    private void writeLEInt(DataOutputStream out, int value) throws IOException {
        // Bytes are written from least to most significant, which is the little-endian order the
        // WAV header needs.
        out.writeByte(value & 0xFF);
        out.writeByte((value >> 8) & 0xFF);
        out.writeByte((value >> 16) & 0xFF);
        out.writeByte((value >> 24) & 0xFF);
    }

    private synchronized void loadSongs() {
        // Scans every directory, sorts by lower-case name, then keeps the first file for each
        // normalized identity. Example: song.wav and song (1).flac collapse to song (1).flac,
        // because a space sorts before a dot.
        Set<String> seen = new LinkedHashSet<>();
        List<File> found = new ArrayList<>();
        for (File dir : songDirectories) {
            scanDirectory(dir, seen, found);
        }
        found.sort(Comparator.comparing(songFile -> songFile.getName().toLowerCase(Locale.ROOT)));
        Set<String> seenSongIds = new LinkedHashSet<>();
        List<File> deduped = new ArrayList<>();
        for (File file : found) {
            String songId = songIdentity(file);
            if (seenSongIds.add(songId)) {
                deduped.add(file);
            }
        }
        // The list is swapped under its own lock so pickNextSong never sees it half rebuilt; the
        // index is reset when it falls past the new end.
        synchronized (songQueue) {
            songQueue.clear();
            songQueue.addAll(deduped);
            if (currentSongIndex >= songQueue.size()) {
                currentSongIndex = 0;
            }
        }
    }

    private void scanDirectory(File dir, Set<String> seen, List<File> out) {
        // Walks the tree recursively. The seen set of absolute paths stops a file reached from two
        // directories from being added twice; an I/O error ends this directory's scan without an
        // error.
        if (dir == null || !dir.exists()) return;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            walk
                .filter(Files::isRegularFile)
                .filter(p -> isSupportedAudioFile(p.toString()))
                .forEach(p -> {
                    String path = p.toFile().getAbsolutePath();
                    if (seen.add(path)) {
                        out.add(p.toFile());
                    }
                });
        } catch (IOException | UncheckedIOException ignored) {
        }
    }

    private int getQueueSize() {
        synchronized (songQueue) {
            return songQueue.size();
        }
    }

    private boolean isSupportedAudioFile(String path) {
        // Case-insensitive suffix check for the two extensions the player handles.
        String lower = path.toLowerCase();
        return lower.endsWith(".wav") || lower.endsWith(".flac");
    }

    private String songIdentity(File file) {
        return normalizeSongIdentity(stripSongExtension(file.getName()));
    }

    private String stripSongExtension(String name) {
        // A null name yields an empty identity rather than an exception.
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps names that begin with a dot whole: ".wav" stays ".wav".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private String normalizeSongIdentity(String input) {
        // Lower-cases, turns underscores and hyphens into spaces and collapses whitespace, then
        // strips trailing copy markers and numbers until nothing changes. Example: My_Song - Copy
        // (2) becomes my song copy (2), then my song copy, then my song. Trailing numbers are
        // removed too, so track 1 and track 2 both become track.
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

    private String deriveSongFileName(String rawName, String rawUrl) {
        // Takes the manifest name, or the last URL path segment when the name is blank, then
        // sanitizes it.
        String candidate = rawName == null ? "" : rawName.trim();
        if (candidate.isEmpty()) {
            candidate = extractFileNameFromUrl(rawUrl);
        }
        candidate = sanitizeSongFilename(candidate);
        if (candidate.isEmpty()) return "";
        if (isSupportedAudioFile(candidate)) return candidate;

        // A name with no audio extension borrows one from the URL; for example, the name Sunrise
        // with a URL path ending sunrise.flac gives Sunrise.flac. Without a usable extension the
        // result is empty and the entry is dropped.
        String fromUrl = extractFileNameFromUrl(rawUrl);
        if (!fromUrl.isEmpty()) {
            String lower = fromUrl.toLowerCase(Locale.ROOT);
            if (lower.endsWith(".wav")) return candidate + ".wav";
            if (lower.endsWith(".flac")) return candidate + ".flac";
        }
        return "";
    }

    private String extractFileNameFromUrl(String rawUrl) {
        // Returns the last path segment, percent-decoded as UTF-8; for example, /a/My%20Song.wav
        // gives My Song.wav. A URI that fails to parse yields an empty string.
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

    private String sanitizeSongFilename(String name) {
        // Replaces both slashes and the characters : * ? " < > | with underscores and removes
        // leading dots, so the result is one path segment; ../x.wav becomes _x.wav.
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

    private synchronized void startCloudSync(boolean immediateNeed) {
        // Only one sync runs at a time. The stamp is set before the thread starts so onTick's
        // 20-second wait counts from the attempt, not from its result.
        if (cloudSyncThread != null && cloudSyncThread.isAlive()) return;
        if (!isActive() || !isInPlayableWorld()) return;
        lastCloudSyncMs = System.currentTimeMillis();
        long session = playbackSession;

        cloudSyncThread = new Thread(() -> {
            try {
                // An empty list covers a failed request as well as an empty manifest; either way,
                // No songs available is shown only while the queue is empty.
                List<CloudSong> songs = fetchManifestSongs(MANIFEST_URL);
                if (songs.isEmpty()) {
                    if (getQueueSize() == 0 && isInPlayableWorld()) {
                        awaitingFirstPlayback = false;
                        loading = false;
                        currentSongName = "No songs available";
                    }
                    return;
                }

                boolean startedFirst = false;
                for (CloudSong song : songs) {
                    // Each download is checked against the session and world, so the loop stops
                    // between files after a disable or world exit.
                    if (!isActive() || session != playbackSession || !isInPlayableWorld()) break;
                    boolean ok = ensureCloudSong(song);
                    // After the first file that succeeds, a rescan and playback start let music
                    // begin before the remaining downloads finish.
                    if (ok && !startedFirst) {
                        startedFirst = true;
                        loadSongs();
                        if (isActive() && session == playbackSession && isInPlayableWorld() && !isPlaying && getQueueSize() > 0) {
                            startPlayback();
                        }
                    }
                }
                // A final rescan picks up everything downloaded, then starts playback if none is
                // running.
                loadSongs();
                if (isActive() && session == playbackSession && isInPlayableWorld() && !isPlaying && getQueueSize() > 0) {
                    startPlayback();
                } else if (getQueueSize() == 0 && immediateNeed) {
                    awaitingFirstPlayback = false;
                    loading = false;
                    currentSongName = "No songs available";
                }
            } catch (Throwable ignored) {
                // A failure leaves the current status alone unless the queue is empty.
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

    private List<CloudSong> fetchManifestSongs(String urlText) {
        // Accepts either a top-level array or an object holding a files or songs array. Name comes
        // from name, filename or file; URL from url, link, publicUrl or r2Url; sha256 is optional.
        // A non-200 reply or any error returns what was gathered so far.
        List<CloudSong> out = new ArrayList<>();
        Set<String> seenEntries = new LinkedHashSet<>();
        HttpURLConnection conn = null;
        try {
            URL url = URI.create(urlText).toURL();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(12000);
            conn.setRequestProperty("User-Agent", "Ion-Radio/1.0");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Pragma", "no-cache");
            int code = conn.getResponseCode();
            if (code != 200) return out;

            try (BufferedInputStream is = new BufferedInputStream(conn.getInputStream())) {
                String json = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                // A leading byte-order mark would make the JSON parser fail, so it is removed
                // first.
                if (!json.isEmpty() && json.charAt(0) == '\uFEFF') {
                    json = json.substring(1);
                }
                json = json.strip();

                JsonElement rootEl = JsonParser.parseString(json);
                JsonArray files = null;

                if (rootEl.isJsonArray()) {
                    files = rootEl.getAsJsonArray();
                } else if (rootEl.isJsonObject()) {
                    JsonObject root = rootEl.getAsJsonObject();
                    // When files is missing or not an array, songs is used; getAsJsonArray returns
                    // null when that key is absent too, and the check below then returns an empty
                    // list.
                    files = root.has("files") && root.get("files").isJsonArray()
                        ? root.getAsJsonArray("files")
                        : root.getAsJsonArray("songs");
                }

                if (files == null) return out;
                for (JsonElement el : files) {
                    if (!el.isJsonObject()) continue;
                    JsonObject obj = el.getAsJsonObject();
                    String name = obj.has("name") ? obj.get("name").getAsString()
                        : (obj.has("filename") ? obj.get("filename").getAsString()
                        : (obj.has("file") ? obj.get("file").getAsString() : ""));
                    String songUrl = obj.has("url") ? obj.get("url").getAsString()
                        : (obj.has("link") ? obj.get("link").getAsString()
                        : (obj.has("publicUrl") ? obj.get("publicUrl").getAsString()
                        : (obj.has("r2Url") ? obj.get("r2Url").getAsString() : "")));
                    String sha = obj.has("sha256") ? obj.get("sha256").getAsString() : "";
                    if (songUrl.isEmpty()) continue;
                    String fileName = deriveSongFileName(name, songUrl);
                    if (fileName.isEmpty() || !isSupportedAudioFile(fileName)) continue;

                    // Entries with a hash are deduplicated by hash and the rest by normalized
                    // name; the first entry with a given key wins.
                    String key;
                    if (sha != null && !sha.isBlank()) {
                        key = "sha:" + sha.trim().toLowerCase(Locale.ROOT);
                    } else {
                        key = "song:" + normalizeSongIdentity(stripSongExtension(fileName));
                    }

                    if (!seenEntries.add(key)) {
                        continue;
                    }
                    out.add(new CloudSong(fileName, songUrl, sha));
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (conn != null) conn.disconnect();
        }
        return out;
    }

    private boolean ensureCloudSong(CloudSong song) {
        // Downloads into a .part file and moves it into place only after the hash check, so a
        // partial or mismatched download never appears as a playable track.
        File base = getPrimarySongsDir();
        if (!base.exists()) base.mkdirs();

        String fileName = sanitizeSongFilename(song.name);
        if (fileName.isEmpty()) return false;

        File out = new File(base, fileName);
        // An existing non-empty file whose hash matches, or that has no expected hash, counts as
        // present without any network request; a mismatch is downloaded again and replaces it.
        if (out.exists() && out.length() > 0L) {
            if (matchesHashIfProvided(out, song.sha256)) return true;
        }

        File tmp = new File(base, fileName + ".part");
        HttpURLConnection conn = null;
        try {
            URL url = URI.create(song.url).toURL();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("User-Agent", "Ion-Radio/1.0");
            if (conn.getResponseCode() != 200) return false;

            try (BufferedInputStream in = new BufferedInputStream(conn.getInputStream())) {
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            if (!tmp.exists() || tmp.length() == 0L) return false;
            if (!matchesHashIfProvided(tmp, song.sha256)) {
                tmp.delete();
                return false;
            }

            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            Files.move(tmp.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception ignored) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
            // A leftover .part file from a failed or interrupted download is removed on every path
            // out.
            if (tmp.exists()) tmp.delete();
        }
    }

    private boolean matchesHashIfProvided(File file, String expectedSha256) {
        // A blank expected hash accepts any file. Otherwise the file is hashed in 8 KB blocks and
        // compared as lower-case hex, ignoring case; a read error counts as a mismatch.
        if (expectedSha256 == null || expectedSha256.isBlank()) return true;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int r;
                while ((r = fis.read(buf)) > 0) {
                    digest.update(buf, 0, r);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(expectedSha256.trim());
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Does nothing while a playback thread is alive, so a late call cannot bring back "Loading"
     * over a song that is already playing.
     */
    private synchronized void startPlayback() {
        if (!isActive() || !isInPlayableWorld()) return;
        if (audioThread != null && audioThread.isAlive()) return;
        // The session is captured so the loop stops once the module is toggled.
        long session = playbackSession;
        loading = true;
        // isPlaying is set before the thread starts so that its loop condition holds from the
        // first check.
        isPlaying = true;

        audioThread = new Thread(() -> {
            try {
                int consecutiveFailures = 0;
                // Each pass picks a song, tries to start it, and then blocks in waitForSongEnd
                // until it ends or is skipped.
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
                    boolean started = playSong(songFile);
                    if (!started) {
                        consecutiveFailures++;
                        // Example: with three queued songs, three failed starts in a row stop the
                        // loop, while any success resets the count. The 650 ms pause keeps
                        // failures from spinning the CPU.
                        if (consecutiveFailures >= Math.max(1, getQueueSize())) {
                            awaitingFirstPlayback = false;
                            loading = false;
                            currentSongName = "No playable songs";
                            isPlaying = false;
                            break;
                        }
                        try {
                            Thread.sleep(650L);
                        } catch (InterruptedException ignored) {
                            break;
                        }
                        continue;
                    }
                    consecutiveFailures = 0;
                    // Returns when the clip ends, is skipped, or stops running; the loop then
                    // picks the next song.
                    waitForSongEnd();
                }
                // Reached when the queue emptied while playing, for example after files were
                // deleted and a rescan ran.
                if (isPlaying && getQueueSize() == 0 && isActive() && isInPlayableWorld() && session == playbackSession) {
                    awaitingFirstPlayback = false;
                    loading = false;
                    currentSongName = "No songs found";
                }
            } catch (Throwable ignored) {
                awaitingFirstPlayback = false;
                loading = false;
                currentSongName = "Playback error";
            }
        }, "Radio-Playback");
        audioThread.setDaemon(true);
        audioThread.start();
    }

    private File pickNextSong() {
        // Shuffle chooses at random among files not marked failed, so the same song can come up
        // twice in a row. Returns null when every file has failed.
        synchronized (songQueue) {
            if (songQueue.isEmpty()) return null;
            if (shuffle.get()) {
                List<File> candidates = new ArrayList<>();
                for (File file : songQueue) {
                    if (file == null) continue;
                    if (failedSongs.contains(file.getAbsolutePath())) continue;
                    candidates.add(file);
                }
                if (candidates.isEmpty()) return null;
                return candidates.get(random.nextInt(candidates.size()));
            }

            // Sequential mode looks at no more than size files, moving the index past each one it
            // looks at, so the next call resumes after the song returned. Example: size 3, index 2
            // with that file failed, so file 0 is returned and the index becomes 1.
            int size = songQueue.size();
            for (int i = 0; i < size; i++) {
                if (currentSongIndex >= size) {
                    currentSongIndex = 0;
                }
                File file = songQueue.get(currentSongIndex);
                currentSongIndex = (currentSongIndex + 1) % size;
                if (file == null) continue;
                if (failedSongs.contains(file.getAbsolutePath())) continue;
                return file;
            }
            return null;
        }
    }

    private void waitForSongEnd() {
        // Returns when the clip is gone (skip closes it), when the position is within 5 ms of the
        // end, or when the clip has stopped running more than 1.2 s after the wait began; while
        // paused it only sleeps. Example: a 180 s clip returns at 179.995 s.
        try {
            long startedAt = System.currentTimeMillis();
            while (isPlaying) {
                if (paused) {
                    Thread.sleep(100L);
                    continue;
                }
                Clip clip = currentClip;
                if (clip == null || !clip.isOpen()) return;

                long total = clip.getMicrosecondLength();
                long pos = clip.getMicrosecondPosition();

                if (total > 0L && pos >= total - 5000L) return;
                if (!clip.isRunning() && !paused && System.currentTimeMillis() - startedAt > 1200L) return;
                Thread.sleep(100L);
            }
        } catch (Throwable ignored) {
        }
    }

    private synchronized boolean playSong(File file) {
        // Locked on the module so that opening this clip cannot interleave with a skip or with
        // another play; the previous clip is closed first.
        if (!isActive() || !isInPlayableWorld()) return false;
        stopCurrentClipOnly();

        String name = file.getName();
        if (name.toLowerCase().endsWith(".wav") || name.toLowerCase().endsWith(".flac")) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        // Strips only .wav or .flac, matched in any case, for the title shown in the overlay.
        currentSongName = name;
        try (AudioInputStream sourceStream = openAudioStreamWithFallback(file)) {
            if (sourceStream == null) {
                loading = true;
                currentSongName = "Cannot play: " + name;
                currentClip = null;
                return false;
            }

            AudioFormat src = sourceStream.getFormat();
            // Converts to 16-bit signed little-endian PCM at the source rate and channel count so
            // Clip receives a format it can open. Example: 24-bit stereo at 48 kHz becomes 16-bit
            // stereo at 48 kHz with 4-byte frames.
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
                // A 120 ms grace period, after which a clip that is not running counts as a
                // failure.
                try {
                    Thread.sleep(120L);
                } catch (InterruptedException ignored) {
                }

                if (!clip.isRunning()) {
                    clip.stop();
                    clip.close();
                    currentClip = null;
                    loading = true;
                    currentSongName = "Cannot play: " + name;
                    // Recording the path makes pickNextSong skip this file until failedSongs is
                    // cleared.
                    failedSongs.add(file.getAbsolutePath());
                    return false;
                }

                // The world may have been left while the clip was opening, so the clip is closed
                // rather than published.
                if (!isActive() || !isInPlayableWorld()) {
                    clip.stop();
                    clip.close();
                    currentClip = null;
                    return false;
                }
                currentClip = clip;
                paused = false;
                loading = false;
                awaitingFirstPlayback = false;
                failedSongs.remove(file.getAbsolutePath());
                return true;
            }
        } catch (Throwable t) {
            // Any other error, including a decoding failure, shows the exception's message as the
            // title and reports failure.
            loading = true;
            currentSongName = "Error: " + t.getMessage();
            return false;
        }
    }

    private AudioInputStream openAudioStreamWithFallback(File file) throws IOException, UnsupportedAudioFileException {
        // Non-FLAC errors are rethrown unchanged. For FLAC, two reader class names are tried by
        // reflection and the first one that yields an AudioInputStream wins; otherwise the
        // original exception is rethrown with its own type.
        try {
            return AudioSystem.getAudioInputStream(file);
        } catch (IOException | UnsupportedAudioFileException ex) {
            String lower = file.getName().toLowerCase();
            if (!lower.endsWith(".flac")) {
                throw ex;
            }

            // Optional FLAC support path. Works only when jflac-codec is present at runtime.
            try {
                String[] readerClasses = new String[] {
                    "org.jflac.sound.spi.FlacAudioFileReader",
                    "org.kc7bfi.jflac.sound.spi.FlacAudioFileReader"
                };

                for (String readerName : readerClasses) {
                    try {
                        Class<?> readerClass = Class.forName(readerName);
                        Object reader = readerClass.getDeclaredConstructor().newInstance();
                        Object stream = readerClass.getMethod("getAudioInputStream", File.class).invoke(reader, file);
                        if (stream instanceof AudioInputStream ais) {
                            return ais;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }

            if (ex instanceof UnsupportedAudioFileException unsupported) {
                throw unsupported;
            }
            // The cast always holds because the catch admits only these two types.
            throw (IOException) ex;
        }
    }

    private synchronized void stopCurrentClipOnly() {
        // Locked so it cannot interleave with the clip swap in playSong; waitForSongEnd then sees
        // null and returns, which is how a skip moves to the next song.
        if (currentClip != null) {
            try {
                currentClip.stop();
                currentClip.close();
            } catch (Exception ignored) {}
            currentClip = null;
        }
    }

    private void stopPlayback() {
        // Clearing isPlaying ends both the playback loop and waitForSongEnd; the interrupt breaks
        // any sleep in progress.
        isPlaying = false;
        paused = false;
        loading = false;
        stopCurrentClipOnly();
        if (audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }
    }

    private void stopBackgroundWorkers() {
        // Stops playback and interrupts the sync and startup threads. Clearing the references lets
        // the next start create fresh threads; a thread that is still running also stops through
        // its session and world checks.
        stopPlayback();
        if (cloudSyncThread != null) {
            cloudSyncThread.interrupt();
            cloudSyncThread = null;
        }
        if (startupThread != null) {
            startupThread.interrupt();
            startupThread = null;
        }
    }

    private void setVolume(Clip clip, float vol) {
        // Clips without a master gain control keep their volume. Zero or below maps to the
        // control's minimum.
        if (clip == null || !clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) return;
        FloatControl control = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
        if (vol <= 0.0F) {
            control.setValue(control.getMinimum());
            return;
        }

        // Example: 5% gives 20·log10(0.05) ≈ -26.0 dB and 100% gives 0 dB; the result is clamped
        // to the control's range.
        float gain = (float) (20.0D * Math.log10(vol / 100.0D));
        gain = Math.max(gain, control.getMinimum());
        gain = Math.min(gain, control.getMaximum());
        control.setValue(gain);
    }

    private float getProgressRatio() {
        Clip clip = currentClip;
        if (clip == null || !clip.isOpen()) return 0f;
        long total = clip.getMicrosecondLength();
        long current = clip.getMicrosecondPosition();
        if (total <= 0L) return 0f;
        // A fraction of the position over the length, clamped to 0..1; 0 when the length is
        // unknown.
        return Math.max(0f, Math.min(1f, (float) current / total));
    }

    private float getCurrentSeconds() {
        Clip clip = currentClip;
        if (clip == null || !clip.isOpen()) return 0f;
        return clip.getMicrosecondPosition() / 1_000_000f;
    }

    private float getTotalSeconds() {
        Clip clip = currentClip;
        if (clip == null || !clip.isOpen()) return 0f;
        return clip.getMicrosecondLength() / 1_000_000f;
    }

    private String formatTime(float sec) {
        if (sec < 0f) sec = 0f;
        // Example: 125.7 s gives 2 minutes and 5 seconds, shown as 2:05; negative input shows
        // 0:00.
        int m = (int) (sec / 60f);
        int s = (int) (sec % 60f);
        return m + ":" + (s < 10 ? "0" : "") + s;
    }

    private String truncateText(String text, int maxWidth) {
        // Text whose method_1727 width fits is returned as is. Otherwise it is cut by method_27523
        // to the width minus that of "...", and the ellipsis is appended; when even the ellipsis
        // does not fit, the text is simply cut.
        if (text == null || text.isEmpty()) return "";
        if (mc.field_1772.method_1727(text) <= maxWidth) return text;
        String ellipsis = "...";
        int ellipsisWidth = mc.field_1772.method_1727(ellipsis);
        if (ellipsisWidth >= maxWidth) return mc.field_1772.method_27523(text, maxWidth);
        return mc.field_1772.method_27523(text, maxWidth - ellipsisWidth) + ellipsis;
    }

    /**
     * Drawing and hit-testing share these sizes, so the buttons and their clickable areas line up.
     */
    private static final int CONTROL_BUTTON_HEIGHT = 12;
    private static final int CONTROL_BUTTON_GAP = 4;
    private static final int PLAY_BUTTON_WIDTH = 38;
    private static final int SKIP_BUTTON_WIDTH = 32;
    private static final int VOLUME_HITBOX_PADDING = 2;

    /**
     * The gesture that owns the current press; it is set on the press and cleared on release.
     */
    private enum UiInteraction {
        NONE,
        DRAGGING,
        VOLUME
    }

    private void renderControlButton(class_332 context, int x, int y, int w, int h, String label, Color accent) {
        Color bg = new Color(45, 50, 62, 214);
        Color border = new Color(accent.getRed(), accent.getGreen(), accent.getBlue(), 130);
        RenderUtils.renderRoundedQuad(context.method_51448(), bg, x, y, x + w, y + h, 3, 10);
        RenderUtils.renderRoundedOutline(context, border, x, y, x + w, y + h, 3, 3, 3, 3, 1, 10);
        // The label is cut to the button width minus 4 (at least 2), then centred on both axes.
        String visible = mc.field_1772.method_27523(label, Math.max(2, w - 4));
        int tx = x + (w - mc.field_1772.method_1727(visible)) / 2;
        int ty = y + (h - mc.field_1772.field_21715) / 2;
        context.method_51433(mc.field_1772, visible, tx, ty, new Color(230, 234, 242, 255).getRGB(), false);
    }

    /**
     * One accepted manifest entry: a sanitized file name with an audio extension, its URL, and a
     * hash that may be empty.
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

    private void handleUiInput(int x, int y, int boxW, int boxH, int volumeX, int volumeY, int volumeW, int volumeH) {
        // Mouse interaction is only possible while a screen frees the cursor
        if (mc.field_1755 == null) {
            dragging = false;
            adjustingVolume = false;
            leftMouseDownLast = false;
            uiInteraction = UiInteraction.NONE;
            return;
        }

        // Polls the left button directly each frame and finds presses and releases by comparing
        // with leftMouseDownLast.
        long window = mc.method_22683().method_4490();
        double scale = mc.method_22683().method_4495();
        // Dividing by scale puts the mouse in the same units as the panel coordinates; at scale 2,
        // a raw 300 becomes 150.
        double mouseX = mc.field_1729.method_1603() / scale;
        double mouseY = mc.field_1729.method_1604() / scale;
        boolean leftDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean justPressed = leftDown && !leftMouseDownLast;
        boolean justReleased = !leftDown && leftMouseDownLast;

        int buttonY = y + 6;
        int skipX = x + boxW - 10 - SKIP_BUTTON_WIDTH;
        int playX = skipX - CONTROL_BUTTON_GAP - PLAY_BUTTON_WIDTH;

        boolean overPlay = isOverControlButton(mouseX, mouseY, playX, buttonY, PLAY_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        boolean overSkip = isOverControlButton(mouseX, mouseY, skipX, buttonY, SKIP_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);
        boolean overVolume = mouseX >= volumeX - VOLUME_HITBOX_PADDING && mouseX <= volumeX + volumeW + VOLUME_HITBOX_PADDING
            && mouseY >= volumeY - VOLUME_HITBOX_PADDING && mouseY <= volumeY + volumeH + VOLUME_HITBOX_PADDING;
        boolean overPanel = mouseX >= x && mouseX <= x + boxW && mouseY >= y && mouseY <= y + boxH;

        // A press is handled in priority order: play, skip, volume bar, then the rest of the panel
        // for dragging.
        if (justPressed) {
            if (overPlay) {
                togglePauseResume();
                uiInteraction = UiInteraction.NONE;
            } else if (overSkip) {
                skipCurrentSong();
                uiInteraction = UiInteraction.NONE;
            } else if (overVolume) {
                uiInteraction = UiInteraction.VOLUME;
                adjustingVolume = true;
                applyVolumeFromMouse(mouseX, volumeX, volumeW);
            } else if (overPanel) {
                uiInteraction = UiInteraction.DRAGGING;
                dragging = true;
                dragOffsetX = (int) (mouseX - x);
                dragOffsetY = (int) (mouseY - y);
            }
        }

        if (leftDown) {
            // While held, a volume gesture keeps tracking the mouse even outside the bar, since
            // the ratio is clamped.
            if (uiInteraction == UiInteraction.VOLUME) {
                adjustingVolume = true;
                applyVolumeFromMouse(mouseX, volumeX, volumeW);
                dragging = false;
            } else if (uiInteraction == UiInteraction.DRAGGING) {
                dragging = true;
                adjustingVolume = false;
                int scaledW = mc.method_22683().method_4486();
                int scaledH = mc.method_22683().method_4502();
                // Clamped so the panel stays fully on screen; with a scaled width of 480 the
                // largest x is 480-206 = 274.
                int newX = Math.max(0, Math.min((int) mouseX - dragOffsetX, scaledW - boxW));
                int newY = Math.max(0, Math.min((int) mouseY - dragOffsetY, scaledH - boxH));
                xPos.set((double) newX);
                yPos.set((double) newY);
            }
        }

        if (justReleased) {
            dragging = false;
            adjustingVolume = false;
            uiInteraction = UiInteraction.NONE;
        }

        // Stored last so the next frame can detect the press and release edges.
        leftMouseDownLast = leftDown;
    }

    private void applyVolumeFromMouse(double mouseX, int volumeX, int volumeW) {
        // Example: a bar from 24 with width 186 and the mouse at 117 gives (117-24)/186 = 0.5, so
        // 50%.
        double percent = (mouseX - volumeX) / volumeW;
        percent = Math.max(0.0D, Math.min(1.0D, percent));
        volume.set(percent * 100.0D);
    }

    private boolean isOverControlButton(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    private void togglePauseResume() {
        // With an open clip, stop and start pause and resume, and the clip keeps its position in
        // between.
        Clip clip = currentClip;
        if (clip != null && clip.isOpen()) {
            if (paused) {
                clip.start();
                paused = false;
                loading = false;
            } else {
                clip.stop();
                paused = true;
                loading = false;
            }
            return;
        }

        // With no clip, playback starts only when nothing is loading, songs are queued and no
        // playback thread is alive.
        if (!loading && getQueueSize() > 0 && (audioThread == null || !audioThread.isAlive())) {
            paused = false;
            startPlayback();
        }
    }

    private void skipCurrentSong() {
        // Closing the clip makes waitForSongEnd return, so the playback loop moves on; Loading
        // shows until the next clip starts.
        paused = false;
        loading = true;
        stopCurrentClipOnly();
    }

    private String getSlowMarqueeText(String text, int maxWidth, long nowMs) {
        // Text that fits is returned unchanged; otherwise a doubled copy with a three-space gap is
        // shifted one character every 450 ms and cut to maxWidth.
        if (text == null || text.isEmpty()) return "";
        if (mc.field_1772.method_1727(text) <= maxWidth) return text;

        String spacer = "   ";
        String roll = text + spacer + text;
        // Example: a 20-character title cycles through 23 positions, about 10.35 s per loop.
        int step = (int) ((nowMs / 450L) % (text.length() + spacer.length()));
        int safeStep = Math.max(0, Math.min(step, roll.length() - 1));
        String shifted = roll.substring(safeStep);
        return mc.field_1772.method_27523(shifted, maxWidth);
    }
}
