package meteordevelopment.meteorclient.systems.modules.donut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2818;

public class LightEsp extends Module {
    private static final int CHUNK_RADIUS = 10;
    private static final int MIN_LIGHT_LEVEL = 5;
    private static final long SCAN_COOLDOWN = 1000;
    private static final long OPTIMIZATION_COOLDOWN = 1750;
    private static final Set<class_2338> blocksToSkip = ConcurrentHashMap.newKeySet();
    private static long lastOptimizationTime = 0;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> red = sgGeneral.add(new IntSetting.Builder()
        .name("red")
        .defaultValue(255)
        .range(0, 255)
        .sliderRange(0, 255)
        .build()
    );

    private final Setting<Integer> green = sgGeneral.add(new IntSetting.Builder()
        .name("green")
        .defaultValue(255)
        .range(0, 255)
        .sliderRange(0, 255)
        .build()
    );

    private final Setting<Integer> blue = sgGeneral.add(new IntSetting.Builder()
        .name("blue")
        .defaultValue(0)
        .range(0, 255)
        .sliderRange(0, 255)
        .build()
    );

    private final Setting<Integer> black = sgGeneral.add(new IntSetting.Builder()
        .name("black")
        .defaultValue(0)
        .range(0, 255)
        .sliderRange(0, 255)
        .build()
    );

    private final Setting<Integer> alpha = sgGeneral.add(new IntSetting.Builder()
        .name("alpha")
        .defaultValue(100)
        .range(0, 255)
        .sliderRange(0, 255)
        .build()
    );

    private final Setting<Integer> minY = sgGeneral.add(new IntSetting.Builder()
        .name("min-y")
        .description("Minimum Y level to scan.")
        .defaultValue(-64)
        .range(-64, 320)
        .sliderRange(-64, 320)
        .build()
    );

    private final Setting<Integer> maxY = sgGeneral.add(new IntSetting.Builder()
        .name("max-y")
        .description("Maximum Y level to scan.")
        .defaultValue(-35)
        .range(-64, 320)
        .sliderRange(-64, 320)
        .build()
    );

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicBoolean isScanning = new AtomicBoolean(false);
    private volatile Map<Integer, List<class_2338>> groupedLights = new HashMap<>();
    private volatile Set<class_2338> allLightPositions = new HashSet<>();
    private long lastScanTime = 0;

    public LightEsp() {
        super(Categories.Donut, "Light esp", "Shows block light sources in low Y range.");
    }

    @Override
    public void onActivate() {
        blocksToSkip.clear();
        groupedLights = new HashMap<>();
        allLightPositions = new HashSet<>();
        lastScanTime = 0;
        if (isScanning.compareAndSet(false, true)) {
            executor.submit(this::updateLights);
        }
    }

    @Override
    public void onDeactivate() {
        groupedLights = new HashMap<>();
        allLightPositions = new HashSet<>();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        long now = System.currentTimeMillis();
        if (now - lastScanTime > SCAN_COOLDOWN && isScanning.compareAndSet(false, true)) {
            lastScanTime = now;
            executor.submit(this::updateLights);
        }
    }

