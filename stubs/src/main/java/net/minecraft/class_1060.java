// Stand-in for the texture manager (TextureManager): textures registered by identifier.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        // A replaced texture is left open; the game closes it.
        textures.put(id, texture);
    }

    /** Closes the texture registered under the identifier and forgets it. */
    public void method_4615(class_2960 id) {
        class_1044 texture = textures.remove(id);
        if (texture != null) texture.close();
    }

    /** The texture registered under the identifier, or null. */
    public class_1044 getTexture(class_2960 id) {
        return textures.get(id);
    }

    public Map<class_2960, class_1044> textures() {
        return Map.copyOf(textures);
    }
}
