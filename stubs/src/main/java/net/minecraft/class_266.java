// Stand-in for a scoreboard objective (ScoreboardObjective).
package net.minecraft;

public class class_266 {
    /**
     * Final here; the game's objective can change its display name, render type and number format.
     */
    private final String name;
    private final class_274 criterion;
    private final class_2561 displayName;
    private final class_274.class_275 renderType;
    private final class_9020 numberFormat;

    class_266(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType, class_9020 numberFormat) {
        this.name = name;
        this.criterion = criterion;
        this.displayName = displayName;
        this.renderType = renderType;
        this.numberFormat = numberFormat;
    }

    public String method_1113() {
        return name;
    }

    public class_274 method_1116() {
        return criterion;
    }

    public class_2561 method_1114() {
        return displayName;
    }

    public class_274.class_275 method_1118() {
        return renderType;
    }

    /** The number format, or null for plain numbers. */
    public class_9020 numberFormat() {
        return numberFormat;
    }
}
