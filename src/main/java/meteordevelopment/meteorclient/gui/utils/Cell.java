package meteordevelopment.meteorclient.gui.utils;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

/**
 * The slot a container gives a widget: its area and how the widget sits in it.
 */
public class Cell<W extends WWidget> {
    public enum AlignX { Left, Center, Right }

    private final W widget;
    public double x, y, width, height;
    private boolean expandX;
    private AlignX alignX = AlignX.Left;

    public Cell(W widget) {
        this.widget = widget;
    }

    public W widget() {
        return widget;
    }

    public Cell<W> expandX() {
        expandX = true;
        return this;
    }

    public Cell<W> center() {
        alignX = AlignX.Center;
        return this;
    }

    public Cell<W> right() {
        alignX = AlignX.Right;
        return this;
    }

    public boolean isExpandX() {
        return expandX;
    }

    public AlignX getAlignX() {
        return alignX;
    }

    /**
     * Places the widget in the cell: stretched when expanded and left-aligned, otherwise aligned; centred vertically.
     */
    public void alignWidget() {
        // Only left-aligned expanded widgets stretch; centred and right-aligned ones keep their
        // own width.
        if (expandX && alignX == AlignX.Left) widget.width = width;

        widget.x = switch (alignX) {
            case Left -> x;
            // For a cell 100 wide and a widget 40 wide, the widget starts at x + 30.
            case Center -> x + (width - widget.width) / 2;
            case Right -> x + width - widget.width;
        };
        // A widget taller than the cell gets a negative offset and overhangs it equally above and
        // below.
        widget.y = y + (height - widget.height) / 2;
    }
}
