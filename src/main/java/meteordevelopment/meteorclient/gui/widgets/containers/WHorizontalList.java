/*
 * Sizes itself to the sum of child widths plus spacing, and to the height of the tallest child,
 * then divides any width beyond that among chosen cells when it is wider than its content.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.utils.Cell;

/**
 * Lays its cells out left to right. Spare width goes to expanded cells, or else to centred and right-aligned ones.
 */
public class WHorizontalList extends WContainer {
    @Override
    protected void onCalculateSize() {
        width = 0;
        height = 0;
        for (Cell<?> cell : cells) {
            width += cell.widget().width;
            height = Math.max(height, cell.widget().height);
        }
        // n cells have n-1 gaps; for example, widths 20 and 30 with spacing 4 give 54.
        if (!cells.isEmpty()) width += spacing() * (cells.size() - 1);
    }

    @Override
    protected void positionCells() {
        double used = 0;
        List<Cell<?>> growers = new ArrayList<>();
        for (Cell<?> cell : cells) {
            used += cell.widget().width;
            if (cell.isExpandX()) growers.add(cell);
        }
        if (!cells.isEmpty()) used += spacing() * (cells.size() - 1);
        // With no expanded cells, cells that are not left-aligned take the slack, so their
        // alignment has room to act.
        if (growers.isEmpty()) {
            for (Cell<?> cell : cells) {
                if (cell.getAlignX() != Cell.AlignX.Left) growers.add(cell);
            }
        }

        // Example: width 100, used 54 and two growers give an extra of 46, so each grower widens
        // by 23. A list narrower than its content gets no negative share, and its cells simply
        // overflow.
        double extra = Math.max(0, width - used);
        double share = growers.isEmpty() ? 0 : extra / growers.size();
        double cx = x;
        for (Cell<?> cell : cells) {
            cell.x = cx;
            cell.y = y;
            cell.width = cell.widget().width + (growers.contains(cell) ? share : 0);
            cell.height = height;
            cx += cell.width + spacing();
        }
    }
}
