package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 *  a:tblGrid => this class represent table grid
 */
public class TableGrid extends TableElement {

    /**
     * attribute
     */
    // nothing

    /**
     * element
     */
    // <gridCol> (Table Grid Columns) 	This element specifies the properties for a column in the table grid.
    @ElementInfo("com.tf.show.doc.table.TableGridColumn")
    private static final String TableCol = "gridCol";


    /**
     * generated constructor
     */
    public TableGrid(String name) {
        super(name);
    }

    /**
     * generated size
     * the number of cols
     */
    public int size() {
        // Counts only children named "gridCol".
        return getChildren(TableCol).size();
    }

    /**
     * generated setter for GridColumns element
     */
    public void setGridColumnList(TableElementList<TableGridColumn> list) {
        // Replaces every child, not only columns. The listed columns are added by reference.
        getChildren().clear();
        getChildren().addAll(list);
    }

    /**
     * generated getter for GridColumns element
     */
    public TableElementList<TableGridColumn> getGridColumnList() {
        // Returns a new list, so adding or removing here does not change the grid. The column
        // objects are shared.
        TableElementList<TableGridColumn> sub = new TableElementList<TableGridColumn>();

        ArrayList<TableElement> list = getChildren(TableCol);
        for (TableElement gridColumn : list) {
            sub.add((TableGridColumn)gridColumn);
        }
        return sub;
    }

    /**
     * generated adder for GridColumns element
     */
    public void addGridColumn(TableGridColumn col) {
        appendChild(col);
    }

    /**
     * generated adder for GridColumns element
     * add column by index
     */
    public void addGridColumn(int idx, TableGridColumn col) {
        // This index counts all children, while removeGridColumn counts only "gridCol" children.
        appendChild(idx, col);
    }

    /**
     * generated remover for GridColumns element
     */
    public void removeGridColumn(int idx) {
        removeChild(getGridColumnList().get(idx));
    }

    /**
     * @see com.tf.show.doc.table.TableElement#addChildElement
     */
    @Override
    public void addChildElement(TableElement child) {

        // Children of any other type are dropped without notice.
        if(child instanceof TableGridColumn) {
            addGridColumn((TableGridColumn)child);
        }
    }

    /**
     * @see com.tf.show.doc.table.TableElement#clone
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws, despite the declared exception.
        return copyTableGrid();
    }

    /**
     * copy TableGrid for table copy
     */
    public TableGrid copyTableGrid() {
        TableGrid clonedTableGrid;

        // The copy is always named "tblGrid" whatever this grid's name. Only "gridCol" children
        // are carried over, and each is copied.
        clonedTableGrid = new TableGrid("tblGrid");

        for(TableGridColumn col : getGridColumnList()) {
            clonedTableGrid.addGridColumn(col.copyTableGridColumn());
        }

        return clonedTableGrid;
    }
}
