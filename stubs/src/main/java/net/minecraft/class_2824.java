// Stand-in for the game's client-to-server entity interact packet (PlayerInteractEntityC2SPacket), attack form.
package net.minecraft;

/**
 * "Attack this entity", as sent by {@link class_636#method_2918}.
 */
public class class_2824 implements class_2596<Object> {
    private final int entityId;
    private final boolean sneaking;

    public class_2824(class_1297 target, boolean sneaking) {
        this.entityId = target.getId();
        this.sneaking = sneaking;
    }

    public int entityId() {
        return entityId;
    }

    public boolean sneaking() {
        return sneaking;
    }

    @Override
    public String toString() {
        return "AttackPacket{entity=" + entityId + ", sneaking=" + sneaking + "}";
    }
}
