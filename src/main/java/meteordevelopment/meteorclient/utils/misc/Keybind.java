/*
 * Wraps one GLFW key or mouse-button code, plus a flag for which kind it is, and converts it to
 * and from a display name. toString builds the name from the fixed table, the printable range, the
 * function-key range or a numeric fallback. parse reverses this by trying every button code and
 * then every key code until a name matches. isPressed reads the held-state arrays in Input.
 */
package meteordevelopment.meteorclient.utils.misc;

import java.util.Map;

import meteordevelopment.meteorclient.utils.misc.input.Input;

import org.lwjgl.glfw.GLFW;

/**
 * A binding to a keyboard key or a mouse button (GLFW codes); immutable.
 */
public class Keybind {
    /**
     * Names for keys the range rules in keyName would not cover; the table is consulted before
     * those rules.
     */
    private static final Map<Integer, String> NAMES = Map.ofEntries(
        Map.entry(GLFW.GLFW_KEY_SPACE, "Space"),
        Map.entry(GLFW.GLFW_KEY_ESCAPE, "Escape"),
        Map.entry(GLFW.GLFW_KEY_ENTER, "Enter"),
        Map.entry(GLFW.GLFW_KEY_TAB, "Tab"),
        Map.entry(GLFW.GLFW_KEY_BACKSPACE, "Backspace"),
        Map.entry(GLFW.GLFW_KEY_INSERT, "Insert"),
        Map.entry(GLFW.GLFW_KEY_DELETE, "Delete"),
        Map.entry(GLFW.GLFW_KEY_RIGHT, "Right"),
        Map.entry(GLFW.GLFW_KEY_LEFT, "Left"),
        Map.entry(GLFW.GLFW_KEY_DOWN, "Down"),
        Map.entry(GLFW.GLFW_KEY_UP, "Up"),
        Map.entry(GLFW.GLFW_KEY_LEFT_SHIFT, "Left Shift"),
        Map.entry(GLFW.GLFW_KEY_LEFT_CONTROL, "Left Control"),
        Map.entry(GLFW.GLFW_KEY_LEFT_ALT, "Left Alt"),
        Map.entry(GLFW.GLFW_KEY_RIGHT_SHIFT, "Right Shift"),
        Map.entry(GLFW.GLFW_KEY_RIGHT_CONTROL, "Right Control"),
        Map.entry(GLFW.GLFW_KEY_RIGHT_ALT, "Right Alt")
    );

    /**
     * True for a keyboard code and false for a mouse button, so key 0 and button 0 are different
     * bindings in equals and hashCode.
     */
    private final boolean isKey;
    private final int value;

    private Keybind(boolean isKey, int value) {
        this.isKey = isKey;
        this.value = value;
    }

    public static Keybind fromKey(int key) {
        return new Keybind(true, key);
    }

    public static Keybind fromButton(int button) {
        return new Keybind(false, button);
    }

    /**
     * Reads a binding back from its {@link #toString()} form (case-insensitive); null if unknown.
     */
    public static Keybind parse(String text) {
        // Surrounding whitespace is ignored, so " mouse left " still parses.
        if (text == null) return null;
        String s = text.trim();
        // Buttons are tried first; "Mouse 4" matches button 3 because buttonName counts from one.
        for (int button = 0; button <= GLFW.GLFW_MOUSE_BUTTON_LAST; button++) {
            if (buttonName(button).equalsIgnoreCase(s)) return fromButton(button);
        }
        // Codes below GLFW_KEY_SPACE are never tried, so they cannot be parsed back; unnamed codes
        // in range round-trip through "Key N".
        for (int key = GLFW.GLFW_KEY_SPACE; key <= GLFW.GLFW_KEY_LAST; key++) {
            if (keyName(key).equalsIgnoreCase(s)) return fromKey(key);
        }
        return null;
    }

    public boolean isPressed() {
        return isKey ? Input.isKeyPressed(value) : Input.isButtonPressed(value);
    }

    private static String keyName(int key) {
        if (NAMES.containsKey(key)) return NAMES.get(key);
        // Printable GLFW key codes equal their ASCII characters, so GLFW_KEY_A becomes "A".
        if (key > GLFW.GLFW_KEY_SPACE && key <= GLFW.GLFW_KEY_GRAVE_ACCENT) return String.valueOf((char) key);
        // GLFW_KEY_F5 minus GLFW_KEY_F1 plus one gives "F5".
        if (key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F25) return "F" + (key - GLFW.GLFW_KEY_F1 + 1);
        return "Key " + key;
    }

    private static String buttonName(int button) {
        return switch (button) {
            case GLFW.GLFW_MOUSE_BUTTON_LEFT -> "Mouse Left";
            case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> "Mouse Right";
            case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> "Mouse Middle";
            default -> "Mouse " + (button + 1);
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Keybind k && k.isKey == isKey && k.value == value;
    }

    @Override
    public int hashCode() {
        // Buttons map to minus code minus one, so non-negative keys and buttons never share a
        // hash: key 0 gives 0, button 0 gives -1.
        return isKey ? value : -value - 1;
    }

    @Override
    public String toString() {
        return isKey ? keyName(value) : buttonName(value);
    }
}
