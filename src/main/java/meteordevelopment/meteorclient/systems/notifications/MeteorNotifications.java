/*
 * Keeps a live list of notifications; once init subscribes it, each post-tick event stamps new
 * entries with a start time, drops expired ones and sets each remaining entry's xOffset. The
 * xOffset values produce a 500 ms slide in and a 500 ms slide out.
 */
package meteordevelopment.meteorclient.systems.notifications;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2960;

public class MeteorNotifications extends meteordevelopment.meteorclient.systems.System<MeteorNotifications> {
    private final List<MeteorNotification> notifications = new ArrayList<>();

    public MeteorNotifications() {
        super("notifications");
    }

    public void add(MeteorNotification notification) {
        notifications.add(notification);
    }

    public void add(String title, String text, class_2960 icon, Color accent) {
        add(new MeteorNotification(title, text, icon, accent));
    }

    public List<MeteorNotification> getNotifications() {
        // Returns the internal list itself, so callers see and can change the same entries that
        // the tick updates.
        return notifications;
    }

    @Override
    public void init() {
        MeteorClient.EVENT_BUS.subscribe(this);
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        long time = System.currentTimeMillis();

        // Remove finished notifications
        notifications.removeIf(n -> {
            if (n.start == -1) n.start = time;
            // An entry is kept until its duration plus the 500 ms slide-out has passed; with the
            // default 4000 ms duration it is removed once more than 4500 ms have elapsed.
            return time - n.start > n.duration + 500;
        });

        // Update animations
        for (MeteorNotification n : notifications) {
            if (n.start == -1) continue;

            long elapsed = time - n.start;

            // For example, 100 ms in gives 300 × 0.8 = 240; with a duration of 4000, 4250 ms in
            // gives 300 × 0.5 = 150.
            if (elapsed < 500) {
                // Slide In
                n.xOffset = 300 * (1.0 - (elapsed / 500.0));
            } else if (elapsed > n.duration) {
                // Slide Out
                n.xOffset = 300 * ((elapsed - n.duration) / 500.0);
            } else {
                n.xOffset = 0;
            }
        }
    }
}
