package meteordevelopment.meteorclient.systems.modules;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.utils.Utils;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * A feature that can be turned on and off. While active it is subscribed to the event bus.
 */
public abstract class Module {
    public final Category category;
    public final String name, title, description;
    public final Settings settings = new Settings();

    protected final class_310 mc;

    private volatile boolean active;

    public Module(Category category, String name, String description) {
        this.category = category;
        this.name = name;
        this.title = Utils.nameToTitle(name);
        this.description = description;
        this.mc = MeteorClient.mc;
    }

    public boolean isActive() {
        return active;
    }

    public void toggle() {
        active = !active;
        if (active) {
            MeteorClient.EVENT_BUS.subscribe(this);
            settings.onActivated();
            onActivate();
        } else {
            onDeactivate();
            MeteorClient.EVENT_BUS.unsubscribe(this);
        }
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    /**
     * Text shown next to the module's name in lists, or null.
     */
    public String getInfoString() {
        return null;
    }

    /**
     * Writes "[Title] message" to chat; "(highlight)" and "(default)" switch the text colour.
     */
    public void info(String message, Object... args) {
        String text = args.length == 0 ? message : String.format(message, args);
        chat(text.replace("(highlight)", "§f").replace("(default)", "§7"));
    }

    public void error(String message) {
        chat("§c" + message);
    }

    private void chat(String text) {
        class_2561 line = class_2561.method_43470("[" + title + "] " + text);
        if (mc.method_18854()) mc.field_1705.method_1743().method_1812(line);
        else mc.execute(() -> mc.field_1705.method_1743().method_1812(line));
    }
}
