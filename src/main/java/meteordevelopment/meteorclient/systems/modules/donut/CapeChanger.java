package meteordevelopment.meteorclient.systems.modules.donut;

import java.io.InputStream;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.network.Http;
import meteordevelopment.meteorclient.utils.network.MeteorExecutor;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;

/**
 * CapeChanger
 * -----------
 * Equips a cape texture on your client-side avatar.
 *
 * How it works:
 *  1. Downloads a cape PNG from a URL.
 *  2. Registers it as a dynamic texture in the game's texture manager.
 *  3. Stores the identifier on this module, exposed through getCapeIdentifier().
 *
 * Built-in preset capes:
 *   - Migrator, Minecon2011, Minecon2012, Minecon2013, Minecon2015, Minecon2016
 *   - Optifine, TwitchStreamer, etc.
 * You can also set a custom URL.
 */
public class CapeChanger extends Module {

    // ── Preset Capes ──────────────────────────────────────────────────────────

    public enum CapeType {
        /**
         * None and Custom carry no URL; reload() stops for None and reads customUrl for Custom.
         */
        None("None", null),
        Migrator("Migrator", "https://textures.minecraft.net/texture/2340c0e03dd24a11b15a8b33c2a7e9e32abb2051b2481d0ba7defd635ca7a933"),
        Minecon2011("Minecon 2011", "https://textures.minecraft.net/texture/1bf91499701404e21bd46b0f4e6e1f7f59bdbce7564d2b0f8c358c7b39e1f2e"),
        Minecon2012("Minecon 2012", "https://textures.minecraft.net/texture/a2e8d97ec79100e90a75d369d1b3ba81273c4f82bc1b737e934eed4a854be1b4"),
        Minecon2013("Minecon 2013", "https://textures.minecraft.net/texture/153b1a0dfcbae953cdeb6f2c2bf6bf79943239b1372780da44bcbb29273131da"),
        Minecon2015("Minecon 2015", "https://textures.minecraft.net/texture/b0cc08840700447322d953a02b965f1d65a13a603bf64b17c803c21446fe1635"),
        Minecon2016("Minecon 2016", "https://textures.minecraft.net/texture/9e507afc56359978a3eb3e32367042b853cddd0995d17d0da995662913fb00f7"),
        Vanilla("Vanilla/Default", "https://textures.minecraft.net/texture/be8c548574011038f9aeaff7d4f1f8af52a4b7e9b33e3a6e3ac0ccad1c7be0d"),
        Optifine("OptiFine", "https://textures.minecraft.net/texture/ae70403f9b07a0a9d3f1a75c3f3e4d4c78b7396d826e4f4c1e3a9a4f3f3e4d4c"),
        TwitchStreamer("Twitch Prime", "https://textures.minecraft.net/texture/7c85f1a56e2e849e6c7765ab4f04c46f7f7f7f7f7f7f7f7f7f7f7f7f7f7f7f7"),
        Lunar("Lunar Client", "https://textures.minecraft.net/texture/1afe3de8f3d16a3843773d8a5db77c8aa2ef1426dad9c61c1cc2e4edd3fb0a4"),
        Custom("Custom URL", null);

        public final String displayName;
        public final String url;
        CapeType(String displayName, String url) { this.displayName = displayName; this.url = url; }
        @Override public String toString() { return displayName; }
    }

    // ── Settings ──────────────────────────────────────────────────────────────

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    public final Setting<CapeType> capeType = sgGeneral.add(new EnumSetting.Builder<CapeType>()
        .name("cape")
        .description("The cape to equip. Visual only — only you can see it.")
        .defaultValue(CapeType.Migrator)
        .onChanged(t -> reload())
        .build());

    public final Setting<String> customUrl = sgGeneral.add(new StringSetting.Builder()
        .name("custom-url")
        .description("URL for a custom 64x32 cape PNG texture.")
        .defaultValue("https://example.com/cape.png")
        .visible(() -> capeType.get() == CapeType.Custom)
        .onChanged(u -> reload())
        .build());

    // ── State ─────────────────────────────────────────────────────────────────

    // Identifier of the loaded cape texture, or null if none is ready
    private volatile class_2960 capeId = null;
    // Identifier of the last registered cape texture, destroyed when the next one is registered
    private class_2960 textureId = null;
    /**
     * Volatile because it is written on the executor and client threads and read by reload().
     */
    private volatile boolean loading = false;

    // counter so multiple reloads don't reuse the same ID slot
    private static int idCounter = 0;

    public CapeChanger() {
        super(Categories.Donut, "cape-changer", "Equip any cape visually. Only visible to you (client-side only).");
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onActivate() {
        reload();
    }

    @Override
    public void onDeactivate() {
        capeId = null;
    }

    private void reload() {
        // Settings call reload() on every change; while the module is off they only take effect at
        // the next onActivate().
        if (!isActive()) return;
        CapeType type = capeType.get();
        if (type == CapeType.None) { capeId = null; return; }

        String url = type == CapeType.Custom ? customUrl.get() : type.url;
        // A blank custom URL behaves like None and clears the cape without a download.
        if (url == null || url.isBlank()) { capeId = null; return; }
        // Only one download runs at a time; a call made while one is in flight returns here
        // without starting another.
        if (loading) return;
        loading = true;
        capeId = null; // cleared while the new texture loads
        // Each load takes a fresh id, e.g. "cape-changer/0" and then "cape-changer/1", so a new
        // texture never lands under an earlier id; the counter is static, so it is shared by all
        // instances.
        class_2960 newId = MeteorClient.identifier("cape-changer/" + (idCounter++));

        // Decoding and download run on the executor; registration and publishing capeId are queued
        // together through mc.execute, with the id set only after the texture is registered, so
        // getCapeIdentifier() never returns an id without a texture behind it.
        MeteorExecutor.execute(() -> {
            // Every exit from this task must reset loading, or the guard above would make every
            // later reload return early.
            try (InputStream stream = Http.get(url).sendInputStream()) {
                if (stream == null) { loading = false; error("Could not download cape texture from URL."); return; }

                class_1011 img = class_1011.method_4309(stream);

                mc.execute(() -> {
                    if (textureId != null) mc.method_1531().method_4615(textureId);
                    mc.method_1531().method_4616(textureId = newId, new class_1043(null, img));
                    // A module turned off during the download shows no cape
                    if (isActive()) capeId = newId;
                    loading = false;
                    info("Cape loaded: (highlight)%s(default).", type.displayName);
                });
            } catch (Exception e) {
                // Also reached when decoding the downloaded data fails.
                loading = false;
                error("Failed to load cape: " + e.getMessage());
            }
        });
    }

    /**
     * Returns the currently equipped cape identifier, or null if none / not ready.
     */
    public class_2960 getCapeIdentifier() { return capeId; }
}
