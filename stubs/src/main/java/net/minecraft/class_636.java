// Stand-in for the game's client interaction manager (ClientPlayerInteractionManager).
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Attacks and entity interactions send their packet through the player's connection; block interactions are recorded.
 */
public class class_636 {
    private final List<Interaction> interactions = new CopyOnWriteArrayList<>();

    public void method_2918(class_1657 player, class_1297 target) {
        if (player instanceof class_746 local && local.field_3944 != null) {
            local.field_3944.method_52787(new class_2824(target, player.method_5715()));
        }
    }

    public class_1269 method_2905(class_1657 player, class_1297 target, class_1268 hand) {
        if (player instanceof class_746 local && local.field_3944 != null) {
            local.field_3944.method_52787(new class_2824(target, player.method_5715(), hand));
        }
        return class_1269.SUCCESS;
    }

    /**
     * Always SUCCESS and sends no packet, unlike the game's.
     */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        interactions.add(new Interaction(hand, hit, player.getStackInHand(hand).copy()));
        return class_1269.SUCCESS;
    }

    public List<Interaction> interactions() {
        return interactions;
    }

    /** One block interaction: the hand, where it hit and a copy of the stack held then. */
    public record Interaction(class_1268 hand, class_3965 hit, class_1799 stack) {
    }
}
