package meteordevelopment.meteorclient.systems.modules.donut;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_640;
import net.minecraft.class_8646;
import net.minecraft.class_9014;
import net.minecraft.class_9015;
import net.minecraft.class_9020;

public class FakeStats extends Module {
    private static final String OBJECTIVE_NAME = "meteor_scoreboard";
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<String> money = sgGeneral.add(new StringSetting.Builder().name("money").defaultValue("47m").build());
    private final Setting<String> shards = sgGeneral.add(new StringSetting.Builder().name("shards").defaultValue("40").build());
    private final Setting<String> kills = sgGeneral.add(new StringSetting.Builder().name("kills").defaultValue("562").build());
    private final Setting<String> deaths = sgGeneral.add(new StringSetting.Builder().name("deaths").defaultValue("15").build());
    private final Setting<String> keyAll = sgGeneral.add(new StringSetting.Builder().name("key-all").defaultValue("17m 6s").build());
    private final Setting<String> playtime = sgGeneral.add(new StringSetting.Builder().name("playtime").defaultValue("3d 4h").build());
    private final Setting<String> team = sgGeneral.add(new StringSetting.Builder().name("team").defaultValue("meteor team").build());
    private final Setting<String> title = sgGeneral.add(new StringSetting.Builder().name("title").defaultValue("Donut SMP").build());
    private final Setting<String> region = sgGeneral.add(new StringSetting.Builder().name("ping").defaultValue("meteor").build());

    private class_266 customObjective;
    private class_266 originalObjective;
    private String realKeyAll = "";
    private long lastScrapeTime = 0;
    private long lastUpdateTime = 0;

    public FakeStats() {
        super(Categories.Donut, "fake-stats", "Custom scoreboard overlay.");
    }

    @Override
    public void onActivate() {
        realKeyAll = "";
        findOriginalObjective();
    }

    @Override
    public void onDeactivate() {
        restoreOriginalScoreboard();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        scrapeServerStats();
        updateCustomScoreboard();
    }

    @EventHandler
    private void onRender2D(Render2DEvent event) {
        if (mc.field_1724 == null || mc.field_1687 == null || customObjective == null) return;

        class_269 scoreboard = mc.field_1687.method_8428();
        class_266 current = scoreboard.method_1189(class_8646.field_45157);

        if (current != customObjective) {
            scoreboard.method_1158(class_8646.field_45157, customObjective);
        }
    }

    private void findOriginalObjective() {
        if (mc.field_1687 == null) return;

        class_269 scoreboard = mc.field_1687.method_8428();
        class_266 current = scoreboard.method_1189(class_8646.field_45157);

        if (current != null && !current.method_1113().equals(OBJECTIVE_NAME)) {
            originalObjective = current;
            return;
        }

        if (originalObjective != null && !scoreboard.method_1151().contains(originalObjective)) {
            originalObjective = null;
        }

        if (originalObjective == null) {
            for (class_266 obj : scoreboard.method_1151()) {
                if (!obj.method_1113().equals(OBJECTIVE_NAME) && obj.method_1118() == class_274.class_275.field_1472) {
                    originalObjective = obj;
                    break;
                }
            }
        }
    }

    private void scrapeServerStats() {
        if (mc.field_1687 == null || System.currentTimeMillis() - lastScrapeTime < 1000) return;
        lastScrapeTime = System.currentTimeMillis();

        findOriginalObjective();

        if (originalObjective == null) return;

        class_269 scoreboard = mc.field_1687.method_8428();
        for (class_9015 holder : scoreboard.method_1178()) {
            if (!scoreboard.method_1166(holder).containsKey(originalObjective)) continue;

            String text = holder.method_5820();
            String lower = text.toLowerCase();

            if (lower.contains("keyall") || lower.contains("key all")) {
                String clean = text.replaceAll("(?i).*(key ?all)[: ]*", "").trim();
                if (!clean.isEmpty()) realKeyAll = clean;
            }
        }
    }

