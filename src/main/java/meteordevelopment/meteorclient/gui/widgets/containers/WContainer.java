/*
 * Keeps an ordered list of cells, each wrapping one child widget. Sizing works bottom-up:
 * calculateSize sizes every child before the subclass's onCalculateSize reads their sizes. Layout
 * works top-down: positionCells gives each cell its area, then each cell aligns its widget and the
 * child lays out its own children. Clicks and releases reach every child, while key and character
 * events stop at the first child that consumes them.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.class_11909;

/**
 * A widget holding other widgets in cells; subclasses place the cells, input goes to every child.
 */
public abstract class WContainer extends WWidget {
    public final List<Cell<?>> cells = new ArrayList<>();

    public <W extends WWidget> Cell<W> add(W widget) {
        // A child takes this container's theme only if it has none of its own; a null theme here
        // leaves the child on the global theme.
        widget.parent = this;
        if (widget.theme == null) widget.theme = theme;
        Cell<W> cell = new Cell<>(widget);
        cells.add(cell);
        return cell;
    }

    public void clear() {
        cells.clear();
    }

    protected double spacing() {
        return guiTheme().scale(4);
    }

    @Override
    public void calculateSize() {
        // Children are sized first so that onCalculateSize sees their finished widths and heights.
        for (Cell<?> cell : cells) cell.widget().calculateSize();
        onCalculateSize();
    }

    /**
     * Sets every cell's area from this container's position and size.
     */
    protected abstract void positionCells();

    @Override
    public void layout() {
        // positionCells runs first so every cell has its area before alignWidget and the child's
        // own layout run.
        positionCells();
        for (Cell<?> cell : cells) {
            cell.alignWidget();
            cell.widget().layout();
        }
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        for (Cell<?> cell : cells) cell.widget().render(renderer, mouseX, mouseY, delta);
    }

    private List<WWidget> children() {
        // A fresh list is built on each call, so a handler that adds or clears cells does not
        // disturb the loop that is delivering the event.
        List<WWidget> children = new ArrayList<>(cells.size());
        for (Cell<?> cell : cells) children.add(cell.widget());
        return children;
    }

    @Override
    public void onMouseMoved(double mouseX, double mouseY) {
        for (WWidget child : children()) child.mouseMoved(mouseX, mouseY);
    }

    @Override
    public boolean onMouseClicked(class_11909 click, boolean doubled) {
        boolean handled = false;
        // The |= operator, unlike a short-circuit, lets every child see the click after one has
        // handled it, so a text box elsewhere still loses focus.
        for (WWidget child : children()) handled |= child.onMouseClicked(click, doubled);
        return handled;
    }

    @Override
    public boolean onMouseReleased(class_11909 click) {
        boolean handled = false;
        for (WWidget child : children()) handled |= child.onMouseReleased(click);
        return handled;
    }

    @Override
    public boolean onKeyPressed(int key) {
        for (WWidget child : children()) {
            // The first consumer wins: if two text boxes are focused, only the earlier one
            // receives the key.
            if (child.onKeyPressed(key)) return true;
        }
        return false;
    }

    @Override
    public boolean onCharTyped(char c) {
        for (WWidget child : children()) {
            if (child.onCharTyped(c)) return true;
        }
        return false;
    }
}
