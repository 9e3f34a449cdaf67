// Stand-in for the game's status effect instance (StatusEffectInstance).
package net.minecraft;

/**
 * An effect with a duration in ticks and an amplifier (0 is level I).
 */
public class class_1293 {
    private final class_1291 effect;
    private final int duration;
    private final int amplifier;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 getEffect() {
        return effect;
    }

    public int method_5578() {
        return amplifier;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", duration: " + duration;
    }
}
