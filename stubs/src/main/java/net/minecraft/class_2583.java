// Stand-in for an immutable text style (Style): colour and bold.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false);

    private final class_5251 color;
    /**
     * Bold has two states here; the game's style can also leave it unset, to inherit from its
     * parent.
     */
    private final boolean bold;

    private class_2583(class_5251 color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold);
    }

    public class_2583 method_10982(boolean bold) {
        return new class_2583(color, bold);
    }

    /** The colour, or null if none is set. */
    public class_5251 method_10973() {
        return color;
    }

    public boolean method_10984() {
        return bold;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && s.bold == bold && java.util.Objects.equals(s.color, color);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold);
    }
}
