/*
 * Drives the mod's GUI through simulated key and mouse events on a fresh client per test, then
 * checks settings, drawn text and the public-config store. Helpers turn widget positions into
 * mouse moves, walk the open window's widget tree depth-first to find buttons and labels by text,
 * and collect the text draws of a new frame. Most tests open the GUI with right shift first, since
 * the screen helpers need a tabbed window open. Two tests restart in the same folder to check
 * persistence.
 */
package meteordevelopment.meteorclient.gui;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WContainer;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.publicconfigs.PublicConfig;
import meteordevelopment.meteorclient.systems.publicconfigs.PublicConfigs;
import meteordevelopment.meteorclient.utils.misc.Keybind;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_332.Draw;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiTest {
    @TempDir
    Path dir;
    class_310 mc;

    /**
     * Before each test: a new client in a world with the nine chunks around the origin loaded.
     */
    @BeforeEach
    void start() {
        mc = TestClient.startInWorld(dir);
    }

    /**
     * Press then release, with window, scancode and modifiers zero.
     */
    void key(int key) {
        mc.field_1774.method_1466(0, key, 0, GLFW_PRESS, 0);
        mc.field_1774.method_1466(0, key, 0, GLFW_RELEASE, 0);
    }

    /**
     * Callers give widget coordinates; the handler gets each doubled.
     */
    void move(double x, double y) {
        mc.field_1729.method_1600(0, x * 2, y * 2);
    }

    void mouse(int button, int action) {
        mc.field_1729.method_1601(0, new class_11908(button, 0), action);
    }

    /** Scrolls the widget into view, then clicks its middle. */
    void click(WWidget w, int button) {
        // Scrolls up while the widget is above the top, down while its bottom is past the screen
        // height, for at most 40 steps, then clicks wherever it ends.
        for (int i = 0; i < 40 && (w.y < 0 || w.y + w.height > mc.field_1755.field_22790); i++) mc.field_1729.method_1598(0, 0, w.y < 0 ? 1 : -1);
        move(w.x + w.width / 2, w.y + w.height / 2);
        mouse(button, GLFW_PRESS);
        mouse(button, GLFW_RELEASE);
    }

    void click(WWidget w) {
        click(w, 0);
    }

    /**
     * Focuses the box, sends one backspace per character it holds, then types each char of text.
     */
    void fill(WTextBox box, String text) {
        click(box);
        for (int i = box.get().length(); i > 0; i--) key(GLFW_KEY_BACKSPACE);
        text.chars().forEach(c -> mc.field_1774.method_1457(0, c, 0));
    }

    Stream<WWidget> widgets(WWidget w) {
        // Pre-order: a container comes before its cells' widgets, so find returns the earliest
        // match.
        return Stream.concat(Stream.of(w), w instanceof WContainer c ? c.cells.stream().flatMap(cell -> widgets(cell.widget())) : Stream.empty());
    }

    String text(WWidget w) {
        // Only buttons and labels have text; everything else gives null and never matches.
        return w instanceof WButton b ? b.text : w instanceof WLabel l ? l.text : null;
    }

    Stream<WWidget> all() {
        // Throws ClassCastException unless the GUI's WindowTabScreen is open.
        return widgets(((WindowTabScreen) mc.field_1755).window);
    }

    WWidget find(String text) {
        return all().filter(w -> text.equals(text(w))).findFirst().orElseThrow();
    }

    WWidget next(WWidget w, int d) {
        List<? extends Cell<?>> cells = ((WContainer) w.parent).cells;
        // Widget d cells away in the same parent; tests rely on the cell before a module title
        // toggling it and the cell after opening its settings. Past either end it throws.
        return cells.get(cells.stream().map(Cell::widget).toList().indexOf(w) + d).widget();
    }

    List<WTextBox> boxes() {
        return all().filter(WTextBox.class::isInstance).map(WTextBox.class::cast).toList();
    }

    List<String> texts() {
        // Renders a frame first so the draws reflect current state.
        mc.method_1523(true);
        return mc.drawContext().draws().stream().filter(d -> d.kind().equals("text")).map(Draw::text).toList();
    }

    void shows(String... texts) {
        assertTrue(texts().containsAll(List.of(texts)));
    }

    Object value(String module, String setting) {
        return Modules.get().get(module).settings.get(setting).get();
    }

    String title() {
        return mc.field_1755.method_25440().getString();
    }

    void openTab(String name) {
        key(GLFW_KEY_RIGHT_SHIFT);
        click(find(name));
    }

    @Test
    void rightShiftOpensTheFirstTabTheTabBarSwitchesAndEscapeGoesBack() {
        key(GLFW_KEY_RIGHT_SHIFT);
        assertEquals("Modules", title());
        shows("Modules", "Customize", "Public Configs", "PvP", "Crystal Macro", "Render");
        click(find("Public Configs"));
        click(find("Customize"));
        // Right shift with Customize showing leaves Customize as the title.
        key(GLFW_KEY_RIGHT_SHIFT);
        assertEquals("Customize", title());
        key(GLFW_KEY_ESCAPE);
        // Escape closes the GUI, leaving no screen.
        assertNull(mc.field_1755);
    }

    @Test
    void steveTurnsSkinChangerOnAndTypesAUsername() {
        key(GLFW_KEY_RIGHT_SHIFT);
        WWidget title = find("Skin Changer");
        click(next(title, -1));
        assertTrue(Modules.get().get("skin-changer").isActive());
        click(next(title, 1));
        shows("Username");
        fill((WTextBox) next(find("Username"), 1), "Alex2");
        // Typed text reaches the setting only after Enter.
        key(GLFW_KEY_ENTER);
        assertEquals("Alex2", value("skin-changer", "username"));
    }

    @Test
    void editorsGoThroughTheSettings() {
        key(GLFW_KEY_RIGHT_SHIFT);
        click(next(find("Cape Changer"), 1));
        assertFalse(texts().contains("Custom Url"));
        click(find("Migrator"), 1);
        click(find("None"), 1);
        assertEquals("Custom", value("cape-changer", "cape").toString().split(" ")[0]);
        shows("Custom Url");
        key(GLFW_KEY_ESCAPE);
        click(next(find("Crystal Macro"), 1));
        click(find("Mouse Right"));
        // Escape after clicking the binding keeps it as Mouse Right, which the next find needs.
        key(GLFW_KEY_ESCAPE);
        click(find("Mouse Right"));
        key(GLFW_KEY_G);
        assertEquals(Keybind.fromKey(GLFW_KEY_G), value("crystal-macro", "activate-key"));
        fill((WTextBox) next(find("Place Delay"), 1), "7");
        key(GLFW_KEY_ENTER);
        assertEquals(7, value("crystal-macro", "place-delay"));
        key(GLFW_KEY_ESCAPE);
        click(next(find("Kelp Esp"), 1));
        // Three space-separated components give opaque red, alpha defaulting to 255.
        fill(boxes().get(0), "255 0 0");
        key(GLFW_KEY_ENTER);
        assertEquals(new Color(255, 0, 0), value("Kelp esp", "esp-color"));
        key(GLFW_KEY_ESCAPE);
        click(next(find("Player Esp"), 1));
        click(next(find("Tracers"), 1));
        assertEquals(true, value("Player esp", "tracers"));
    }

    @Test
    void aPressFiresOnceOnReleaseAnywhere() {
        key(GLFW_KEY_RIGHT_SHIFT);
        WWidget box = next(find("Crystal Macro"), -1);
        Module macro = Modules.get().get("crystal-macro");
        // A middle click does not toggle.
        click(box, 2);
        assertFalse(macro.isActive());
        move(box.x + 1, box.y + 1);
        mouse(1, GLFW_PRESS);
        move(0, 0);
        // Pressed on the checkbox, released at the corner, released again: the first release
        // toggles, the second does nothing.
        mouse(1, GLFW_RELEASE);
        mouse(1, GLFW_RELEASE);
        assertTrue(macro.isActive());
    }

    @Test
    void customizeResetShowsTheDefaultScale() {
        openTab("Customize");
        fill((WTextBox) next(find("Scale"), 1), "1.5");
        key(GLFW_KEY_ENTER);
        shows("1.5");
        click(find("Reset Everything"));
        shows("1.0");
    }

    void upload(String name, String data) {
        fill(boxes().get(0), name);
        fill(boxes().get(1), data);
        click(find("Upload"));
    }

    @Test
    void steveUploadsDownloadsAndComments() throws Exception {
        openTab("Public Configs");
        shows("No configs uploaded yet.", "Max configs: 100 (0/100)");
        click(find("Upload Config"));
        upload("ab", "x");
        // Errors are written into the name box.
        assertEquals("Name is too short.", boxes().get(0).get());
        upload("this is trash", "x");
        assertEquals("Input contains prohibited language.", boxes().get(0).get());
        upload("how hi like", "x");
        assertEquals("Input looks like spam or random words.", boxes().get(0).get());
        upload("PvP Setup", "crystal-macro on");
        assertNull(mc.field_1755);
        openTab("Public Configs");
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("PvP Setup", "by Steve", "Download", "Comments (0)")));
        assertFalse(texts.contains("Pin") || texts.contains("Delete"));
        click(find("Download"));
        // Download writes the content to name plus .txt in MeteorClient.FOLDER and puts the
        // absolute path in the last chat line.
        Path file = MeteorClient.FOLDER.toPath().resolve("PvP Setup.txt");
        assertEquals("crystal-macro on", Files.readString(file));
        List<class_2561> chat = mc.field_1705.method_1743().lines();
        assertTrue(chat.get(chat.size() - 1).getString().contains(file.toAbsolutePath().toString()));
        click(find("Comments (0)"));
        click(find("Post Comment"));
        assertEquals("Comment cannot be empty.", boxes().get(0).get());
        fill(boxes().get(0), "nice config");
        click(find("Post Comment"));
        shows("Steve: ", "nice config");
        click(find("Back"));
        openTab("Public Configs");
        shows("Comments (1)");
    }

    /**
     * Alpha Build is added first and PvP Setup second, with one comment; later tests rely on this
     * order.
     */
    void addConfigs() {
        PublicConfig pvp = new PublicConfig("PvP Setup", "crystal-macro on", "Steve");
        pvp.comments.add(new PublicConfig.Comment("Steve", "nice config"));
        PublicConfigs.get().add(new PublicConfig("Alpha Build", "x", "Steve"));
        PublicConfigs.get().add(pvp);
    }

    @Test
    void anAdminPinsRemovesCommentsAndDeletes() {
        addConfigs();
        // Same folder, another username; this user gets pin, comment-removal and delete controls.
        mc = TestClient.start(dir, "sampleadmin1");
        openTab("Public Configs");
        assertTrue(texts().indexOf("Alpha Build") < texts().indexOf("PvP Setup"));
        // Fourth cell after the title pins, as the Unpin text then confirms.
        click(next(find("PvP Setup"), 4));
        List<String> texts = texts();
        // Pinned configs move to the top with [PINNED] appended.
        assertTrue(texts.indexOf("PvP Setup [PINNED]") < texts.indexOf("Alpha Build") && texts.contains("Unpin"));
        click(find("Comments (1)"));
        click(find("X"));
        shows("No comments yet.");
        click(find("Back"));
        openTab("Public Configs");
        // Fifth cell after the title deletes Alpha Build, leaving 1 of 100.
        click(next(find("Alpha Build"), 5));
        shows("Comments (0)", "Max configs: 100 (1/100)");
    }

    @Test
    void configsPinsAndCommentsSurviveARestart() {
        addConfigs();
        // Index 1 is PvP Setup; save must run before restarting so the pin is on disk.
        PublicConfigs.get().configs.get(1).pinned = true;
        PublicConfigs.get().save();
        mc = TestClient.start(dir);
        openTab("Public Configs");
        shows("PvP Setup [PINNED]", "Alpha Build", "Comments (1)");
    }

    @Test
    void validationOrderMessagesAndTheCap() {
        PublicConfigs configs = PublicConfigs.get();
        assertEquals("Name cannot be empty.", configs.validate(" ", ""));
        // Empty content is reported before the name's prohibited word.
        assertEquals("Content cannot be empty.", configs.validate("trash", " "));
        assertEquals("Input contains prohibited language.", configs.validate("asdf", "ez"));
        // Spam is checked before length: this two-letter name reports spam, not too short.
        assertEquals("Input looks like spam or random words.", configs.validate("ok", "asdf"));
        assertEquals("Comment contains prohibited language.", configs.validateComment("EZ"));
        assertEquals("Comment looks like spam or random words.", configs.validateComment("qwerty"));
        for (int i = 0; i < 100; i++) configs.add(new PublicConfig("c" + i, "x", "Steve"));
        // At 100 configs, the length error still comes before the cap.
        assertEquals("Name is too short.", configs.validate("ab", "x"));
        assertEquals("Global limit of 100 configs reached.", configs.validate("abc", "x"));
        assertFalse(configs.add(new PublicConfig("abc", "x", "Steve")));
    }

    @Test
    void plusDrawsItsBackgroundThenBothBars() {
        WPlus plus = GuiThemes.get().plus();
        plus.calculateSize();
        plus.x = 10;
        plus.y = 20;
        class_332 context = new class_332(mc);
        plus.render(new GuiRenderer(context, GuiThemes.get()), 0, 0, 0);
        int green = 0xFF32FF32;
        // Background 10,20 to 27,37 is 17 pixels square; both 9 by 3 bars centre on 18.5, 28.5,
        // drawn background, horizontal, vertical.
        assertEquals(List.of(new Draw("fill", 10, 20, 27, 37, 0xC8141414, null, null), new Draw("fill", 14, 27, 23, 30, green, null, null),
            new Draw("fill", 17, 24, 20, 33, green, null, null)), context.draws());
    }
}