    private void updateCustomScoreboard() {
        if (mc.field_1687 == null || System.currentTimeMillis() - lastUpdateTime < 1000) return;
        lastUpdateTime = System.currentTimeMillis();

        class_269 scoreboard = mc.field_1687.method_8428();

        String currentTitle = "   " + title.get() + "   ";

        if (customObjective != null) {
            scoreboard.method_1194(customObjective);
        }

        customObjective = scoreboard.method_1168(
            OBJECTIVE_NAME,
            class_274.field_1468,
            parseGradientText(currentTitle, "#007CF9", "#00C6F9"),
            class_274.class_275.field_1472,
            true,
            class_9020.field_47557
        );

        scoreboard.method_1158(class_8646.field_45157, customObjective);

        List<class_2561> lines = getScoreboardLines();

        for (int i = 0; i < lines.size(); i++) {
            class_2561 lineText = lines.get(i);
            // Unique holder name per line that renders as nothing
            String invisibleId = "§" + i + "§r";

            class_9015 holder = class_9015.method_55422(invisibleId);
            class_9014 score = scoreboard.method_1180(holder, customObjective);
            score.method_55410(lines.size() - i);
            score.method_55411(lineText);
            score.method_55412(class_9020.field_47557);
        }
    }

    private List<class_2561> getScoreboardLines() {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(" "));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470("$ ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x00FC00)).method_10982(true)))
            .method_10852(class_2561.method_43470("Money ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
            .method_10852(class_2561.method_43470(money.get()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x00FC00)))));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470("★ ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xA303F9))))
            .method_10852(class_2561.method_43470("Shards ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
            .method_10852(class_2561.method_43470(shards.get()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xA303F9)))));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470("\uD83D\uDDE1 ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFC0000))))
            .method_10852(class_2561.method_43470("Kills ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
            .method_10852(class_2561.method_43470(kills.get()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFC0000)))));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470("☠ ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xF97603))))
            .method_10852(class_2561.method_43470("Deaths ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
            .method_10852(class_2561.method_43470(deaths.get()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xF97603)))));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470("⌛ ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x00A4FC))))
            .method_10852(class_2561.method_43470("Key All ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
            .method_10852(class_2561.method_43470(realKeyAll.isEmpty() ? keyAll.get() : realKeyAll)
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x00A4FC)))));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470("⌚ ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFCE300))))
            .method_10852(class_2561.method_43470("Playtime ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
            .method_10852(class_2561.method_43470(playtime.get()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFCE300)))));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470("\uD83E\uDE93 ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x00A4FC))))
            .method_10852(class_2561.method_43470("Team ").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
            .method_10852(class_2561.method_43470(team.get()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x00A4FC)))));

        lines.add(class_2561.method_43470(" "));

        lines.add(class_2561.method_43470("").method_10852(class_2561.method_43470(region.get() + " (").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xA8A8A8))))
            .method_10852(class_2561.method_43470(getPingString()).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x00A4FC))))
            .method_10852(class_2561.method_43470(")").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xA8A8A8)))));

        return lines;
    }

    private void restoreOriginalScoreboard() {
        if (mc.field_1687 != null) {
            class_269 scoreboard = mc.field_1687.method_8428();
            if (customObjective != null) {
                scoreboard.method_1194(customObjective);
                customObjective = null;
            }
            if (originalObjective != null) {
                scoreboard.method_1158(class_8646.field_45157, originalObjective);
                originalObjective = null;
            }
        }
    }

    private String getPingString() {
        if (mc.method_1562() != null && mc.field_1724 != null) {
            class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
            if (entry != null) return entry.method_2959() + "ms";
        }
        return "0ms";
    }

    private class_2561 parseGradientText(String text, String startHex, String endHex) {
        if (text.isEmpty()) return class_2561.method_43470("");

        java.awt.Color startColor = java.awt.Color.decode(startHex);
        java.awt.Color endColor = java.awt.Color.decode(endHex);
        class_5250 result = class_2561.method_43470("");

        for (int i = 0; i < text.length(); i++) {
            float ratio = text.length() > 1 ? (float) i / (text.length() - 1) : 0f;
            int r = (int) (startColor.getRed() + ratio * (endColor.getRed() - startColor.getRed()));
            int g = (int) (startColor.getGreen() + ratio * (endColor.getGreen() - startColor.getGreen()));
            int b = (int) (startColor.getBlue() + ratio * (endColor.getBlue() - startColor.getBlue()));

            int colorInt = (r << 16) | (g << 8) | b;
            result.method_10852(class_2561.method_43470(String.valueOf(text.charAt(i)))
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(colorInt)).method_10982(true)));
        }

        return result;
    }
}
