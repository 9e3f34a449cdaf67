// Stand-in for the game's entity base class (Entity).
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An entity: id, UUID, position (with the position of the previous tick in field_6014/field_6036/field_5969),
 * rotation, pose, sneaking and a box of its width and height at its feet. {@link #tick()} moves the current
 * position into the last-tick fields.
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    protected final float width, height;
    volatile class_638 world;

    private volatile double x, y, z;
    public volatile double field_6014, field_6036, field_5969;
    private volatile float yaw, pitch;
    private volatile boolean sneaking;
    private volatile class_4050 pose = class_4050.STANDING;
    private volatile class_5529 removalReason;

    public class_1297() {
        this(0.6f, 1.8f);
    }

    protected class_1297(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_638 getWorld() {
        return world;
    }

    public void tick() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Sets the position and the last-tick position, as when the entity appears. */
    public void resetPosition(double x, double y, double z) {
        setPosition(x, y, z);
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 getPos() {
        return new class_243(x, y, z);
    }

    public class_243 method_30950(float tickDelta) {
        return new class_243(class_3532.method_16436(tickDelta, field_6014, x),
            class_3532.method_16436(tickDelta, field_6036, y),
            class_3532.method_16436(tickDelta, field_5969, z));
    }

    public class_2338 method_24515() {
        return new class_2338(method_31477(), (int) Math.floor(y), method_31479());
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public class_1923 method_31476() {
        return new class_1923(method_31477() >> 4, method_31479() >> 4);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /** The unit vector the entity looks along (yaw 0 looks to +Z, pitch 90 straight down). */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored and the current yaw and pitch are used, where the game interpolates
        // from the last tick's.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public class_4050 method_18376() {
        return pose;
    }

    public void setPose(class_4050 pose) {
        this.pose = pose;
    }

    /**
     * Ignores the pose: always 85% of the height, e.g. 1.53 for 1.8, while the game's dimensions
     * can differ per pose.
     */
    public float method_18381(class_4050 pose) {
        return height * 0.85f;
    }

    public class_243 method_33571() {
        return new class_243(x, y + method_18381(pose), z);
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public double method_5858(class_1297 other) {
        return method_5707(other.getPos());
    }

    public double method_5707(class_243 pos) {
        return getPos().squaredDistanceTo(pos);
    }

    public class_238 getBoundingBox() {
        double r = width / 2.0;
        return new class_238(x - r, y, z - r, x + r, y + height, z + r);
    }

    /** Removes the entity with the DISCARDED reason. */
    public void method_31472() {
        method_31745(class_5529.field_26999);
    }

    /** Marks the entity removed (the first reason stays) and takes it out of its world. */
    public void method_31745(class_5529 reason) {
        if (removalReason == null) removalReason = reason;
        class_638 w = world;
        if (w != null) w.removeEntity(this);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public class_5529 getRemovalReason() {
        return removalReason;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    /**
     * Why an entity was removed: {@code field_26998} killed, {@code field_26999} discarded.
     */
    public enum class_5529 {
        field_26998,
        field_26999
    }
}
