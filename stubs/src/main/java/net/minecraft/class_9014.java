// Stand-in for a writable scoreboard score (ScoreAccess).
package net.minecraft;

public class class_9014 {
    private final String holder;
    private int score;
    private class_2561 displayText;
    private class_9020 numberFormat;

    class_9014(String holder) {
        this.holder = holder;
    }

    public void method_55410(int score) {
        this.score = score;
    }

    public void method_55411(class_2561 text) {
        this.displayText = text;
    }

    public void method_55412(class_9020 format) {
        this.numberFormat = format;
    }

    public int method_55409() {
        return score;
    }

    public String holder() {
        return holder;
    }

    /** The display text, or null to show the holder's name. */
    public class_2561 displayText() {
        return displayText;
    }

    /** The number format, or null for the objective's. */
    public class_9020 numberFormat() {
        return numberFormat;
    }
}
