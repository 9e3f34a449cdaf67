package meteordevelopment.meteorclient.events.game;

import net.minecraft.class_437;

/**
 * Posted when the client switches to another screen ({@code null} when the screen closes).
 */
public class OpenScreenEvent {
    /**
     * This may be null, so listeners must check it before use.
     */
    public class_437 screen;

    public OpenScreenEvent(class_437 screen) {
        this.screen = screen;
    }
}
