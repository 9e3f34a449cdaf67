/*
 * Each time the host initialises the screen, method_25426 clears the window and adds a button for
 * every registered tab. It then lets the subclass add its widgets and lays the window out. Layout
 * runs again before each frame and after wheel, mouse release and key input, because edits can
 * rebuild widgets and change the window's size. Input goes to the window first and falls back to
 * the host screen's handling only when the window does not use it.
 */
package meteordevelopment.meteorclient.gui.tabs;

import org.lwjgl.glfw.GLFW;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;

import net.minecraft.class_11909;
import net.minecraft.class_332;

/**
 * A tab screen showing one centred window of widgets: the tab bar, then what initWidgets() adds, rebuilt whenever the
 * host initialises it. A window taller than the screen scrolls with the wheel.
 */
public abstract class WindowTabScreen extends TabScreen {
    public final WVerticalList window;
    /**
     * Pixels scrolled down; layoutWindow clamps it so it is never negative and never more than the
     * overflow.
     */
    private double scroll;

    public WindowTabScreen(GuiTheme theme, Tab tab) {
        super(theme, tab);
        window = theme.verticalList();
    }

    public <W extends WWidget> Cell<W> add(W widget) {
        return window.add(widget);
    }

    public abstract void initWidgets();

    @Override
    public void method_25426() {
        window.clear();
        // The tab bar is re-added first on every init, so it always sits at the top of the window.
        WHorizontalList tabs = add(theme.horizontalList()).expandX().widget();
        // Each button captures its tab and this theme and opens a fresh screen for that tab.
        for (Tab t : Tabs.get()) tabs.add(theme.button(t.name)).expandX().widget().action = () -> t.openScreen(theme);
        initWidgets();
        layoutWindow();
    }

    private void layoutWindow() {
        double margin = theme.pad() * 2;
        window.calculateSize();
        // At least 360 scaled units wide but no wider than the screen minus both margins, with
        // narrower content widened. With pad 4 (margin 8) on a 300-wide screen, the minimum is
        // min(360, 284) = 284.
        window.width = Math.max(window.width, Math.min(theme.scale(360), field_22789 - margin * 2));
        // Centred horizontally, never closer to the left edge than the margin, and rounded to
        // whole pixels.
        window.x = Math.round(Math.max(margin, (field_22789 - window.width) / 2));
        // The largest scroll is height + 2·margin − screen height. A 500-high window with margin 8
        // on a 400-high screen allows 116; a window that fits gives a negative bound, so scroll
        // becomes 0.
        scroll = Math.max(0, Math.min(scroll, window.height + margin * 2 - field_22790));
        // Centred vertically when it fits; otherwise its top sits at the margin before being
        // shifted up by the scroll.
        window.y = Math.round(Math.max(margin, (field_22790 - window.height) / 2) - scroll);
        window.layout();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The host draws first, so the window paints over it.
        super.method_25394(context, mouseX, mouseY, delta);

        layoutWindow();
        GuiRenderer renderer = new GuiRenderer(context, theme);
        double pad = theme.pad();
        // The background reaches one pad beyond the window on every side.
        renderer.quad(window.x - pad, window.y - pad, window.width + pad * 2, window.height + pad * 2, theme.backgroundColor(false, false));
        window.render(renderer, mouseX, mouseY, delta);
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        window.mouseMoved(mouseX, mouseY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // A positive vertical value (wheel up) lowers the scroll; each step moves 20 scaled units.
        scroll -= vertical * theme.scale(20);
        layoutWindow();
        // Widgets moved under a still pointer, so hover is computed again.
        window.mouseMoved(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Hover is updated from the click position first, so widgets see the pointer where the
        // click happened.
        window.mouseMoved(click.comp_4798(), click.comp_4799());
        return window.onMouseClicked(click, doubled) || super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        window.mouseMoved(click.comp_4798(), click.comp_4799());
        return laidOut(window.onMouseReleased(click)) || super.method_25406(click);
    }

    /**
     * Lays the window out again after input, which may have changed its widgets.
     */
    private boolean laidOut(boolean handled) {
        layoutWindow();
        return handled;
    }

    /**
     * Keys go to the widgets first; an unused Escape returns to the parent screen.
     */
    @Override
    public boolean method_25404(int key) {
        // Widgets see the key before the host. laidOut lays the window out again whether or not
        // the key was used.
        if (laidOut(window.onKeyPressed(key)) || super.method_25404(key)) return true;
        if (key != GLFW.GLFW_KEY_ESCAPE) return false;

        // An Escape nothing else used switches the client back to the parent screen.
        MeteorClient.mc.method_1507(parent);
        return true;
    }

    @Override
    public boolean method_25400(char c) {
        return window.onCharTyped(c) || super.method_25400(c);
    }
}
