// Stand-in for the chat HUD (ChatHud): keeps every line added.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_338 {
    private final List<class_2561> lines = new CopyOnWriteArrayList<>();

    public void method_1812(class_2561 message) {
        lines.add(message);
    }

    /**
     * Ignores clearHistory, unlike the game.
     */
    public void method_1808(boolean clearHistory) {
        lines.clear();
    }

    /** The lines added so far, oldest first. */
    public List<class_2561> lines() {
        return List.copyOf(lines);
    }
}
