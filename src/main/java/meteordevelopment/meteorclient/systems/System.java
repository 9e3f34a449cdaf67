package meteordevelopment.meteorclient.systems;

import java.io.File;

import meteordevelopment.meteorclient.MeteorClient;

import net.minecraft.class_2487;
import net.minecraft.class_2507;

/**
 * A saved singleton subsystem; its state lives in {@code <meteor folder>/<name>.nbt}.
 */
public abstract class System<T> {
    private final String name;

    public System(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void init() {
    }

    public void save() {
        class_2487 tag = toTag();
        File file = getFile();
        if (tag == null || file == null) return;

        try {
            file.getParentFile().mkdirs();
            class_2507.method_10630(tag, file.toPath());
        } catch (Exception e) {
            java.lang.System.err.println("[meteor-client] Failed to save " + name + ": " + e);
        }
    }

    public void load() {
        File file = getFile();
        if (file == null || !file.exists()) return;

        try {
            class_2487 tag = class_2507.method_10633(file.toPath());
            if (tag != null) fromTag(tag);
        } catch (Exception e) {
            java.lang.System.err.println("[meteor-client] Failed to load " + name + ": " + e);
        }
    }

    private File getFile() {
        return MeteorClient.FOLDER == null ? null : new File(MeteorClient.FOLDER, name + ".nbt");
    }

    public class_2487 toTag() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public T fromTag(class_2487 tag) {
        return (T) this;
    }
}
