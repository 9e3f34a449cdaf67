package meteordevelopment.meteorclient.gui.tabs;

import org.lwjgl.glfw.GLFW;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;

import net.minecraft.class_11909;
import net.minecraft.class_332;

/**
 * A tab screen showing one centred window of widgets, rebuilt by initWidgets() whenever the host initialises it.
 */
public abstract class WindowTabScreen extends TabScreen {
    public final WVerticalList window;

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
        initWidgets();
        layoutWindow();
    }

    private void layoutWindow() {
        double margin = theme.pad() * 2;
        window.calculateSize();
        window.width = Math.max(window.width, Math.min(theme.scale(360), field_22789 - margin * 2));
        window.x = Math.round(Math.max(margin, (field_22789 - window.width) / 2));
        window.y = Math.round(Math.max(margin, (field_22790 - window.height) / 2));
        window.layout();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        layoutWindow();
        GuiRenderer renderer = new GuiRenderer(context, theme);
        double pad = theme.pad();
        renderer.quad(window.x - pad, window.y - pad, window.width + pad * 2, window.height + pad * 2, theme.backgroundColor(false, false));
        window.render(renderer, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        window.mouseMoved(click.comp_4798(), click.comp_4799());
        return window.onMouseClicked(click, doubled) || super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        window.mouseMoved(click.comp_4798(), click.comp_4799());
        return window.onMouseReleased(click) || super.method_25406(click);
    }

    /**
     * Keys go to the widgets first; an unused Escape returns to the parent screen.
     */
    @Override
    public boolean method_25404(int key) {
        if (window.onKeyPressed(key) || super.method_25404(key)) return true;
        if (key != GLFW.GLFW_KEY_ESCAPE) return false;

        MeteorClient.mc.method_1507(parent);
        return true;
    }

    @Override
    public boolean method_25400(char c) {
        return window.onCharTyped(c) || super.method_25400(c);
    }
}
