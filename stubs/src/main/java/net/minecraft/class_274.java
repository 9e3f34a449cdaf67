// Stand-in for a scoreboard criterion (ScoreboardCriterion).
package net.minecraft;

public class class_274 {
    public static final class_274 field_1468 = new class_274("dummy");

    private final String name;

    public class_274(String name) {
        this.name = name;
    }

    public String method_1225() {
        return name;
    }

    /** How an objective's scores are shown. */
    public enum class_275 {
        field_1472,
        field_1471
    }
}
