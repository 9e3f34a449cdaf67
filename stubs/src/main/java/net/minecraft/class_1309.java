// Stand-in for the game's living entity (LivingEntity).
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A living entity: status effects, a main-hand stack and the hand swing. A swing lasts {@link #method_6028()}
 * ticks; every swing started is recorded in {@link #swings()}.
 */
public class class_1309 extends class_1297 {
    private final Map<class_1291, class_1293> effects = new ConcurrentHashMap<>();
    private final List<class_1268> swings = new CopyOnWriteArrayList<>();
    private volatile class_1799 mainHandStack = class_1799.EMPTY;
    private volatile class_1799 offHandStack = class_1799.EMPTY;
    private volatile boolean handSwinging;
    private volatile int handSwingTicks;
    private volatile class_1268 swingHand = class_1268.field_5808;

    public class_1309() {
    }

    protected class_1309(float width, float height) {
        super(width, height);
    }

    public boolean method_6059(class_1291 effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_1291 effect) {
        return effects.get(effect);
    }

    public void addStatusEffect(class_1293 instance) {
        effects.put(instance.getEffect(), instance);
    }

    public void removeStatusEffect(class_1291 effect) {
        effects.remove(effect);
    }

    public class_1799 method_6047() {
        return mainHandStack;
    }

    public void setMainHandStack(class_1799 stack) {
        mainHandStack = stack == null ? class_1799.EMPTY : stack;
    }

    public class_1799 getOffHandStack() {
        return offHandStack;
    }

    public void setOffHandStack(class_1799 stack) {
        offHandStack = stack == null ? class_1799.EMPTY : stack;
    }

    public class_1799 getStackInHand(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : getOffHandStack();
    }

    /** Starts a swing unless one is in its first half. */
    public void method_6104(class_1268 hand) {
        swings.add(hand);
        if (!handSwinging || handSwingTicks >= method_6028() / 2 || handSwingTicks < 0) {
            handSwingTicks = -1;
            handSwinging = true;
            swingHand = hand;
        }
    }

    /** How many ticks a hand swing lasts; hooked at RETURN. */
    public int method_6028() {
        // This starts from a fixed 6 ticks with no Haste or Mining Fatigue adjustment, which the
        // game's method makes; only handlers at RETURN can change it.
        return Loader.inject(this, "method_6028", "RETURN", new CallbackInfoReturnable<Integer>("method_6028", true, 6)).getReturnValue();
    }

    @Override
    public void tick() {
        super.tick();
        // Only the tick counter moves; no swing progress fraction is kept, while the game derives
        // one from ticks over duration.
        int duration = method_6028();
        if (handSwinging) {
            if (++handSwingTicks >= duration) {
                handSwingTicks = 0;
                handSwinging = false;
            }
        } else {
            handSwingTicks = 0;
        }
    }

    public boolean isHandSwinging() {
        return handSwinging;
    }

    public int getHandSwingTicks() {
        return handSwingTicks;
    }

    public class_1268 getSwingHand() {
        return swingHand;
    }

    public List<class_1268> swings() {
        return swings;
    }
}