    private void updateLights() {
        try {
            if (mc.field_1687 == null || mc.field_1724 == null) return;

            long now = System.currentTimeMillis();
            if (now - lastOptimizationTime >= OPTIMIZATION_COOLDOWN) {
                optimizeWeakLights();
                lastOptimizationTime = now;
            }

            Map<Integer, List<class_2338>> newGrouped = new ConcurrentHashMap<>();
            Set<class_2338> newAllPositions = ConcurrentHashMap.newKeySet();
            class_1923 playerChunk = mc.field_1724.method_31476();

            for (int chunkX = playerChunk.field_9181 - CHUNK_RADIUS; chunkX <= playerChunk.field_9181 + CHUNK_RADIUS; chunkX++) {
                for (int chunkZ = playerChunk.field_9180 - CHUNK_RADIUS; chunkZ <= playerChunk.field_9180 + CHUNK_RADIUS; chunkZ++) {
                    if (!mc.field_1687.method_2935().method_12123(chunkX, chunkZ)) continue;
                    class_2818 chunk = mc.field_1687.method_8497(chunkX, chunkZ);
                    if (chunk == null) continue;

                    int startX = chunk.method_12004().method_8326();
                    int startZ = chunk.method_12004().method_8328();

                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            if (mc.field_1687 == null) return;
                            int worldX = startX + x;
                            int worldZ = startZ + z;

                            for (int y = minY.get(); y <= maxY.get(); y++) {
                                class_2338 pos = new class_2338(worldX, y, worldZ);
                                if (blocksToSkip.contains(pos)) continue;

                                int blockLight = mc.field_1687.method_8314(class_1944.field_9282, pos);
                                if (blockLight < MIN_LIGHT_LEVEL) continue;

                                int skyLight = mc.field_1687.method_8314(class_1944.field_9284, pos);
                                if (blockLight <= skyLight) continue;

                                newAllPositions.add(pos);
                                newGrouped.computeIfAbsent(blockLight, k -> Collections.synchronizedList(new ArrayList<>())).add(pos);
                            }
                        }
                    }
                }
            }
            groupedLights = newGrouped;
            allLightPositions = newAllPositions;
        } catch (Exception ignored) {
        } finally {
            isScanning.set(false);
        }
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        Map<Integer, List<class_2338>> localGrouped = groupedLights;
        if (localGrouped.isEmpty()) return;

        float baseR = red.get() / 255f;
        float baseG = green.get() / 255f;
        float baseB = blue.get() / 255f;
        float baseK = black.get() / 255f;
        float baseA = alpha.get() / 255f;

        for (Map.Entry<Integer, List<class_2338>> entry : localGrouped.entrySet()) {
            int lightLevel = entry.getKey();
            float intensity = lightLevel / 15f;

            int r = Math.max(0, Math.min(255, (int)(255 * baseR * intensity * (1 - baseK))));
            int g = Math.max(0, Math.min(255, (int)(255 * baseG * intensity * (1 - baseK))));
            int b = Math.max(0, Math.min(255, (int)(255 * baseB * intensity * (1 - baseK))));
            int a = Math.max(0, Math.min(255, (int)(255 * baseA * (0.3f + 0.7f * intensity))));

            Color side = new Color(r, g, b, a);
            Color line = new Color(r, g, b, 255);

            for (class_2338 pos : entry.getValue()) {
                if (lightLevel < 15 && !shouldRenderBlock(pos, allLightPositions)) continue;
                event.renderer.box(pos, side, line, ShapeMode.Both, 0);
            }
        }
    }

    // A block is drawn only if at least one neighbour is not itself a lit position
    private static boolean shouldRenderBlock(class_2338 pos, Set<class_2338> allLightPositions) {
        for (class_2350 dir : class_2350.values()) {
            if (!allLightPositions.contains(pos.method_10093(dir))) return true;
        }
        return false;
    }

    // Marks areas lit only by weak sources (level 6 or 7) with no stronger light nearby as skipped
    private void optimizeWeakLights() {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        clearOldCacheEntries();

        class_1923 playerChunk = mc.field_1724.method_31476();
        Set<class_2338> weakSources = new HashSet<>();
        Set<class_2338> visited = new HashSet<>();

        for (int chunkX = playerChunk.field_9181 - CHUNK_RADIUS; chunkX <= playerChunk.field_9181 + CHUNK_RADIUS; chunkX++) {
            for (int chunkZ = playerChunk.field_9180 - CHUNK_RADIUS; chunkZ <= playerChunk.field_9180 + CHUNK_RADIUS; chunkZ++) {
                if (!mc.field_1687.method_2935().method_12123(chunkX, chunkZ)) continue;
                class_2818 chunk = mc.field_1687.method_8497(chunkX, chunkZ);
                if (chunk == null) continue;

                int startX = chunkX * 16;
                int startZ = chunkZ * 16;

                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        for (int y = minY.get(); y <= maxY.get(); y++) {
                            class_2338 pos = new class_2338(startX + x, y, startZ + z);
                            int blockLight = mc.field_1687.method_8314(class_1944.field_9282, pos);
                            int skyLight = mc.field_1687.method_8314(class_1944.field_9284, pos);
                            if ((blockLight == 6 || blockLight == 7) && blockLight > skyLight) {
                                weakSources.add(pos);
                            }
                        }
                    }
                }
            }
        }

        for (class_2338 weakSource : weakSources) {
            if (visited.contains(weakSource)) continue;

            int sourceLevel = mc.field_1687.method_8314(class_1944.field_9282, weakSource);
            int requiredLevel = sourceLevel + 1;

            if (!hasHigherLevelLightIn3x3Area(weakSource, requiredLevel)) {
                propagateDeletionWithLevelFilter(weakSource, visited, sourceLevel);
            }
        }
    }

    private boolean hasHigherLevelLightIn3x3Area(class_2338 centerPos, int requiredLevel) {
        for (int x = centerPos.method_10263() - 1; x <= centerPos.method_10263() + 1; x++) {
            for (int y = Math.max(minY.get(), centerPos.method_10264() - 1); y <= Math.min(maxY.get(), centerPos.method_10264() + 1); y++) {
                for (int z = centerPos.method_10260() - 1; z <= centerPos.method_10260() + 1; z++) {
                    if (x == centerPos.method_10263() && y == centerPos.method_10264() && z == centerPos.method_10260()) continue;
                    class_2338 checkPos = new class_2338(x, y, z);
                    if (!isWithinScanArea(checkPos)) continue;
                    int blockLight = mc.field_1687.method_8314(class_1944.field_9282, checkPos);
                    int skyLight = mc.field_1687.method_8314(class_1944.field_9284, checkPos);
                    if (blockLight >= requiredLevel && blockLight > skyLight) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Flood fill from the source over connected block-lit positions no brighter than maxLevel
    private void propagateDeletionWithLevelFilter(class_2338 startPos, Set<class_2338> visited, int maxLevel) {
        LinkedList<class_2338> queue = new LinkedList<>();
        queue.add(startPos);
        visited.add(startPos);

        while (!queue.isEmpty()) {
            class_2338 current = queue.poll();
            blocksToSkip.add(current);

            for (class_2350 dir : class_2350.values()) {
                class_2338 neighbor = current.method_10093(dir);
                if (!isWithinScanArea(neighbor) || visited.contains(neighbor) || blocksToSkip.contains(neighbor)) continue;

                int neighborLight = mc.field_1687.method_8314(class_1944.field_9282, neighbor);
                int neighborSky = mc.field_1687.method_8314(class_1944.field_9284, neighbor);

                if (neighborLight >= MIN_LIGHT_LEVEL && neighborLight > neighborSky && neighborLight <= maxLevel) {
                    visited.add(neighbor);
                    queue.add(neighbor);
                }
            }
        }
    }

    private void clearOldCacheEntries() {
        if (mc.field_1724 == null) {
            blocksToSkip.clear();
            return;
        }

        class_1923 playerChunk = mc.field_1724.method_31476();
        int limit = CHUNK_RADIUS + 1;

        blocksToSkip.removeIf(pos -> {
            class_1923 posChunk = new class_1923(pos);
            return Math.abs(posChunk.field_9181 - playerChunk.field_9181) > limit || Math.abs(posChunk.field_9180 - playerChunk.field_9180) > limit;
        });
    }

    private boolean isWithinScanArea(class_2338 pos) {
        if (mc.field_1724 == null) return false;
        class_1923 playerChunk = mc.field_1724.method_31476();
        int minX = (playerChunk.field_9181 - CHUNK_RADIUS) * 16;
        int maxX = (playerChunk.field_9181 + CHUNK_RADIUS + 1) * 16;
        int minZ = (playerChunk.field_9180 - CHUNK_RADIUS) * 16;
        int maxZ = (playerChunk.field_9180 + CHUNK_RADIUS + 1) * 16;
        return pos.method_10263() >= minX && pos.method_10263() < maxX &&
               pos.method_10260() >= minZ && pos.method_10260() < maxZ &&
               pos.method_10264() >= minY.get() && pos.method_10264() <= maxY.get();
    }
}
