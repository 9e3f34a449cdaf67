// Stand-in for a playable sound (PositionedSoundInstance).
package net.minecraft;

public record class_1109(class_3414 sound, float pitch, float volume) {
    /** A non-positional sound. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }
}
