/*
 * Holds one notification's text, icon and accent, plus the animation state that
 * MeteorNotifications advances on each tick.
 */
package meteordevelopment.meteorclient.systems.notifications;

import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_2960;

public class MeteorNotification {
    public String title;
    public String text;
    public class_2960 icon;
    public Color accent;
    public long duration = 4000;

    /**
     * A value of -1 means the notification has not been stamped yet; the first tick that processes
     * it sets this to the current time.
     */
    public long start = -1;
    public double xOffset = 300;

    public MeteorNotification(String title, String text, class_2960 icon, Color accent) {
        this.title = title;
        this.text = text;
        this.icon = icon;
        this.accent = accent;
    }
}
