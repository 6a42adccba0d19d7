/*
 * Stores a grid of Integer values with a label for each row and each column, the grid size being
 * fixed by the label arrays given at construction. Index-based reads and writes check the range
 * first: reads outside the grid return null and writes there are ignored. The bulk setter copies
 * only the overlap with the grid, and the minimum and maximum scan every non-null cell, falling
 * back to 0 when none exists.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.diagrams.IDiagramData;

/**
 * <code>DiagramData</code> implements <code>IDiagramData</code>.
 * 
 * @see org.garrivik.core.resources.diagrams.IDiagramData
 */
public class DiagramData implements IDiagramData {
    
    private String[] colLabelling;
    private String[] rowLabelling;
    private Integer[][] diagramData;
    
    /**
     * Null label arrays become empty ones, giving 0 rows or columns; the grid size follows the
     * label lengths, e.g. 3 row labels and 2 column labels give a 3x2 grid with every cell null.
     */
    public DiagramData(String[] rowLabelling, String[] colLabelling) {
        this.colLabelling = (colLabelling != null)?colLabelling:new String[0];
        this.rowLabelling = (rowLabelling != null)?rowLabelling:new String[0];
        this.diagramData = new Integer[getRows()][getCols()];
    }
    
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getCols()
     */
    public int getCols() {
        return colLabelling.length;
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getRows()
     */
    public int getRows() {
        return rowLabelling.length;
    }
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getColLabelling(int)
     */
    public String getColLabelling(int col) {
        // An out-of-range column gives null rather than an exception.
        if(col>=0 && col<getCols()) {
            return colLabelling[col];
        } else {
            return null;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getColLabelling()
     */
    public String[] getColLabelling() {
        // Hands out the stored label array itself, so changes made by the caller show up here.
        return colLabelling;
    }
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getRowLabelling(int)
     */
    public String getRowLabelling(int row) {
        if(row>=0 && row<getRows()) {
            return rowLabelling[row];
        } else {
            return null;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getRowLabelling()
     */
    public String[] getRowLabelling() {
        return rowLabelling;
    }
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#setData(int, int, java.lang.Integer)
     */
    public void setData(int row, int col, Integer value) {
        // Writes outside the grid are ignored without any error.
        if(col>=0 && col<getCols() && row>=0 && row<getRows()) {
            diagramData[row][col] = value;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#setData(java.lang.Integer[][])
     */
    public void setData(Integer[][] data) {
        // Copies only cells present in both arrays: a 2x3 grid given 3x2 data takes rows 0-1 and
        // columns 0-1, keeps its old column 2, and ignores data row 2; null rows in the data are
        // skipped, while null cells overwrite with null.
        if(data == null) return;
        for(int row=0; row<diagramData.length; row++) {
            if(data.length > row) {
                for(int col=0; col<diagramData[row].length; col++) {
                    if(data[row] != null && data[row].length > col) {
                        diagramData[row][col] = data[row][col];
                    }
                }
            }
        }
    }
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getData(int, int)
     */
    public Integer getData(int row, int col) {
        if(col>=0 && col<getCols() && row>=0 && row<getRows()) {
            return diagramData[row][col];
        } else {
            return null;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getData()
     */
    public Integer[][] getData() {
        // Returns the live grid, so writes through it change this object.
        return diagramData;
    }
    
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getMinValue()
     */
    public Integer getMinValue() {
        return getValue(true);
    }
    
    /*
     * (non-Javadoc)
     * @see org.garrivik.core.resources.diagrams.IDiagramData#getMaxValue()
     */
    public Integer getMaxValue() {
        return getValue(false);
    }
    
    /**
     * One pass over all cells: the first non-null value starts the search and is replaced only by
     * a strictly smaller (minimum) or strictly larger value; cells 5, null, 2, 9 give minimum 2
     * and maximum 9.
     */
    private Integer getValue(boolean minimum) {
        Integer value = null;
        for(int i=0; i<getRows(); i++) {
            for(int j=0; j<getCols(); j++) {
                Integer item = getData(i, j);
                if(item != null) {
                    if(value == null) {
                        value = item;
                    } else {
                        int compare = item.compareTo(value);
                        if(((minimum)&&(compare<0))||(!minimum)&&(compare>0)) {
                            value = item;
                        }
                    }
                }
            }
        }
        // An empty grid, or one with only null cells, reports 0, which looks the same as a real
        // value of 0.
        return (value != null) ? value : new Integer(0);
    }

}
