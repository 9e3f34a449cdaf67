package meteordevelopment.meteorclient.utils;

import static meteordevelopment.meteorclient.MeteorClient.mc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2791;

/**
 * Small shared helpers.
 */
public class Utils {
    /**
     * Static helpers only; never instantiated.
     */
    private Utils() {
    }

    /**
     * A snapshot of the chunks loaded in the client world (empty without a world), safe to walk
     * from worker threads.
     */
    public static Iterable<class_2791> chunks() {
        List<class_2791> chunks = new ArrayList<>();
        // Returns the empty list when there is no client or no world.
        if (mc == null || mc.field_1687 == null) return chunks;

        // Copied on the calling thread into a new list, so chunks loaded or unloaded afterwards
        // don't change what callers walk.
        for (class_2791 chunk : mc.field_1687.method_2935().getLoadedChunks()) chunks.add(chunk);
        return chunks;
    }

    /**
     * "crystal-macro" -> "Crystal Macro", "Sus esp" -> "Sus Esp".
     */
    public static String nameToTitle(String name) {
        StringBuilder title = new StringBuilder();
        for (String word : name.split("[-_ ]+")) {
            // A leading separator yields an empty first word: "_kelp__esp" -> "Kelp Esp".
            if (word.isEmpty()) continue;
            if (!title.isEmpty()) title.append(' ');
            // Only the first letter changes, so "pvp-ESP" -> "Pvp ESP".
            title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return title.toString();
    }
}
