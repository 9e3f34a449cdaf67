/*
 * Groups cells into rows while also keeping them in the inherited flat list used for rendering and
 * input. Each column is as wide as its widest cell across all rows, and each row as tall as its
 * tallest cell. onCalculateSize caches both arrays and positionCells reuses them, so sizing must
 * run before layout.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

/**
 * Rows of cells in aligned columns; row() ends the current row. Spare width goes to columns holding an expanded cell.
 */
public class WTable extends WContainer {
    private final List<List<Cell<?>>> rows = new ArrayList<>();
    private double[] columnWidths = new double[0];
    private double[] rowHeights = new double[0];

    public WTable() {
        // There is always a last row to add into, though it may be empty.
        rows.add(new ArrayList<>());
    }

    @Override
    public <W extends WWidget> Cell<W> add(W widget) {
        Cell<W> cell = super.add(widget);
        rows.get(rows.size() - 1).add(cell);
        return cell;
    }

    public void row() {
        // Calling row twice in a row does not create an empty row.
        if (!rows.get(rows.size() - 1).isEmpty()) rows.add(new ArrayList<>());
    }

    @Override
    public void clear() {
        super.clear();
        rows.clear();
        rows.add(new ArrayList<>());
    }

    private int rowCount() {
        // A trailing empty row, left by row() after the last cell, is not counted, so it adds no
        // height or spacing.
        return rows.get(rows.size() - 1).isEmpty() ? rows.size() - 1 : rows.size();
    }

    @Override
    protected void onCalculateSize() {
        int columns = 0;
        // Rows can be ragged: the column count comes from the longest row, and shorter rows leave
        // their later columns unfilled.
        for (List<Cell<?>> row : rows) columns = Math.max(columns, row.size());
        columnWidths = new double[columns];
        rowHeights = new double[rowCount()];

        for (int r = 0; r < rowHeights.length; r++) {
            List<Cell<?>> row = rows.get(r);
            for (int c = 0; c < row.size(); c++) {
                WWidget widget = row.get(c).widget();
                columnWidths[c] = Math.max(columnWidths[c], widget.width);
                rowHeights[r] = Math.max(rowHeights[r], widget.height);
            }
        }

        width = sum(columnWidths);
        height = sum(rowHeights);
    }

    private double sum(double[] values) {
        double total = 0;
        for (double value : values) total += value;
        // Example: values 10, 20 and 30 with spacing 4 give 60 + 8 = 68; an empty array gives 0
        // rather than a negative gap.
        return values.length == 0 ? 0 : total + spacing() * (values.length - 1);
    }

    @Override
    protected void positionCells() {
        boolean[] expands = new boolean[columnWidths.length];
        int expandCount = 0;
        for (List<Cell<?>> row : rows) {
            for (int c = 0; c < Math.min(row.size(), expands.length); c++) {
                // Each column is counted once, however many rows mark it expanded, so the spare
                // width is not split too finely.
                if (row.get(c).isExpandX() && !expands[c]) {
                    expands[c] = true;
                    expandCount++;
                }
            }
        }
        // Width beyond the natural column sum is split evenly among the expanding columns; for
        // example, 40 spare over two columns widens each by 20.
        double share = expandCount == 0 ? 0 : Math.max(0, width - sum(columnWidths)) / expandCount;

        double cy = y;
        // These bounds cover rows or cells added after the last size pass, which have no cached
        // width or height yet.
        for (int r = 0; r < Math.min(rowHeights.length, rows.size()); r++) {
            List<Cell<?>> row = rows.get(r);
            double cx = x;
            for (int c = 0; c < Math.min(row.size(), columnWidths.length); c++) {
                Cell<?> cell = row.get(c);
                cell.x = cx;
                cell.y = cy;
                cell.width = columnWidths[c] + (expands[c] ? share : 0);
                cell.height = rowHeights[r];
                cx += cell.width + spacing();
            }
            cy += rowHeights[r] + spacing();
        }
    }
}
