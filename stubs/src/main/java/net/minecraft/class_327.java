// Stand-in for the game's text renderer (TextRenderer): 6 px a character, § codes take no width.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public final int field_21715 = 9;

    public int method_1727(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp == '§') {
                i += 1;
                if (i < text.length()) i += Character.charCount(text.codePointAt(i));
                continue;
            }
            // Every character is 6 wide here; the game's renderer uses each glyph's own width.
            width += CHAR_WIDTH;
            i += Character.charCount(cp);
        }
        return width;
    }

    /** The longest start of the text that fits in maxWidth. */
    public String method_27523(String text, int maxWidth) {
        int width = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (cp == '§') {
                int next = i + 1;
                if (next < text.length()) next += Character.charCount(text.codePointAt(next));
                i = next;
                continue;
            }
            if (width + CHAR_WIDTH > maxWidth) break;
            width += CHAR_WIDTH;
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }
}
