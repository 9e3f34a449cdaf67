package meteordevelopment.meteorclient.events.meteor;

import meteordevelopment.meteorclient.events.Cancellable;
import meteordevelopment.meteorclient.utils.misc.input.KeyAction;

import net.minecraft.class_11909;

/**
 * A mouse button was pressed or released; cancelling keeps it from the game.
 */
public class MouseClickEvent extends Cancellable {
    public class_11909 click;
    public KeyAction action;

    public MouseClickEvent(class_11909 click, KeyAction action) {
        this.click = click;
        this.action = action;
    }

    /**
     * This is the button index only; action tells a press from a release.
     */
    public int button() {
        return click.method_74245();
    }
}
