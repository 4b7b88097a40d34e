/*
 * Holds a parsed template: the grid's rows and columns plus one LayoutParams per cell, in the
 * order the cells were read.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import java.util.ArrayList;
import java.util.List;

public final class TemplateTable {
    private List ceils = new ArrayList();
    private int columnCount;
    private int rowCount;

    public final int getRowCount() {
        return this.rowCount;
    }

    /**
     * A null or non-numeric string is printed and leaves the count unchanged, which is 0 if it was
     * never set.
     */
    public final void setRowCount(String rowCountStr) {
        try {
            this.rowCount = Integer.parseInt(rowCountStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(String columnCountStr) {
        try {
            this.columnCount = Integer.parseInt(columnCountStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List getCeils() {
        return this.ceils;
    }

    /**
     * Cell order matters, because the editor gives cell i to photo i.
     */
    public final void addCeil(TableLayout.LayoutParams ceil) {
        this.ceils.add(ceil);
    }

    @Override
    public final String toString() {
        return "Table{rowCount=" + this.rowCount + ", columnCount=" + this.columnCount + ", ceils=" + this.ceils.toString() + '}';
    }
}
