/*
 * Lets a widget react only when a click both starts on it and is released: the press sets pressed,
 * and the release calls onPressed and then action.
 */
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.class_11909;

public abstract class WPressable extends WWidget {
    public Runnable action;
    protected boolean pressed;

    @Override
    public boolean onMouseClicked(class_11909 click, boolean doubled) {
        // A press starts only for button 0 or 1 from method_74245, and only while the cursor is
        // over the widget; the method returns the pressed flag.
        if (mouseOver && (click.method_74245() == 0 || click.method_74245() == 1)) {
            pressed = true;
        }
        return pressed;
    }

    @Override
    public boolean onMouseReleased(class_11909 click) {
        // mouseOver is not checked on release, so letting go anywhere after a press still fires;
        // clearing pressed afterwards makes one press fire only once.
        if (pressed) {
            onPressed(click.method_74245());
            if (action != null) action.run();

            pressed = false;
        }
        return false;
    }

    protected void onPressed(int button) {

    }

    @Override
    public boolean isPressed() {
        return pressed;
    }
}
