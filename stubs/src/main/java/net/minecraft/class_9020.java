// Stand-in for a score number format (NumberFormat).
package net.minecraft;

import java.util.function.IntFunction;

public final class class_9020 {
    /** Shows no number. */
    public static final class_9020 field_47557 = new class_9020(score -> "");
    /** Shows the number as it is. */
    public static final class_9020 PLAIN = new class_9020(Integer::toString);

    private final IntFunction<String> format;

    private class_9020(IntFunction<String> format) {
        this.format = format;
    }

    /**
     * Gives a String; the game's returns text.
     */
    public String format(int score) {
        return format.apply(score);
    }
}
