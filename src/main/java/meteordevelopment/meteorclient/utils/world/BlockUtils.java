package meteordevelopment.meteorclient.utils.world;

import static meteordevelopment.meteorclient.MeteorClient.mc;

import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_2248;
import net.minecraft.class_3965;

/**
 * Block interaction helpers for the local player.
 */
public class BlockUtils {
    /**
     * Fragments of the name keys of blocks that a right click opens or uses (so it does not
     * place against them). Respawn anchors are left out on purpose: clicking them charges them.
     */
    private static final Set<String> CLICKABLE = Set.of(
        "chest", "barrel", "shulker_box", "crafting_table", "crafter", "furnace", "smoker",
        "door", "fence_gate", "button", "lever", "anvil", "_bed", "enchanting_table", "hopper",
        "dispenser", "dropper", "note_block", "repeater", "comparator", "daylight_detector",
        "brewing_stand", "beacon", "lectern", "loom", "grindstone", "stonecutter",
        "cartography_table", "smithing_table"
    );

    private BlockUtils() {
    }

    /**
     * Right-clicks the block at {@code hit} with {@code hand}, swinging the hand if asked.
     */
    public static void interact(class_3965 hit, class_1268 hand, boolean swing) {
        // Does nothing without a player or the field_1761 manager.
        if (mc.field_1724 == null || mc.field_1761 == null) return;

        mc.field_1761.method_2896(mc.field_1724, hand, hit);
        // The swing follows the interaction only when asked.
        if (swing) mc.field_1724.method_6104(hand);
    }

    public static boolean isClickable(class_2248 block) {
        // Substring match: "door" also hits any key containing it. "_bed" needs a preceding word,
        // so a key like one for bedrock doesn't match.
        String key = block.method_63499();
        for (String fragment : CLICKABLE) {
            if (key.contains(fragment)) return true;
        }
        return false;
    }
}
