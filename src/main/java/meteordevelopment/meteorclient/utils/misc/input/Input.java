package meteordevelopment.meteorclient.utils.misc.input;

/**
 * Which keys and mouse buttons (GLFW codes) are held, as fed by the window's input hooks.
 */
public class Input {
    /**
     * Codes outside an array are dropped on set and read as released, for example GLFW_KEY_UNKNOWN
     * (-1).
     */
    private static final boolean[] keys = new boolean[512];
    private static final boolean[] buttons = new boolean[16];

    private Input() {
    }

    public static void setKeyState(int key, boolean pressed) {
        if (key >= 0 && key < keys.length) keys[key] = pressed;
    }

    public static void setButtonState(int button, boolean pressed) {
        if (button >= 0 && button < buttons.length) buttons[button] = pressed;
    }

    public static boolean isKeyPressed(int key) {
        return key >= 0 && key < keys.length && keys[key];
    }

    public static boolean isButtonPressed(int button) {
        return button >= 0 && button < buttons.length && buttons[button];
    }
}
