/*
 * Holds a fixed title, optional text and optional item icon, and paints them into a 160 by 32 box
 * when drawn. The Builder gathers the optional parts for the public constructor.
 */
package meteordevelopment.meteorclient.utils.render;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;

/**
 * A toast popup with a title, a line of text and an item icon.
 */
public class MeteorToast implements class_368 {
    private final String title, text;
    private final class_1792 icon;

    public MeteorToast(String title, String text, class_1792 icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public class_1792 getIcon() {
        return icon;
    }

    @Override
    public void method_1986(class_332 context, class_327 textRenderer, long startTime) {
        // Partial alpha lets the scene show through the background.
        context.method_25294(0, 0, 160, 32, 0xC8101010);
        // Text starts at 30, right of the icon drawn at 8, 8, or at 6 without an icon.
        int x = icon != null ? 30 : 6;
        if (icon != null) context.method_51427(new class_1799(icon), 8, 8);
        context.method_51433(textRenderer, title, x, 6, 0xFF913DE2, false);
        // With null text only the title line at y 6 is drawn; the text line sits at y 18.
        if (text != null) context.method_51433(textRenderer, text, x, 18, 0xFFDCDCDC, false);
    }

    @Override
    public String toString() {
        // Gives "title: text", or just the title when text is null.
        return title + (text != null ? ": " + text : "");
    }

    public static class Builder {
        private final String title;
        /**
         * Text and icon stay null unless set, and build passes the nulls through.
         */
        private String text;
        private class_1792 icon;

        public Builder(String title) {
            this.title = title;
        }

        public Builder icon(class_1792 icon) {
            this.icon = icon;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public MeteorToast build() {
            return new MeteorToast(title, text, icon);
        }
    }
}
