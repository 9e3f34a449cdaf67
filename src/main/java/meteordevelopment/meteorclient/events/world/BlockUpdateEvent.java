package meteordevelopment.meteorclient.events.world;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * A block in the client world changed from {@link #oldState} to {@link #newState}.
 */
public class BlockUpdateEvent {
    public class_2338 pos;
    /**
     * Both states refer to pos: the old state is before the change and the new state after it.
     */
    public class_2680 oldState, newState;

    public BlockUpdateEvent(class_2338 pos, class_2680 oldState, class_2680 newState) {
        this.pos = pos;
        this.oldState = oldState;
        this.newState = newState;
    }
}
