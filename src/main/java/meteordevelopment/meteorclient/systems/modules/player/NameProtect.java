package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class NameProtect extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> skinProtect = sgGeneral.add(new BoolSetting.Builder()
        .name("skin-protect")
        .description("Shows the default skin for your own player instead of your real one.")
        .defaultValue(false)
        .build()
    );

    public NameProtect() {
        super(Categories.Player, "name-protect", "Protects your identity client-side.");
    }

    public boolean skinProtect() {
        return isActive() && skinProtect.get();
    }
}
