package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The setting groups of a module or theme; the default group ("General") is made on first use.
 */
public class Settings implements Iterable<SettingGroup> {
    private final List<SettingGroup> groups = new ArrayList<>();
    private SettingGroup defaultGroup;

    public SettingGroup getDefaultGroup() {
        if (defaultGroup == null) defaultGroup = createGroup("General");
        return defaultGroup;
    }

    public SettingGroup createGroup(String name) {
        SettingGroup group = new SettingGroup(name);
        groups.add(group);
        return group;
    }

    public Setting<?> get(String name) {
        for (SettingGroup group : groups) {
            Setting<?> setting = group.get(name);
            if (setting != null) return setting;
        }
        return null;
    }

    public void onActivated() {
        for (SettingGroup group : groups) {
            for (Setting<?> setting : group) setting.onActivated();
        }
    }

    public void reset() {
        for (SettingGroup group : groups) {
            for (Setting<?> setting : group) setting.reset();
        }
    }

    @Override
    public Iterator<SettingGroup> iterator() {
        return groups.iterator();
    }
}
