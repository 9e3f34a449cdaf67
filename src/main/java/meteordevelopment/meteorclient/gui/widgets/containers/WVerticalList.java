/*
 * Stacks children top to bottom: the list is as wide as its widest child and as tall as the sum of
 * child heights plus spacing, and layout gives each cell the full list width and its child's own
 * height.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import meteordevelopment.meteorclient.gui.utils.Cell;

/**
 * Lays its cells out top to bottom; each cell is as wide as the list.
 */
public class WVerticalList extends WContainer {
    @Override
    protected void onCalculateSize() {
        width = 0;
        height = 0;
        for (Cell<?> cell : cells) {
            width = Math.max(width, cell.widget().width);
            height += cell.widget().height;
        }
        if (!cells.isEmpty()) height += spacing() * (cells.size() - 1);
    }

    @Override
    protected void positionCells() {
        double cy = y;
        for (Cell<?> cell : cells) {
            cell.x = x;
            cell.y = cy;
            cell.width = width;
            cell.height = cell.widget().height;
            cy += cell.height + spacing();
        }
    }
}
