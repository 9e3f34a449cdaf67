package meteordevelopment.meteorclient.systems.modules.donut;

import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class DonutRanks extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    public enum Rank {
        Owner("§4[Owner]"),
        Dev("§b[Dev]"),
        Mod("§a[Mod]"),
        Media("§d[Media]");

        public final String prefix;

        Rank(String prefix) {
            this.prefix = prefix;
        }
    }

    private final Setting<Rank> rank = sgGeneral.add(new EnumSetting.Builder<Rank>()
        .name("rank")
        .description("The Donut SMP rank to spoof next to your name.")
        .defaultValue(Rank.Owner)
        .build()
    );

    public DonutRanks() {
        super(Categories.Donut, "donut-ranks", "Fakes Donut SMP ranks next to your name client-side.");
    }

    public String replaceName(String name) {
        if (!isActive() || mc.method_1548() == null) return name;

        String myName = mc.method_1548().method_1676();

        if (name == null || !name.contains(myName)) return name;

        return name.replace(myName, rank.get().prefix + " §r" + myName + "§r");
    }
}
