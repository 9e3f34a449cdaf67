package meteordevelopment.meteorclient.systems.modules.donut;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.render.MeteorToast;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2818;
import net.minecraft.class_2902;

public class KelpEsp extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<SettingColor> kelpColor = sgGeneral.add(new ColorSetting.Builder()
        .name("esp-color")
        .defaultValue(new SettingColor(0, 255, 0, 100))
        .build()
    );

    private final Setting<ShapeMode> kelpShapeMode = sgGeneral.add(new EnumSetting.Builder<ShapeMode>()
        .name("shape-mode")
        .defaultValue(ShapeMode.Both)
        .build()
    );

    private final Setting<Integer> minKelpColumns = sgGeneral.add(new IntSetting.Builder()
        .name("min-kelp-columns")
        .defaultValue(20)
        .min(1)
        .build()
    );

    private final Setting<Integer> minTopsAt62 = sgGeneral.add(new IntSetting.Builder()
        .name("min-tops-at-y62")
        .defaultValue(18)
        .min(1)
        .build()
    );

    private final Set<class_1923> flaggedKelpChunks = ConcurrentHashMap.newKeySet();
    private final Set<class_1923> notifiedChunks = ConcurrentHashMap.newKeySet();
    private final Set<class_1923> scannedChunks = ConcurrentHashMap.newKeySet();
    private ExecutorService threadPool;

    public KelpEsp() {
        super(Categories.Donut, "Kelp esp", "Highlights near-perfect kelp farm chunks using threaded scanning.");
    }

    @Override
    public void onActivate() {
        clearData();
        threadPool = Executors.newFixedThreadPool(2);
        if (mc.field_1687 == null) return;

        for (class_2791 chunk : Utils.chunks()) {
            if (chunk instanceof class_2818 worldChunk) {
                threadPool.submit(() -> scanChunk(worldChunk));
            }
        }
    }

    @Override
    public void onDeactivate() {
        if (threadPool != null) threadPool.shutdownNow();
        clearData();
    }

    private void clearData() {
        flaggedKelpChunks.clear();
        notifiedChunks.clear();
        scannedChunks.clear();
    }

    @EventHandler
    private void onChunkLoad(ChunkDataEvent event) {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.submit(() -> scanChunk(event.chunk()));
        }
    }

    @EventHandler
    private void onBlockUpdate(BlockUpdateEvent event) {
        class_2248 newBlock = event.newState.method_26204();
        class_2248 oldBlock = event.oldState.method_26204();

        if (isKelp(newBlock) || isKelp(oldBlock)) {
            class_1923 cp = new class_1923(event.pos);
            scannedChunks.remove(cp);

            if (threadPool != null && !threadPool.isShutdown() && mc.field_1687 != null) {
                class_2791 chunk = mc.field_1687.method_22350(event.pos);
                if (chunk instanceof class_2818 worldChunk) {
                    threadPool.submit(() -> scanChunk(worldChunk));
                }
            }
        }
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        if (mc.field_1687 == null) return;

        Color side = new Color(kelpColor.get());
        Color line = new Color(side);
        line.a = 255;

        for (class_1923 pos : flaggedKelpChunks) {
            double x1 = pos.method_8326();
            double z1 = pos.method_8328();
            event.renderer.box(x1, 62.9, z1, x1 + 16, 63.1, z1 + 16, side, line, kelpShapeMode.get(), 0);
        }
    }

    // Counts kelp columns whose top sits between Y 30 and 62, and how many of them reach Y 62
    private void scanChunk(class_2818 chunk) {
        class_1923 cpos = chunk.method_12004();

        if (!scannedChunks.add(cpos)) return;

        int kelpColumns = 0;
        int kelpTopsAt62 = 0;

        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // The heightmap counts water and gives the Y above the surface; step down through the water to the column top
                int surfaceY = chunk.method_12032(class_2902.class_2903.field_13202).method_12603(x, z) - 1;
                while (surfaceY >= 30 && chunk.method_8320(mutable.method_10103(cpos.method_8326() + x, surfaceY, cpos.method_8328() + z)).method_27852(class_2246.field_10382)) surfaceY--;
                if (surfaceY < 30 || surfaceY > 62) continue;

                mutable.method_10103(cpos.method_8326() + x, surfaceY, cpos.method_8328() + z);
                class_2680 state = chunk.method_8320(mutable);

                if (isKelp(state.method_26204())) {
                    kelpColumns++;
                    if (surfaceY == 62) kelpTopsAt62++;
                }
            }
        }

        if (kelpColumns >= minKelpColumns.get() && kelpTopsAt62 >= minTopsAt62.get()) {
            flaggedKelpChunks.add(cpos);
            if (notifiedChunks.add(cpos)) {
                sendFeedback(cpos, kelpTopsAt62, kelpColumns);
            }
        } else {
            flaggedKelpChunks.remove(cpos);
        }
    }

    private boolean isKelp(class_2248 block) {
        return block == class_2246.field_9993 || block == class_2246.field_10463;
    }

    private void sendFeedback(class_1923 cpos, int tops, int total) {
        mc.execute(() -> {
            if (mc.field_1724 == null) return;
            info("Perfect kelp chunk at [%d, %d] (%d/%d tops)", cpos.field_9181, cpos.field_9180, tops, total);
            mc.method_1566().method_1999(new MeteorToast.Builder("KelpESP")
                .icon(class_1802.field_17532)
                .text("X: " + cpos.field_9181 + " Z: " + cpos.field_9180)
                .build());
        });
    }
}
