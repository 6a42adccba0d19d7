/*
 * Draws an IDiagramData as a line chart on an SWT canvas: one line per row across the columns, on
 * a shaded field with a frame, value grid lines, column labels below and a row legend on the
 * right. Each paint event first recomputes the layout fields from the current canvas size and the
 * label lengths measured at construction. It then draws the back field, axes, labels and lines in
 * that order, so each layer sits on top of the previous one. getPointX and getPointY map indices
 * and values to pixels using the shared spacing fields.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.garrivik.core.resources.diagrams.IDiagramData;

class DiagramCanvas extends Canvas {

    private final static Color backColor = new Color(null, 252, 252, 252);

    private final static Color fieldColor = new Color(null, 245, 245, 245);

    private final static Color lineColor = new Color(null, 0, 0, 0);

    private final static Color helpLineColor = new Color(null, 150, 150, 150);

    private IDiagramData diagramData;

    private int zeroX;

    private int zeroY;

    private int spaceX;

    private int spaceY;

    private int numRows;

    private int unitX;

    private int unitY;

    private int maxRowLabelLength;

    private int maxColLabelLength;

    private int fontSize;

    private Color rowColor;

    /**
     * With a null diagram no paint listener is added, so the canvas stays an empty bordered area.
     */
    public DiagramCanvas(Composite parent, IDiagramData diagram) {
        super(parent, SWT.BORDER);
        setBackground(backColor);
        diagramData = diagram;
        if (diagramData != null) {
            calculateMaxLabelLengths(diagramData);
            this.addListener(SWT.Paint, new Listener() {
                public void handleEvent(Event event) {
                    onPaint(event.gc);
                }
            });
        }
    }

    private void calculateMaxLabelLengths(IDiagramData diagram) {
        maxRowLabelLength = calculateMaxLabelLength(diagram.getRowLabelling());
        maxColLabelLength = calculateMaxLabelLength(diagram.getColLabelling());
    }

    /**
     * Every entry is dereferenced here, so the labelling arrays must not contain null.
     */
    private int calculateMaxLabelLength(String[] labelling) {
        int max = 0;
        for (int i = 0; i < labelling.length; i++) {
            if (labelling[i].length() > max) {
                max = labelling[i].length();
            }
        }
        return max;
    }

    /**
     * calculateSize must run first because every draw method reads the fields it sets. The last
     * row colour is disposed here, after the row loops have finished using it.
     */
    private void onPaint(GC gc) {
        calculateSize(diagramData);
        drawBack(gc, diagramData);
        drawAxes(gc, diagramData);
        drawLabels(gc, diagramData);
        drawLines(gc, diagramData);
        gc.setBackground(backColor);
        gc.setForeground(lineColor);
        if (rowColor != null) {
            rowColor.dispose();
            rowColor = null;
        }
    }

    /**
     * Example: a 500x250 canvas gives unitX 20, unitY 10, fontSize (10+20)/6 = 5 and zeroX 20.
     * With 3 columns and a longest row label of 6 characters, spaceX = (500-20-(60+20))/4 = 100.
     */
    private void calculateSize(IDiagramData diagram) {
        int w = getSize().x;
        int h = getSize().y;
        unitX = w / 25;
        unitY = h / 25;
        fontSize = (unitY + unitX) / 6;
        zeroX = unitX * 1;
        // leave room on the right for the row legend
        spaceX = (w - zeroX - (3 * unitX + (maxRowLabelLength * fontSize * 2 / 3))) / (diagram.getCols() + 1);
        // Math.max keeps at least two value levels, so the divisor numRows - 1 below is never
        // zero. Example: min 1 and max 5 give 5 rows, zeroY 220 and spaceY (220-10)/4 = 52.
        numRows = Math.max(2, diagram.getMaxValue().intValue() - diagram.getMinValue().intValue() + 1);
        int diagonalSpace = 0;
        zeroY = h - (3 * unitY + diagonalSpace);
        spaceY = (zeroY - unitY) / (numRows - 1);
    }

    /**
     * Column 0 sits one step to the right of the frame's left edge. getPointX(getCols()) is the
     * right edge of the frame.
     */
    private int getPointX(int index) {
        return zeroX + (index + 1) * spaceX;
    }

    /**
     * The value is an offset from the diagram's minimum, not the raw data value.
     */
    private int getPointY(int value) {
        return zeroY - value * spaceY;
    }

    private void drawBack(GC gc, IDiagramData diagram) {
        int w = spaceX * (diagram.getCols() + 1);
        int h = spaceY * (numRows - 1);
        gc.setBackground(fieldColor);
        gc.fillRectangle(zeroX, zeroY - h, w, h);
        gc.setBackground(backColor);
    }

    /**
     * The frame is built from one segment per column step and per value step. Tick marks are drawn
     * under each data column but not at the right edge. The dashed help lines skip the bottom and
     * top levels and stay one pixel inside the frame.
     */
    private void drawAxes(GC gc, IDiagramData diagram) {
        gc.setForeground(lineColor);
        int maxX = getPointX(diagram.getCols());
        int maxY = getPointY(numRows - 1);
        for (int i = 0; i < diagram.getCols() + 1; i++) {
            int xTarget = getPointX(i);
            gc.drawLine(xTarget - spaceX, zeroY, xTarget, zeroY);
            gc.drawLine(xTarget - spaceX, maxY, xTarget, maxY);
            if (i < diagram.getCols()) {
                gc.drawLine(xTarget, zeroY, xTarget, zeroY + 5);
            }
        }
        for (int i = 0; i < numRows; i++) {
            int yTarget = getPointY(i);
            if (i < numRows - 1) {
                gc.drawLine(zeroX, yTarget, zeroX, yTarget - spaceY);
                gc.drawLine(maxX, yTarget, maxX, yTarget - spaceY);
            }
            gc.drawLine(zeroX, yTarget, zeroX - 5, yTarget);
          }
        gc.setLineStyle(SWT.LINE_DASHDOTDOT);
        gc.setForeground(helpLineColor);
        for (int i = 1; i < numRows - 1; i++) {
            int yTarget = getPointY(i);
            gc.drawLine(zeroX + 1, yTarget, maxX - 1, yTarget);
        }
        gc.setLineStyle(SWT.LINE_SOLID);
    }

    private void drawLabels(GC gc, IDiagramData diagram) {
        Font font = new Font(null, "Arial", fontSize, 0); //$NON-NLS-1$
        gc.setFont(font);
        gc.setForeground(lineColor);
        gc.setBackground(backColor);
        for (int i = 0; i < diagram.getCols(); i++) {
            int xTarget = getPointX(i);
            String label = diagram.getColLabelling(i);
            if (label != null) {
                // Text width is estimated as two thirds of fontSize per character, and half of
                // that width centres the label under its column.
                int centerX = label.length() * fontSize * 2 / 3 / 2;
                gc.drawText(label, xTarget - centerX, zeroY + fontSize, true);
            }
        }
        int startX = getPointX(diagram.getCols()) + unitX;
        int startY = getPointY(numRows - 1);
        // Legend entries stack downward from the top of the frame, each one unitY/2 + fontSize
        // below the last. Each entry shows a line and a square in the row colour, and the label is
        // then drawn in lineColor.
        for (int i = 0; i < diagram.getRows(); i++) {
            setColor(gc, i);
            int yTarget = startY + (unitY / 2 + fontSize) * i;
            int yLine = yTarget + fontSize;
            gc.drawLine(startX, yLine, startX + unitX * 2 / 3, yLine);
            int w = unitX / 5;
            int h = unitY / 5;
            gc.fillRectangle(startX + unitX / 3 - w / 2, yLine - h / 2, w, h);
            String label = diagram.getRowLabelling(i);
            if (label != null) {
                gc.setForeground(lineColor);
                gc.drawText(label, startX + unitX, yTarget, true);
            }
        }
        gc.setFont(null);
        font.dispose();
    }

    /**
     * lastPoint stores a column index and a value offset, not pixels, so both ends are converted
     * again with getPointX and getPointY. Null values draw nothing and leave lastPoint unchanged.
     */
    private void drawLines(GC gc, IDiagramData diagram) {
        int minValue = diagram.getMinValue().intValue();
        for (int row = 0; row < diagram.getRows(); row++) {
            Point lastPoint = null;
            setColor(gc, row);
            for (int col = 0; col < diagram.getCols(); col++) {
                Integer value = diagram.getData(row, col);
                if (value != null) {
                    int size = 4;
                    int x = getPointX(col);
                    int yValue = value.intValue() - minValue;
                    int y = getPointY(yValue);
                    gc.fillRectangle(x - size / 2, y - size / 2, size, size);
                    if (lastPoint != null) {

                    	int lastX = getPointX(lastPoint.x);
                        int lastY = getPointY(lastPoint.y);

                        // dotted line where values are missing in between
                        if (col - lastPoint.x > 1) {
                            gc.setLineStyle(SWT.LINE_DOT);
                        }

                        gc.drawLine(x, y, lastX, lastY);

                        gc.setLineStyle(SWT.LINE_SOLID);
                    }
                    lastPoint = new Point(col, yValue);
                }

            }
        }
    }

    /**
     * The modulo binds before the addition, so each channel lies in 40..239. Example: row 0 gives
     * (90, 180, 110). The caller owns and must dispose the returned Color.
     */
    public Color getRowColor(int row) {
    	int r = 40 + 50*(row + 1) %  200;
    	int g = 40 + 70*(row + 2) %  200;
    	int b = 40 + 90*(row + 3) %  200;
    	return new Color(null, r, g, b);
    }


    /**
     * The previous row colour is disposed only after the GC has switched to the new one, so at
     * most one row colour is held at a time.
     */
    private void setColor(GC gc, int row) {
    	Color newCol = getRowColor(row);
    	gc.setBackground(newCol);
    	gc.setForeground(newCol);
    	if (rowColor != null) {
    		rowColor.dispose();
    	}
    	rowColor = newCol;
    }

}
