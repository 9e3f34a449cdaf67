// Stand-in for the game's chunk (Chunk).
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A 16-wide column of blocks from Y -64 to 319 (air until set) with its block entities, which are made when a
 * block that has one is set and dropped when that block goes. Positions are taken modulo 16 horizontally.
 */
public class class_2791 implements class_1922 {
    /**
     * Fixed in this stub; the game's chunk takes its bottom and height from its world's dimension.
     */
    public static final int BOTTOM_Y = -64;
    public static final int HEIGHT = 384;

    private final class_1923 pos;
    private final class_2680[][] sections = new class_2680[HEIGHT >> 4][];
    private final Map<class_2338, class_2586> blockEntities = new ConcurrentHashMap<>();

    public class_2791(class_1923 pos) {
        this.pos = pos;
    }

    public class_1923 method_12004() {
        return pos;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public class_2680 getBlockState(int x, int y, int z) {
        int sy = y - BOTTOM_Y;
        if (sy < 0 || sy >= HEIGHT) return class_2246.AIR.getDefaultState();
        class_2680[] section = sections[sy >> 4];
        class_2680 state = section == null ? null : section[index(x, sy, z)];
        return state == null ? class_2246.AIR.getDefaultState() : state;
    }

    /** Sets a block (outside the height range: ignored) and returns the old state. */
    public class_2680 setBlockState(class_2338 pos, class_2680 state) {
        int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        int sy = y - BOTTOM_Y;
        if (sy < 0 || sy >= HEIGHT) return class_2246.AIR.getDefaultState();
        class_2680 old;
        synchronized (this) {
            old = getBlockState(x, y, z);
            if (sections[sy >> 4] == null) {
                if (state.method_26215()) return old;
                sections[sy >> 4] = new class_2680[4096];
            }
            sections[sy >> 4][index(x, sy, z)] = state.method_26215() ? null : state;
        }
        class_2338 worldPos = new class_2338(pos.method_10263(), y, pos.method_10260());
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(worldPos);
            class_2586 be = state.method_26204().createBlockEntity(worldPos, state);
            if (be != null) blockEntities.put(worldPos, be);
        } else {
            class_2586 be = blockEntities.get(worldPos);
            if (be != null) be.setCachedState(state);
        }
        onChanged();
        return old;
    }

    protected void onChanged() {
    }

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }

    public Set<class_2338> method_12021() {
        return blockEntities.keySet();
    }

    public class_2586 getBlockEntity(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public class_2902 method_12032(class_2902.class_2903 type) {
        return new class_2902(this, type);
    }

    int topY(int localX, int localZ, class_2902.class_2903 type) {
        for (int s = sections.length - 1; s >= 0; s--) {
            class_2680[] section = sections[s];
            if (section == null) continue;
            for (int y = 15; y >= 0; y--) {
                class_2680 state = section[index(localX, (s << 4) + y, localZ)];
                if (state != null && type.counts(state)) return BOTTOM_Y + (s << 4) + y + 1;
            }
        }
        return BOTTOM_Y;
    }

    /** One above the highest block section that holds a block, as a world Y; BOTTOM_Y if empty. */
    int highestSectionTop() {
        for (int s = sections.length - 1; s >= 0; s--) {
            if (sections[s] != null) return BOTTOM_Y + (s + 1) * 16;
        }
        return BOTTOM_Y;
    }

    private static int index(int x, int sy, int z) {
        return ((sy & 15) << 8) | ((z & 15) << 4) | (x & 15);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + pos;
    }
}
