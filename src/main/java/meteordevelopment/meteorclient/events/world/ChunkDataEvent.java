package meteordevelopment.meteorclient.events.world;

import net.minecraft.class_2818;

/**
 * A chunk arrived in the client world.
 */
public record ChunkDataEvent(class_2818 chunk) {
}
