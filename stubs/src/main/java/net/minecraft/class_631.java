// Stand-in for the game's client chunk manager (ClientChunkManager).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chunks a client world has loaded. Loading and unloading go through {@link class_638}.
 */
public class class_631 {
    private final Map<Long, class_2818> chunks = new ConcurrentHashMap<>();

    public boolean method_12123(int cx, int cz) {
        return chunks.containsKey(class_1923.toLong(cx, cz));
    }

    public class_2818 method_21730(int cx, int cz) {
        return chunks.get(class_1923.toLong(cx, cz));
    }

    public List<class_2791> getLoadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    void put(class_2818 chunk) {
        chunks.put(chunk.method_12004().method_8324(), chunk);
    }

    class_2818 remove(int cx, int cz) {
        return chunks.remove(class_1923.toLong(cx, cz));
    }
}
