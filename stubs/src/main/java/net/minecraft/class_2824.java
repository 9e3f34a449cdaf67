// Stand-in for the game's client-to-server entity interact packet (PlayerInteractEntityC2SPacket), attack and interact forms.
package net.minecraft;

/**
 * "Attack this entity", as sent by {@link class_636#method_2918}, or "interact with it using a hand", as sent by
 * {@link class_636#method_2905}.
 */
public class class_2824 implements class_2596<Object> {
    private final int entityId;
    private final boolean sneaking;
    private final class_1268 hand;

    public class_2824(class_1297 target, boolean sneaking) {
        this(target, sneaking, null);
    }

    public class_2824(class_1297 target, boolean sneaking, class_1268 hand) {
        this.entityId = target.getId();
        this.sneaking = sneaking;
        this.hand = hand;
    }

    public int entityId() {
        return entityId;
    }

    public boolean sneaking() {
        return sneaking;
    }

    /** Calls the handler's method for this packet's form. */
    public void method_34209(class_5908 handler) {
        // This never gives the interact-at-point form, which the game's packet also has.
        if (hand == null) handler.method_34218();
        else handler.method_34219(hand);
    }

    @Override
    public String toString() {
        return (hand == null ? "AttackPacket" : "InteractPacket") + "{entity=" + entityId + ", sneaking=" + sneaking + "}";
    }

    /** What to do for each form of the packet: interact, interact at a point, attack. */
    public interface class_5908 {
        void method_34219(class_1268 hand);

        void method_34220(class_1268 hand, class_243 pos);

        void method_34218();
    }
}
