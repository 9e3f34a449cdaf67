package meteordevelopment.meteorclient.systems.modules.donut;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.render.MeteorToast;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1506;
import net.minecraft.class_1604;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2791;
import net.minecraft.class_2818;
import net.minecraft.class_3417;
import net.minecraft.class_3986;
import net.minecraft.class_3989;
import net.minecraft.class_4481;

public class SusEsp extends Module {

    private static final int BEE_SCAN_EVERY_TICKS = 20;
    private static final int ENTITY_SCAN_EVERY_TICKS = 10;
    private static final int ROTATED_BG_SCAN_EVERY_TICKS = 2;

    private static final int ROTATED_CHUNKS_PER_BG_TICK = 2;
    private static final long ROTATED_RESCAN_COOLDOWN_MS = 2500L;

    private static final int ROT_MIN_Y = -64;
    private static final int ROT_MAX_Y = 320;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> beeHives = sgGeneral.add(new BoolSetting.Builder()
            .name("bee-hives")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> wanderingESP = sgGeneral.add(new BoolSetting.Builder()
            .name("wandering-esp")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> llamaESP = sgGeneral.add(new BoolSetting.Builder()
            .name("llama-esp")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> pillagerESP = sgGeneral.add(new BoolSetting.Builder()
            .name("pillager-esp")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> skeletonHorseESP = sgGeneral.add(new BoolSetting.Builder()
            .name("skeleton-horse-esp")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> fullKelpChunk = sgGeneral.add(new BoolSetting.Builder()
            .name("kelp")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> tracers = sgGeneral.add(new BoolSetting.Builder()
            .name("tracers")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> rotatedDeepslate = sgGeneral.add(new BoolSetting.Builder()
            .name("rotated-deepslate")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> rotatedTracer = sgGeneral.add(new BoolSetting.Builder()
            .name("rotated-tracer")
            .defaultValue(false)
            .build()
    );

    private final Setting<Integer> rotatedAlpha = sgGeneral.add(new IntSetting.Builder()
            .name("rotated-alpha")
            .defaultValue(60)
            .range(0, 255)
            .sliderRange(0, 255)
            .build()
    );

    private final Setting<Integer> alpha = sgGeneral.add(new IntSetting.Builder()
            .name("alpha")
            .defaultValue(140)
            .range(0, 255)
            .sliderRange(0, 255)
            .build()
    );

    private final Set<class_2338> detectedBeeHives = ConcurrentHashMap.newKeySet();
    private final Set<class_2338> notifiedBeeHives = ConcurrentHashMap.newKeySet();

    private final Set<UUID> detectedTraders = ConcurrentHashMap.newKeySet();
    private final Set<UUID> detectedLlamas = ConcurrentHashMap.newKeySet();
    private final Set<UUID> detectedPillagers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> detectedSkeletonHorses = ConcurrentHashMap.newKeySet();

    private final Set<UUID> notifiedTraders = ConcurrentHashMap.newKeySet();
    private final Set<UUID> notifiedLlamas = ConcurrentHashMap.newKeySet();
    private final Set<UUID> notifiedPillagers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> notifiedSkeletonHorses = ConcurrentHashMap.newKeySet();

    private final Set<class_1923> detectedKelpChunks = ConcurrentHashMap.newKeySet();
    private final Set<class_1923> notifiedKelpChunks = ConcurrentHashMap.newKeySet();

    private final Set<class_2338> rotatedPositions = ConcurrentHashMap.newKeySet();

    private final Set<Long> scanningChunks = ConcurrentHashMap.newKeySet();
    private final ConcurrentHashMap<Long, Long> lastChunkScanMs = new ConcurrentHashMap<>();

    private ExecutorService scanPool;
    private int tickCounter = 0;

    public SusEsp() {
        super(Categories.Donut, "Sus esp", "Detects bee hives, wandering entities, kelp chunks and rotated deepslate.");
    }

    @Override
    public void onActivate() {
        if (mc.field_1687 == null) return;

        detectedBeeHives.clear();
        detectedTraders.clear();
        detectedLlamas.clear();
        detectedPillagers.clear();
        detectedSkeletonHorses.clear();

        notifiedBeeHives.clear();
        notifiedTraders.clear();
        notifiedLlamas.clear();
        notifiedPillagers.clear();
        notifiedSkeletonHorses.clear();

        rotatedPositions.clear();
        scanningChunks.clear();
        lastChunkScanMs.clear();

        detectedKelpChunks.clear();
        notifiedKelpChunks.clear();

        tickCounter = 0;

        if (scanPool != null && !scanPool.isShutdown()) scanPool.shutdownNow();
        scanPool = Executors.newFixedThreadPool(2);

        if (mc.field_1724 != null && rotatedDeepslate.get()) {
            scanAllLoadedChunksForRotated();
        }
    }

    @Override
    public void onDeactivate() {
        detectedBeeHives.clear();
        detectedTraders.clear();
        detectedLlamas.clear();
        detectedPillagers.clear();
        detectedSkeletonHorses.clear();
        rotatedPositions.clear();
        scanningChunks.clear();
        lastChunkScanMs.clear();

        if (scanPool != null && !scanPool.isShutdown()) scanPool.shutdownNow();
        scanPool = null;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        tickCounter++;

        if (beeHives.get() && tickCounter % BEE_SCAN_EVERY_TICKS == 0) {
            scanForBeeHives();
        }

        if (tickCounter % ENTITY_SCAN_EVERY_TICKS == 0) {
            scanForEntities();
        }

        if (rotatedDeepslate.get() && tickCounter % ROTATED_BG_SCAN_EVERY_TICKS == 0) {
            backgroundScanRotatedDeepslate();
            pruneRotatedByChunkRange();
        }

        if (fullKelpChunk.get() && tickCounter % BEE_SCAN_EVERY_TICKS == 0) {
            scanForKelpChunks();
        }
    }

    @EventHandler
    private void onBlockUpdate(BlockUpdateEvent event) {
        if (!rotatedDeepslate.get()) return;
        if (mc.field_1687 == null) return;

        int y = event.pos.method_10264();
        if (y < ROT_MIN_Y || y > ROT_MAX_Y) {
            rotatedPositions.remove(event.pos);
            return;
        }

        if (isRotatedDeepslate(event.newState)) rotatedPositions.add(event.pos.method_10062());
        else rotatedPositions.remove(event.pos);
    }

    @EventHandler
    private void onChunkData(ChunkDataEvent event) {
        if (!rotatedDeepslate.get()) return;
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        int chunkX = event.chunk().method_12004().field_9181;
        int chunkZ = event.chunk().method_12004().field_9180;
        class_1923 playerChunk = new class_1923(mc.field_1724.method_24515());

        int viewDistance = getViewDistanceChunks();
        if (Math.abs(chunkX - playerChunk.field_9181) > viewDistance || Math.abs(chunkZ - playerChunk.field_9180) > viewDistance) return;

        scanChunkAsync(event.chunk());
    }

    private void scanForBeeHives() {
        if (mc.field_1687 == null) return;

        Set<class_2338> current = new HashSet<>();

        for (class_2818 chunk : getLoadedWorldChunks()) {
            for (class_2338 pos : chunk.method_12021()) {
                class_2680 state = mc.field_1687.method_8320(pos);

                if (!state.method_27852(class_2246.field_20421) && !state.method_27852(class_2246.field_20422)) continue;

                try {
                    int honeyLevel = state.method_11654(class_4481.field_20420);
                    if (honeyLevel != 5) continue;
                } catch (Throwable t) {
                    continue;
                }

                class_2338 beePos = pos.method_10062();
                current.add(beePos);

                if (notifiedBeeHives.add(beePos)) {
                    mc.execute(() -> {
                        mc.method_1566().method_1999(
                            new MeteorToast.Builder("Beehive ESP")
                                .icon(class_1802.field_20416)
                                .text("Found full beehive!")
                                .build()
                        );
                        mc.method_1483().method_4873(
                            class_1109.method_4757(
                                class_3417.field_14627,
                                0.7f, 0.8f
                            )
                        );
                    });
                }
            }
        }

        detectedBeeHives.clear();
        detectedBeeHives.addAll(current);
    }

    private void scanForEntities() {
        if (mc.field_1687 == null) return;

        Set<UUID> traders = new HashSet<>();
        Set<UUID> llamas = new HashSet<>();
        Set<UUID> pillagers = new HashSet<>();
        Set<UUID> skeletons = new HashSet<>();

        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity == null) continue;
            UUID uuid = entity.method_5667();

            if (wanderingESP.get() && entity instanceof class_3989) {
                traders.add(uuid);
                if (notifiedTraders.add(uuid)) notifyEntity("Wandering ESP", "Found wandering trader!", class_1802.field_8687);
            }

            if (llamaESP.get() && entity instanceof class_3986) {
                llamas.add(uuid);
                if (notifiedLlamas.add(uuid)) notifyEntity("Llama ESP", "Found trader llama!", class_1802.field_8687);
            }

            if (pillagerESP.get() && entity instanceof class_1604) {
                pillagers.add(uuid);
                if (notifiedPillagers.add(uuid)) notifyEntity("Pillager ESP", "Found pillager!", class_1802.field_8399);
            }

            if (skeletonHorseESP.get() && entity instanceof class_1506) {
                skeletons.add(uuid);
                if (notifiedSkeletonHorses.add(uuid)) notifyEntity("Skeleton Horse ESP", "Found skeleton horse!", class_1802.field_8398);
            }
        }

        detectedTraders.clear();
        detectedTraders.addAll(traders);

        detectedLlamas.clear();
        detectedLlamas.addAll(llamas);

        detectedPillagers.clear();
        detectedPillagers.addAll(pillagers);

        detectedSkeletonHorses.clear();
        detectedSkeletonHorses.addAll(skeletons);
    }

    private void notifyEntity(String title, String text, class_1792 icon) {
        mc.execute(() -> {
            mc.method_1566().method_1999(
                new MeteorToast.Builder(title)
                    .icon(icon)
                    .text(text)
                    .build()
            );
            mc.method_1483().method_4873(
                class_1109.method_4757(
                    class_3417.field_14627,
                    0.7f, 0.8f
                )
            );
        });
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        int aDefault = alpha.get();
        int aRot = rotatedAlpha.get();
        float tickDelta = event.tickDelta;

        if (beeHives.get() && !detectedBeeHives.isEmpty()) {
            renderBlocks(event, detectedBeeHives, new Color(255, 255, 0, aDefault), tracers.get());
        }

        if (rotatedDeepslate.get() && !rotatedPositions.isEmpty()) {
            renderRotated(event, new Color(255, 0, 255, aRot), rotatedTracer.get());
        }

        if (wanderingESP.get()) renderEntities(event, detectedTraders, new Color(0, 150, 255, aDefault), 0.3, 2.0, tickDelta);
        if (llamaESP.get()) renderEntities(event, detectedLlamas, new Color(0, 150, 255, aDefault), 0.4, 1.8, tickDelta);
        if (pillagerESP.get()) renderEntities(event, detectedPillagers, new Color(255, 0, 0, aDefault), 0.3, 2.0, tickDelta);
        if (skeletonHorseESP.get()) renderEntities(event, detectedSkeletonHorses, new Color(200, 200, 200, aDefault), 0.4, 1.8, tickDelta);

        if (fullKelpChunk.get() && !detectedKelpChunks.isEmpty()) {
            Color outline = new Color(0, 0, 255, 120);
            int viewDistance = getViewDistanceChunks();
            class_1923 playerChunk = new class_1923(mc.field_1724.method_24515());

            for (class_1923 chunkPos : detectedKelpChunks) {
                if (Math.abs(chunkPos.field_9181 - playerChunk.field_9181) <= viewDistance && Math.abs(chunkPos.field_9180 - playerChunk.field_9180) <= viewDistance) {
                    event.renderer.box(
                        chunkPos.method_8326(), 45, chunkPos.method_8328(),
                        chunkPos.method_8326() + 16, 45.5, chunkPos.method_8328() + 16,
                        outline,
                        new Color(outline.r, outline.g, outline.b, 255),
                        ShapeMode.Both,
                        0
                    );
                }
            }
        }
    }

    private void renderBlocks(Render3DEvent event, Set<class_2338> positions, Color fill, boolean tracer) {
        Color line = new Color(fill.r, fill.g, fill.b, 255);
        for (class_2338 pos : positions) {
            event.renderer.box(pos, fill, line, ShapeMode.Both, 0);
            if (tracer) event.renderer.line(
                RenderUtils.center.field_1352, RenderUtils.center.field_1351, RenderUtils.center.field_1350,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                line
            );
        }
    }

    private void renderRotated(Render3DEvent event, Color fill, boolean tracer) {
        Color line = new Color(255, 0, 255, 255);

        int viewDistance = getViewDistanceChunks();
        double renderDistSq = Math.max(16, viewDistance * 16);
        renderDistSq *= renderDistSq;

        double px = mc.field_1724.method_23317();
        double py = mc.field_1724.method_23318();
        double pz = mc.field_1724.method_23321();

        int rendered = 0;
        int maxRender = 900;

        for (class_2338 pos : rotatedPositions) {
            if (rendered++ >= maxRender) break;

            double dx = pos.method_10263() + 0.5 - px;
            double dy = pos.method_10264() + 0.5 - py;
            double dz = pos.method_10260() + 0.5 - pz;
            if (dx * dx + dy * dy + dz * dz > renderDistSq) continue;

            event.renderer.box(pos, fill, line, ShapeMode.Both, 0);

            if (tracer) event.renderer.line(
                RenderUtils.center.field_1352, RenderUtils.center.field_1351, RenderUtils.center.field_1350,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                line
            );
        }
    }

    private void renderEntities(Render3DEvent event, Set<UUID> uuids, Color fill, double radius, double height, float tickDelta) {
        Color line = new Color(fill.r, fill.g, fill.b, 255);

        for (UUID uuid : uuids) {
            class_1297 entity = findEntityByUuid(uuid);
            if (entity == null) continue;

            class_243 ePos = entity.method_30950(tickDelta);
            double x = ePos.field_1352, y = ePos.field_1351, z = ePos.field_1350;

            event.renderer.box(
                x - radius, y, z - radius,
                x + radius, y + height, z + radius,
                fill, line, ShapeMode.Both, 0
            );

            if (tracers.get()) event.renderer.line(
                RenderUtils.center.field_1352, RenderUtils.center.field_1351, RenderUtils.center.field_1350,
                x, y + height / 2, z,
                line
            );
        }
    }

    private void scanAllLoadedChunksForRotated() {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        if (scanPool == null || scanPool.isShutdown()) return;

        int viewDistance = getViewDistanceChunks();
        class_1923 playerChunk = new class_1923(mc.field_1724.method_24515());
        long now = System.currentTimeMillis();

        int submitted = 0;
        int maxSubmit = 400;

        for (class_2818 chunk : getLoadedWorldChunks()) {
            class_1923 chunkPos = chunk.method_12004();
            if (Math.abs(chunkPos.field_9181 - playerChunk.field_9181) > viewDistance || Math.abs(chunkPos.field_9180 - playerChunk.field_9180) > viewDistance) continue;

            scanChunkAsync(chunk);
            lastChunkScanMs.put(chunkPos.method_8324(), now);

            if (++submitted >= maxSubmit) break;
        }
    }

    private void backgroundScanRotatedDeepslate() {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        if (scanPool == null || scanPool.isShutdown()) return;

        int viewDistance = getViewDistanceChunks();
        class_1923 playerChunk = new class_1923(mc.field_1724.method_24515());
        long now = System.currentTimeMillis();

        int submitted = 0;

        for (class_2818 chunk : getLoadedWorldChunks()) {
            if (submitted >= ROTATED_CHUNKS_PER_BG_TICK) break;

            class_1923 chunkPos = chunk.method_12004();
            if (Math.abs(chunkPos.field_9181 - playerChunk.field_9181) > viewDistance || Math.abs(chunkPos.field_9180 - playerChunk.field_9180) > viewDistance) continue;

            long key = chunkPos.method_8324();
            long last = lastChunkScanMs.getOrDefault(key, 0L);
            if (last != 0L && now - last < ROTATED_RESCAN_COOLDOWN_MS) continue;

            scanChunkAsync(chunk);
            lastChunkScanMs.put(key, now);
            submitted++;
        }
    }

    private void scanChunkAsync(class_2818 chunk) {
        if (chunk == null) return;
        if (scanPool == null || scanPool.isShutdown()) return;

        long key = chunk.method_12004().method_8324();
        if (!scanningChunks.add(key)) return;

        scanPool.submit(() -> {
            try {
                scanChunkForRotatedDeepslate(chunk);
            } catch (Throwable t) {
                // A failed scan is dropped; the chunk gets rescanned later
            } finally {
                scanningChunks.remove(key);
            }
        });
    }

    private void scanChunkForRotatedDeepslate(class_2818 chunk) {
        if (mc.field_1687 == null) return;

        class_1923 chunkPos = chunk.method_12004();
        int startX = chunkPos.method_8326();
        int startZ = chunkPos.method_8328();

        int yMin = Math.max(ROT_MIN_Y, mc.field_1687.method_31607());
        int yMax = Math.min(ROT_MAX_Y, mc.field_1687.method_31600());
        if (yMax < yMin) return;

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                if (mc.field_1687 == null) return;
                for (int y = yMin; y <= yMax; y++) {
                    class_2338 pos = new class_2338(startX + x, y, startZ + z);
                    if (!isRotatedDeepslate(chunk.method_8320(pos))) continue;
                    rotatedPositions.add(pos.method_10062());
                }
            }
        }
    }

    private void pruneRotatedByChunkRange() {
        if (mc.field_1724 == null) return;

        int viewDistance = getViewDistanceChunks() + 1;
        class_1923 playerChunk = new class_1923(mc.field_1724.method_24515());

        Iterator<class_2338> it = rotatedPositions.iterator();
        while (it.hasNext()) {
            class_2338 pos = it.next();
            class_1923 chunkPos = new class_1923(pos);
            if (Math.abs(chunkPos.field_9181 - playerChunk.field_9181) <= viewDistance && Math.abs(chunkPos.field_9180 - playerChunk.field_9180) <= viewDistance) continue;
            it.remove();
        }
    }

    private int getViewDistanceChunks() {
        int viewDistance = 8;
        try {
            viewDistance = mc.field_1690.method_42503().method_41753();
        } catch (Throwable t) {
        }
        return Math.max(2, viewDistance);
    }

    private boolean isRotatedDeepslate(class_2680 state) {
        if (state == null || state.method_26215()) return false;

        boolean isType = state.method_27852(class_2246.field_28888) || state.method_27852(class_2246.field_28900) || state.method_27852(class_2246.field_28896);
        if (!isType) return false;

        if (state.method_28498(class_2741.field_12496)) {
            return state.method_11654(class_2741.field_12496) != class_2350.class_2351.field_11052;
        }

        return state.method_28498(class_2741.field_12529);
    }

    private class_1297 findEntityByUuid(UUID uuid) {
        if (mc.field_1687 == null) return null;
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity != null && entity.method_5667().equals(uuid)) return entity;
        }
        return null;
    }

    private void scanForKelpChunks() {
        if (mc.field_1687 == null || scanPool == null || scanPool.isShutdown()) return;

        scanPool.submit(() -> {
            for (class_2818 chunk : getLoadedWorldChunks()) {
                if (checkKelp(chunk)) {
                    class_1923 cp = chunk.method_12004();
                    detectedKelpChunks.add(cp);
                    notifiedKelpChunks.add(cp);
                } else {
                    detectedKelpChunks.remove(chunk.method_12004());
                }
            }
        });
    }

    private boolean checkKelp(class_2818 chunk) {
        class_1923 chunkPos = chunk.method_12004();
        int startX = chunkPos.method_8326();
        int startZ = chunkPos.method_8328();
        int kelpPlantsFound = 0;
        int fullKelpPlants = 0;
        Set<class_2338> processed = new HashSet<>();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = -64; y < 320; y++) {
                    class_2338 pos = new class_2338(startX + x, y, startZ + z);
                    class_2680 state = chunk.method_8320(pos);

                    if ((state.method_27852(class_2246.field_9993) || state.method_27852(class_2246.field_10463)) && !processed.contains(pos)) {
                        class_2338 base = pos;
                        while (chunk.method_8320(base.method_10074()).method_27852(class_2246.field_9993) || chunk.method_8320(base.method_10074()).method_27852(class_2246.field_10463)) {
                            base = base.method_10074();
                        }
                        if (!processed.contains(base)) {
                            processed.add(base);
                            // top ends on the highest kelp block of this plant
                            class_2338 top = base;
                            for (class_2338 cur = base; cur.method_10264() <= 320 && (chunk.method_8320(cur).method_27852(class_2246.field_9993) || chunk.method_8320(cur).method_27852(class_2246.field_10463)); cur = cur.method_10084()) {
                                top = cur;
                            }
                            kelpPlantsFound++;
                            // a plant counts as full when it reaches up to air
                            if (chunk.method_8320(top.method_10084()).method_26215()) {
                                fullKelpPlants++;
                            }
                            y = top.method_10264();
                        }
                    }
                }
            }
        }

        if (kelpPlantsFound < 7) return false;
        return (kelpPlantsFound - fullKelpPlants) <= 1;
    }

    private Iterable<class_2818> getLoadedWorldChunks() {
        Set<class_2818> chunks = new HashSet<>();
        for (class_2791 c : Utils.chunks()) {
            if (c instanceof class_2818 wc) chunks.add(wc);
        }
        return chunks;
    }
}
