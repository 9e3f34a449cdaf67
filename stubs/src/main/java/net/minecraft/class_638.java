// Stand-in for the game's client world (ClientWorld).
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The world the client sees: loaded chunks (Y -64 to 319; air where nothing is set or nothing is loaded), entities
 * and players, a scoreboard, and light levels computed from the blocks. Chunk loads go through
 * {@link #loadChunk(class_2818)}, block changes through {@link #setBlockState}.
 */
public class class_638 implements class_1922 {
    private static final int TOP_Y = class_2791.BOTTOM_Y + class_2791.HEIGHT - 1;

    private final class_631 chunkManager = new class_631();
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final List<class_1657> players = new CopyOnWriteArrayList<>();
    private final class_269 scoreboard = new class_269();
    private final AtomicInteger changes = new AtomicInteger();
    private final Object lightLock = new Object();
    private volatile Light light;

    public class_631 method_2935() {
        return chunkManager;
    }

    public class_2818 method_8497(int cx, int cz) {
        return chunkManager.method_21730(cx, cz);
    }

    /** The loaded chunk holding the position, or null. */
    public class_2791 method_22350(class_2338 pos) {
        return chunkManager.method_21730(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** Loads the chunk at (cx, cz): the loaded one if there is one, else a new empty chunk. */
    public class_2818 loadChunk(int cx, int cz) {
        class_2818 loaded = method_8497(cx, cz);
        return loaded != null ? loaded : loadChunk(new class_2818(this, new class_1923(cx, cz)));
    }

    /** Loads a chunk of this world, replacing any chunk at its position; hooked at RETURN. */
    public class_2818 loadChunk(class_2818 chunk) {
        if (chunk.getWorld() != this) throw new IllegalArgumentException("chunk of another world");
        chunkManager.put(chunk);
        markChanged();
        return Loader.inject(this, "loadChunk", "RETURN", new CallbackInfoReturnable<>("loadChunk", true, chunk), chunk).getReturnValue();
    }

    public class_2818 unloadChunk(int cx, int cz) {
        class_2818 chunk = chunkManager.remove(cx, cz);
        markChanged();
        return chunk;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2791 chunk = method_22350(pos);
        return chunk == null ? class_2246.AIR.getDefaultState() : chunk.method_8320(pos);
    }

    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    /** Sets a block in a loaded chunk; returns the old state, or null (and changes nothing) if the chunk is not loaded. Hooked at RETURN. */
    public class_2680 setBlockState(class_2338 pos, class_2680 state) {
        class_2791 chunk = method_22350(pos);
        class_2680 old = chunk == null ? null : chunk.setBlockState(pos, state);
        return Loader.inject(this, "setBlockState", "RETURN", new CallbackInfoReturnable<>("setBlockState", true, old), pos, state).getReturnValue();
    }

    public class_2586 getBlockEntity(class_2338 pos) {
        class_2791 chunk = method_22350(pos);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    public int method_31607() {
        return class_2791.BOTTOM_Y;
    }

    public int method_31600() {
        return TOP_Y;
    }

    public class_269 method_8428() {
        return scoreboard;
    }

    public List<class_1657> method_18456() {
        return players;
    }

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    /** Adds an entity (players also join the player list); its last-tick position becomes its position. */
    public <T extends class_1297> T addEntity(T entity) {
        entity.world = this;
        entity.resetPosition(entity.method_23317(), entity.method_23318(), entity.method_23321());
        if (!entities.contains(entity)) entities.add(entity);
        if (entity instanceof class_1657 player && !players.contains(player)) players.add(player);
        return entity;
    }

    public <T extends class_1657> T addPlayer(T player) {
        return addEntity(player);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
        if (entity instanceof class_1657 player) players.remove(player);
    }

    /** Entities whose box intersects the given box, except {@code except}. */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && e.getBoundingBox().intersects(box)) found.add(e);
        }
        return found;
    }

    /** Ticks every entity (current position becomes the last-tick position, hand swings advance). */
    public void tick() {
        for (class_1297 e : entities) e.tick();
    }

    /**
     * Light level of a position. Block light: each block's luminance, spreading by flood fill through blocks that
     * are not opaque, one less per block. Sky light: 15 from the top of each column down to the first opaque block,
     * spreading the same way. Only loaded chunks take part; unloaded positions have block light 0 and sky light 15.
     */
    public int method_8314(class_1944 type, class_2338 pos) {
        // Computed here from block luminance and opacity, and rebuilt in full whenever the change
        // count moves, unlike the game's light engine, which updates light step by step.
        int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        boolean sky = type == class_1944.field_9284;
        if (y > TOP_Y) return sky ? 15 : 0;
        if (y < class_2791.BOTTOM_Y) return 0;
        byte[] levels = light().get(sky).get(class_1923.toLong(x >> 4, z >> 4));
        if (levels == null) return sky ? 15 : 0;
        return levels[index(x, y, z)];
    }

    void markChanged() {
        changes.incrementAndGet();
    }

    private Light light() {
        Light current = light;
        int version = changes.get();
        if (current != null && current.version == version) return current;
        synchronized (lightLock) {
            version = changes.get();
            if (light == null || light.version != version) light = computeLight(version);
            return light;
        }
    }

    private Light computeLight(int version) {
        Light result = new Light(version);
        Map<Long, class_2791> chunks = new HashMap<>();
        int top = class_2791.BOTTOM_Y;
        for (class_2791 c : chunkManager.getLoadedChunks()) {
            long key = c.method_12004().method_8324();
            chunks.put(key, c);
            result.block.put(key, new byte[class_2791.HEIGHT * 256]);
            result.sky.put(key, new byte[class_2791.HEIGHT * 256]);
            top = Math.max(top, c.highestSectionTop());
        }

        LongQueue queue = new LongQueue();
        for (class_2791 c : chunks.values()) {
            byte[] levels = result.block.get(c.method_12004().method_8324());
            int x0 = c.method_12004().method_8326(), z0 = c.method_12004().method_8328();
            for (int y = class_2791.BOTTOM_Y; y < c.highestSectionTop(); y++) {
                for (int i = 0; i < 256; i++) {
                    int x = x0 + (i & 15), z = z0 + (i >> 4);
                    int lum = c.getBlockState(x, y, z).getLuminance();
                    if (lum <= 0) continue;
                    levels[index(x, y, z)] = (byte) lum;
                    queue.add(pack(x, y, z));
                }
            }
        }
        spread(result.block, chunks, queue);

        for (class_2791 c : chunks.values()) {
            byte[] levels = result.sky.get(c.method_12004().method_8324());
            int x0 = c.method_12004().method_8326(), z0 = c.method_12004().method_8328();
            for (int i = 0; i < 256; i++) {
                int x = x0 + (i & 15), z = z0 + (i >> 4);
                for (int y = TOP_Y; y >= class_2791.BOTTOM_Y && !c.getBlockState(x, y, z).isOpaque(); y--) {
                    levels[index(x, y, z)] = 15;
                    if (y <= top) queue.add(pack(x, y, z));
                }
            }
        }
        spread(result.sky, chunks, queue);
        return result;
    }

    private static void spread(Map<Long, byte[]> levels, Map<Long, class_2791> chunks, LongQueue queue) {
        while (!queue.isEmpty()) {
            long p = queue.poll();
            int x = (int) (p >> 38), y = (int) (p << 52 >> 52), z = (int) (p << 26 >> 38);
            int level = levels.get(class_1923.toLong(x >> 4, z >> 4))[index(x, y, z)] - 1;
            if (level <= 0) continue;
            for (class_2350 d : class_2350.values()) {
                int nx = x + d.getOffsetX(), ny = y + d.getOffsetY(), nz = z + d.getOffsetZ();
                if (ny < class_2791.BOTTOM_Y || ny > TOP_Y) continue;
                long key = class_1923.toLong(nx >> 4, nz >> 4);
                byte[] target = levels.get(key);
                if (target == null || target[index(nx, ny, nz)] >= level) continue;
                // Any block that is not opaque lets light through here at one less per step; in
                // the game, blocks like water and leaves dim it further.
                if (chunks.get(key).getBlockState(nx, ny, nz).isOpaque()) continue;
                target[index(nx, ny, nz)] = (byte) level;
                queue.add(pack(nx, ny, nz));
            }
        }
    }

    private static int index(int x, int y, int z) {
        return ((y - class_2791.BOTTOM_Y) << 8) | ((z & 15) << 4) | (x & 15);
    }

    private static long pack(int x, int y, int z) {
        return ((x & 0x3FFFFFFL) << 38) | ((z & 0x3FFFFFFL) << 12) | (y & 0xFFFL);
    }

    private static final class Light {
        final int version;
        final Map<Long, byte[]> block = new HashMap<>();
        final Map<Long, byte[]> sky = new HashMap<>();

        Light(int version) {
            this.version = version;
        }

        Map<Long, byte[]> get(boolean sky) {
            return sky ? this.sky : block;
        }
    }

    private static final class LongQueue {
        private long[] items = new long[1024];
        private int head, tail;

        void add(long v) {
            if (tail == items.length) {
                int size = tail - head;
                long[] grown = size * 2 > items.length ? new long[items.length * 2] : items;
                System.arraycopy(items, head, grown, 0, size);
                items = grown;
                head = 0;
                tail = size;
            }
            items[tail++] = v;
        }

        long poll() {
            return items[head++];
        }

        boolean isEmpty() {
            return head == tail;
        }
    }
}
