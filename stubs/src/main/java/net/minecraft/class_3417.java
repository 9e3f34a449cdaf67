// Stand-in for the game's sound event constants (SoundEvents).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14627 = new class_3414(class_2960.method_60654("minecraft:block.note_block.pling"));

    private class_3417() {
    }
}
