/*
 * Shows a 240×80 overlay with the current Spotify track, artist, album art, a progress bar and
 * clickable previous, play/pause and next controls. Every updateInterval ticks, the tick handler
 * queues a poll of the currently-playing endpoint on a single background executor, and the poll
 * writes the shared volatile track fields. Between polls the same handler moves the progress
 * forward locally. Album art is downloaded on that executor and then turned into a texture on the
 * client thread through mc.execute. Left clicks are tested against the same panel geometry the
 * renderer draws and sent as player commands. Every request needs a non-empty access token, and
 * the API base URL can be overridden with the meteor.spotify-api system property.
 */
package meteordevelopment.meteorclient.systems.modules.render;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.meteor.MouseClickEvent;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.misc.input.KeyAction;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

public class SpotifyPlayer extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> xPos = sgGeneral.add(new DoubleSetting.Builder()
        .name("x")
        .description("X position of the player.")
        .defaultValue(10)
        .min(0)
        .sliderMax(1920)
        .build()
    );

    private final Setting<Double> yPos = sgGeneral.add(new DoubleSetting.Builder()
        .name("y")
        .description("Y position of the player.")
        .defaultValue(10)
        .min(0)
        .sliderMax(1080)
        .build()
    );

    private final Setting<String> accessToken = sgGeneral.add(new StringSetting.Builder()
        .name("access-token")
        .description("Your Spotify Access Token.")
        .defaultValue("")
        .build()
    );

    private final Setting<Integer> updateInterval = sgGeneral.add(new IntSetting.Builder()
        .name("update-interval")
        .description("How often to update the song info (in ticks).")
        .defaultValue(40)
        .min(20)
        .build()
    );

    // Written by polls on the executor thread, read and advanced on the client thread
    private volatile String currentTrack = "Not playing";
    private volatile String currentArtist = "";
    private volatile long progressMs = 0;
    private volatile long durationMs = 0;
    private volatile boolean isPlaying = false;
    /**
     * Holds the image URL from the latest poll; lastAlbumArtUrl holds the URL most recently queued
     * for download, so art is fetched only when the image changes.
     */
    private String albumArtUrl = "";
    private String lastAlbumArtUrl = "";
    /**
     * While this is null the renderer draws a grey 64×64 placeholder instead of the art.
     */
    private class_2960 albumArtIdentifier = null;
    private class_1043 albumArtTexture = null;

    /**
     * With one worker thread, polls, art downloads and control requests run one at a time in the
     * order they were queued, so a download queued by a poll starts only after that poll finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Counts ticks up to updateInterval; spotifyAction sets it straight to the interval so the
     * next tick polls.
     */
    private int ticks = 0;

    public SpotifyPlayer() {
        super(Categories.Render, "spotify-player", "Shows and controls your Spotify playback.");
    }

    @Override
    public void onDeactivate() {
        // The texture is closed here, and the identifier and last URL are cleared, so the
        // placeholder shows and the next poll after re-enabling downloads the art again.
        if (albumArtTexture != null) {
            albumArtTexture.close();
            albumArtTexture = null;
        }
        albumArtIdentifier = null;
        lastAlbumArtUrl = "";
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        ticks++;
        // With the default of 40 and the minimum of 20, at most one poll is queued per 20 ticks.
        if (ticks >= updateInterval.get()) {
            ticks = 0;
            updateSpotify();
        }

        if (isPlaying) {
            // Adds 50 ms per tick, which matches 20 ticks per second, and clamps at the duration:
            // 179,980 + 50 on a 180,000 ms track shows 180,000.
            progressMs += 50;
            if (progressMs > durationMs) {
                progressMs = durationMs;
            }
        }
    }

    private void updateSpotify() {
        String token = accessToken.get();
        if (token.isEmpty()) return;

        // Any exception in the request is swallowed (network error, a body that isn't JSON, a
        // missing field), so fields assigned before the failure keep their new values and the rest
        // keep their old ones.
        executor.execute(() -> {
            try {
                URL url = new URL(System.getProperty("meteor.spotify-api", "https://api.spotify.com") + "/v1/me/player/currently-playing");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Authorization", "Bearer " + token);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                // A 200 carries a JSON body, a 204 means nothing is playing, and any other status
                // leaves every field unchanged.
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    String json = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                    JsonObject obj = JsonParser.parseString(json).getAsJsonObject();

                    // When item is absent or JSON null, the previous track info stays.
                    if (obj.has("item") && !obj.get("item").isJsonNull()) {
                        JsonObject item = obj.getAsJsonObject("item");
                        currentTrack = item.get("name").getAsString();
                        // Only the first artist is shown.
                        currentArtist = item.getAsJsonArray("artists").get(0).getAsJsonObject().get("name").getAsString();
                        durationMs = item.get("duration_ms").getAsLong();
                        // The server's progress_ms replaces the locally advanced value, pulling
                        // the bar back into sync every poll.
                        progressMs = obj.get("progress_ms").getAsLong();
                        isPlaying = obj.get("is_playing").getAsBoolean();

                        // Get album art
                        albumArtUrl = item.getAsJsonObject("album").getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString();
                        // lastAlbumArtUrl is set as soon as the download is queued, so a download
                        // that fails is not retried until the image URL changes.
                        if (!albumArtUrl.equals(lastAlbumArtUrl)) {
                            loadAlbumArt(albumArtUrl);
                            lastAlbumArtUrl = albumArtUrl;
                        }
                    }
                } else if (conn.getResponseCode() == 204) {
                    // progressMs and durationMs keep their last values; isPlaying = false only
                    // stops the local advance.
                    currentTrack = "Not playing";
                    currentArtist = "";
                    isPlaying = false;
                }
                conn.disconnect();
            } catch (Exception e) {
                // Ignore
            }
        });
    }

    private void loadAlbumArt(String url) {
        // The download runs on the executor, and the texture work is handed to the client thread.
        // The previous texture is closed before its replacement is created, and each new image is
        // registered under the same identifier.
        executor.execute(() -> {
            try (InputStream is = new URL(url).openStream()) {
                class_1011 image = class_1011.method_4309(is);
                mc.execute(() -> {
                    if (albumArtTexture != null) albumArtTexture.close();
                    albumArtTexture = new class_1043(null, image);
                    albumArtIdentifier = MeteorClient.identifier("spotify_album_art");
                    mc.method_1531().method_4616(albumArtIdentifier, albumArtTexture);
                });
            } catch (Exception e) {
                // Ignore
            }
        });
    }

    @EventHandler
    private void onMouseButton(MouseClickEvent event) {
        // Reacts only to a left-button press, and only while mc.field_1755 is null.
        if (event.action != KeyAction.Press || event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return;
        if (mc.field_1755 != null) return;

        double mx = event.click.comp_4798();
        double my = event.click.comp_4799();

        double x = xPos.get();
        double y = yPos.get();
        // These sizes must match onRender2D, or clicks and drawn controls drift apart.
        int width = 240;
        int height = 80;

        // Any press inside the panel is cancelled, even one that hits no button.
        if (mx >= x && mx <= x + width && my >= y && my <= y + height) {
             // Check buttons
            int textX = (int) x + 80;
            int barWidth = width - 90;
            // Example with x = y = 10: textX = 90, barWidth = 150, centerX = 165, centerY = 75.
            // The button row spans y 65–85, with previous at 135–155, play/pause at 155–175 and
            // next at 175–195. A click on a shared edge goes to the earlier branch.
            int centerX = textX + barWidth / 2;
            int centerY = (int) y + 65;

            if (my >= centerY - 10 && my <= centerY + 10) {
                if (mx >= centerX - 30 && mx <= centerX - 10) {
                    spotifyAction("previous");
                } else if (mx >= centerX - 10 && mx <= centerX + 10) {
                    // The request is chosen from the current local isPlaying, not from a fresh
                    // poll.
                    spotifyAction(isPlaying ? "pause" : "play");
                } else if (mx >= centerX + 10 && mx <= centerX + 30) {
                    spotifyAction("next");
                }
            }
            event.cancel();
        }
    }

    private void spotifyAction(String action) {
        String token = accessToken.get();
        if (token.isEmpty()) return;

        executor.execute(() -> {
            try {
                // next and previous are sent as POST, play and pause as PUT; any other action
                // string would fall back to POST.
                String method = action.equals("play") || action.equals("pause") || action.equals("next") || action.equals("previous") ? "PUT" : "POST";
                if (action.equals("next") || action.equals("previous")) method = "POST";

                URL url = new URL(System.getProperty("meteor.spotify-api", "https://api.spotify.com") + "/v1/me/player/" + action);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(method);
                conn.setRequestProperty("Authorization", "Bearer " + token);
                conn.setConnectTimeout(5000);

                // Any status below 300 counts as success. isPlaying is updated right away, and
                // ticks is set so that the next client tick queues a poll.
                if (conn.getResponseCode() < 300) {
                    if (action.equals("play")) isPlaying = true;
                    else if (action.equals("pause")) isPlaying = false;
                    ticks = updateInterval.get(); // Refresh soon
                }
                conn.disconnect();
            } catch (Exception ignored) {
            }
        });
    }

    @EventHandler
    private void onRender2D(Render2DEvent event) {
        if (mc.field_1724 == null) return;

        class_332 context = event.drawContext;
        double x = xPos.get();
        double y = yPos.get();
        int width = 240;
        int height = 80;

        // Background
        Color bg = new Color(20, 20, 20, 200);
        // The background is drawn first so the art, text and bar sit on top of it.
        RenderUtils.renderRoundedQuad(context.method_51448(), bg, x, y, x + width, y + height, 6, 20);

        // Album Art
        if (albumArtIdentifier != null) {
            // The art and the placeholder fill the same 64×64 square, 8 px in from the top-left
            // corner.
            context.method_25290(class_10799.field_56883, albumArtIdentifier, (int) x + 8, (int) y + 8, 0f, 0f, 64, 64, 64, 64);
        } else {
            context.method_25294((int) x + 8, (int) y + 8, (int) x + 72, (int) y + 72, 0xFF333333);
        }

        // Text
        int textX = (int) x + 80;
        String track = currentTrack;
        // A title longer than 20 characters becomes its first 18 plus "...", i.e. 21 characters;
        // artists over 25 become 23 plus "...".
        if (track.length() > 20) track = track.substring(0, 18) + "...";
        context.method_51433(mc.field_1772, track, textX, (int) y + 12, 0xFFFFFFFF, false);
        
        String artist = currentArtist;
        if (artist.length() > 25) artist = artist.substring(0, 23) + "...";
        context.method_51433(mc.field_1772, artist, textX, (int) y + 24, 0xFFAAAAAA, false);

        // Progress Bar
        int barWidth = width - 90;
        int barX = textX;
        int barY = (int) y + 42;
        context.method_25294(barX, barY, barX + barWidth, barY + 3, 0xFF444444);
        if (durationMs > 0) {
            // The guard on durationMs avoids dividing by zero. Example: barWidth 150 at 90,000 of
            // 180,000 ms gives 75 px of green.
            int progressWidth = (int) (barWidth * ((double) progressMs / durationMs));
            context.method_25294(barX, barY, barX + progressWidth, barY + 3, 0xFF1DB954);
        }

        // Time
        String time = formatTime(progressMs) + " / " + formatTime(durationMs);
        context.method_51433(mc.field_1772, time, barX, barY + 8, 0xFFAAAAAA, false);

        // Controls
        String controls = " ⏮  " + (isPlaying ? "⏸" : "▶") + "  ⏭";
        // The symbols are centred over the bar at y + 62, inside the click row that onMouseButton
        // centres on y + 65.
        context.method_51433(mc.field_1772, controls, barX + (barWidth / 2) - (mc.field_1772.method_1727(controls) / 2), (int) y + 62, 0xFFFFFFFF, false);
    }

    /**
     * Truncates to whole seconds: 125,999 ms → 125 s → "2:05". Minutes are not wrapped into hours,
     * so 3,660,000 ms gives "61:00".
     */
    private String formatTime(long ms) {
        long s = ms / 1000;
        long m = s / 60;
        s %= 60;
        return String.format("%d:%02d", m, s);
    }
}
