/*
 * Draws a line chart of an IDiagramData: each data row is a series with its own color and point
 * symbol, each column is an x position, and values run upward from the data's minimum to its
 * maximum. Label lengths are measured once, at construction. Each paint rebuilds the whole layout
 * from the current panel size, then draws the plot field, the axes, the labels with a legend, and
 * the series lines. copyToClipboard renders the same drawing into an image on the system
 * clipboard.
 */
package org.garrivik.internal.ui.wizards.diagrams;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.garrivik.core.resources.diagrams.IDiagramData;

class DiagramPanel extends JPanel {
	/**
	 * Column labels longer than this many characters are drawn rotated, and calculateSize then
	 * reserves extra room below the x axis for them.
	 */
	static private final int minLengthForDiagonal = 10;
	
	static final private Color backColor = new Color(255, 255, 255);
	static final private Color fieldColor = new Color(245, 245, 245);
	static final private Color lineColor = new Color(0, 0, 0);
	static final private Color helpLineColor = new Color(150, 150, 150);

	
	private IDiagramData diagramData;
	private int zeroX;
	private int zeroY;
	private double spaceX;
	private double spaceY;
	private int numRows;
	private int unitX;
	private int unitY;
	
	/**
	 * Step between numbered value ticks; for example, a value range of 100 gives 10.
	 */
	private int valueUnit;
	private int maxRowLabelLength;
	private int maxColLabelLength;
	private int fontSize;
	private Font textFont;
	private int edgeBottom;
	private int edgeTop;
	
	public DiagramPanel(IDiagramData diagram) {
		super();
		setBackground(backColor);
		diagramData = diagram;
		// With a null diagram only the background is painted, because paintComponent skips every
		// drawing step.
		if (diagramData != null) 
			calculateMaxLabelLengths(diagramData);
	}
	
	protected void paintComponent(Graphics gc) {
		super.paintComponent(gc);
		if (diagramData != null) {
			// Layout must come first, since every later step reads the fields it derives from the
			// current width and height.
			calculateSize(diagramData);
			drawBack(gc, diagramData);
			drawAxes(gc, diagramData);
			drawLabels(gc, diagramData);
			drawLines(gc, diagramData);	
		}
	}
	
	private void calculateMaxLabelLengths(IDiagramData dd) {
		maxRowLabelLength = calculateMaxLabelLength(dd.getRowLabelling());
		maxColLabelLength = calculateMaxLabelLength(dd.getColLabelling());
	}
	
	private int calculateMaxLabelLength(String[] labelling) {
		int max = 0;
		for (int i =0; i < labelling.length; i++) {
			if (labelling[i].length() > max) {
				max = labelling[i].length();
			}
		}
		return max;
	}
	
	/**
	 * For example, a 500x250 panel gives unitX 20, unitY 10, fontSize 7 and zeroX 40. spaceX
	 * splits what is left after the left margin and a right reserve (3 units plus the widest row
	 * label, about 2/3 fontSize per character) into cols + 1 steps.
	 */
	private void calculateSize(IDiagramData dd) {
		int w = getWidth();
		int h = getHeight();
		unitX = w / 25;
		unitY = h / 25;
		fontSize = (unitY + unitX) / 4;
		zeroX = 2 * unitX;
		spaceX = (w - zeroX - (3.0 * unitX + (double)maxRowLabelLength * fontSize * 2 / 3)) / ((double)dd.getCols() + 1);
		int numValues = dd.getMaxValue().intValue() - dd.getMinValue().intValue() + 1;
		int digits = getDigits(numValues);
		if (digits >= 2) {
			// For 100 values, getDigits gives 2, so valueUnit is (100 / 10) * 1 = 10. For 250
			// values it gives 3, so valueUnit is (int)2.5 * 10 = 20.
			valueUnit = (int) ((double) numValues / Math.pow(10, digits-1)) * (int)Math.pow(10, digits-2);
		} else {
			valueUnit = 1;
		}
		// When every value is numbered (valueUnit 1), one padding row is added above, and one
		// below unless the minimum is 0. For example, min 1 and max 5 give 5 values and numRows 7.
		edgeTop = (valueUnit == 1 ? -1 : 0);
		edgeBottom = (dd.getMinValue().intValue() == 0 ? 0 : edgeTop);
		numRows = numValues - edgeTop - edgeBottom; 
		int diagonalSpace = 0;
		if (maxColLabelLength > minLengthForDiagonal) {
			diagonalSpace = maxColLabelLength * fontSize * 1 / 3;
		}
		// spaceY spreads numRows rows so that the top row lands at y = unitY.
		zeroY = h - (3 * unitY + diagonalSpace);
		spaceY = (zeroY - unitY) / ((double) numRows - 1);

		textFont = new Font("Arial", Font.PLAIN, fontSize);
	}
	
	/**
	 * 10 gives 1, 100 gives 2 and 250 gives 3, because the loop divides only while the value is
	 * above 10.
	 */
	private int getDigits(int i) {
		int num = 1;
		while (i > 10) {
			i /= 10;
			num++;
		}
		return num;
	}
	
	/**
	 * Column 0 sits one spaceX right of the y axis; index cols gives the right border.
	 */
	private int getPointX(int index) {
		
		return (int)(zeroX + ((index + 1) * spaceX));
	}
	
	/**
	 * Takes an offset from the minimum value. A negative edgeBottom moves every point one row up,
	 * which leaves the bottom padding row empty.
	 */
	private int getPointY(int index) {
		return (int) (zeroY - ((index - edgeBottom) * spaceY));
	}
	
	private void drawBack(Graphics gc, IDiagramData dd) {
		int w = (int) (spaceX * (dd.getCols() + 1));
		int h = (int) (spaceY * (numRows - 1));
		gc.setColor(fieldColor);
		gc.fillRect(zeroX, zeroY - h, w, h);
		gc.setColor(backColor);
	}
	
	private void drawAxes(Graphics gc, IDiagramData dd) {
		gc.setColor(lineColor);
		gc.setFont(textFont);
		// x-Achse
		int maxX = getPointX(dd.getCols());
		int maxY = zeroY - (int) (spaceY * (numRows - 1));
		gc.drawLine(zeroX, zeroY, maxX, zeroY);
		gc.drawLine(zeroX, maxY, maxX, maxY);
		for (int i= 0; i < dd.getCols(); i++) {
			int xTarget = getPointX(i);
			gc.drawLine(xTarget, zeroY, xTarget, zeroY + 5);
		}
		// y-Achse
		gc.drawLine(zeroX, zeroY, zeroX, maxY);
		gc.drawLine(maxX, zeroY, maxX, maxY);
		Graphics2D g2 = (Graphics2D) gc;
		Stroke oldStroke = g2.getStroke();
		Stroke newStroke = new BasicStroke(1, 
										BasicStroke.CAP_BUTT, 
										BasicStroke.JOIN_MITER, 
										10.0f, 
										new float[]{10.0f}, 
										1.0f);
		// Only the bottom row, the top row and values divisible by valueUnit get a tick and a
		// number. Of those, only the inner ones also get a dashed gray guide line.
		for (int i= edgeBottom; i < numRows + edgeBottom; i++) {
			int yTarget = getPointY(i);
			if ((i == edgeBottom) || (i == (numRows + edgeBottom - 1)) || ((dd.getMinValue().intValue() + i) % valueUnit == 0)) {
				if ((i > edgeBottom) && ( i < (numRows + edgeBottom - 1))) {
					g2.setStroke(newStroke);
					g2.setColor(helpLineColor);
					g2.drawLine(zeroX + 1, yTarget, maxX - 1, yTarget);
					g2.setStroke(oldStroke);
					g2.setColor(lineColor);
				}
				gc.drawLine(zeroX, yTarget, zeroX - 5, yTarget);
				// The number shown is the minimum plus the row index, so a bottom padding row
				// shows one below the minimum.
				gc.drawString("" + (dd.getMinValue().intValue() + i), unitX, yTarget + fontSize / 2);
			}
		}
	}

	private void drawLabels(Graphics gc, IDiagramData dd) {
		Graphics2D g2 = (Graphics2D) gc;
		gc.setFont(textFont);
		gc.setColor(lineColor);
		for (int i= 0; i < dd.getCols(); i++) {
			int xTarget = getPointX(i);
			int yTarget = zeroY + fontSize + unitY;
			String label = dd.getColLabelling(i);
			if (label != null) {
				// The anchor is shifted left and down in proportion to the label length before
				// rotating. The reverse rotation afterwards restores the transform for later
				// drawing.
				if (maxColLabelLength > minLengthForDiagonal) {
					xTarget -= (label.length() * fontSize) / 3;
					yTarget += (label.length() * fontSize * 1 / 3) - unitY / 2;
					g2.rotate(-0.78, xTarget, yTarget);
					g2.drawString(label, xTarget, yTarget);
					g2.rotate(0.78, xTarget, yTarget);
				} else {
					int centerX = (label.length() * fontSize * 2 / 3) / 2;
					gc.drawString(label, xTarget - centerX, yTarget);
				}
			}
		}
		// The legend starts one unit right of the plot at the top row. Each row gets its color, a
		// short line, its symbol and its label.
		int startX = getPointX(dd.getCols()) + unitX;
		int startY = zeroY - (int) (spaceY * (numRows - 1));
		for (int i= 0; i < dd.getRows(); i++) {
			setColor(gc, i);
			int yTarget = startY + ((unitY / 2 + fontSize) * i) + unitY;
			int yLine = yTarget - fontSize / 3;
			gc.drawLine(startX, yLine, startX + unitX * 2 / 3, yLine);
			int w = unitX / 5;
			int h = unitY / 5;
			drawValuePoint(i, startX + unitX / 3, yLine, w ,h, gc);
			String label = dd.getRowLabelling(i);
			if (label != null) {
				gc.setColor(lineColor);
				gc.drawString(label, startX + unitX, yTarget);
			}
		}
	}
	
	private void drawLines(Graphics gc, IDiagramData dd) {
		Graphics2D g2 = (Graphics2D) gc;
		Stroke oldStroke = g2.getStroke();
		Stroke newStroke = new BasicStroke(1, 
										BasicStroke.CAP_BUTT, 
										BasicStroke.JOIN_MITER, 
										2.0f, 
										new float[]{2.0f}, 
										1.0f);
		// Null values are skipped. Each point is joined to the previous non-null point of its row,
		// and the joining line is dashed when columns were skipped between them.
		for (int row = 0; row < dd.getRows(); row++) {
			Point lastPoint = null;
			setColor(gc, row);
			for (int col = 0; col < dd.getCols(); col++) {
				Integer value = dd.getData(row, col);
				if (value != null) {
					int size = 6;
					int x = getPointX(col);
					int yValue = value.intValue() - dd.getMinValue().intValue();
					int y = getPointY(yValue);
					drawValuePoint(row, x, y, size ,size, gc);
					if (lastPoint != null) {
						int lastX = getPointX(lastPoint.x);
						int lastY = getPointY(lastPoint.y);
						if (col - lastPoint.x > 1) {
							g2.setStroke(newStroke);
						}
						g2.drawLine(x, y, lastX, lastY);
						if (col - lastPoint.x > 1) {
							g2.setStroke(oldStroke);
						}
					}
					// Stores the column and value offset rather than pixels; getPointX and
					// getPointY convert them again for the next segment.
					lastPoint = new Point(col , yValue);
				}
			}
		}
		g2.setStroke(oldStroke);
	}
	
	private void drawValuePoint(int index, int x, int y, int w, int h, Graphics gc) {
		// Symbols cycle every five rows: square, circle, diamond, upward triangle, downward
		// triangle. The legend and the lines pass the same row index, so their symbols match.
		int symbol = index % 5;
		switch (symbol) {
		case 0:
			gc.fillRect(x - w/2, y - h/2, w, h);
			break;
		case 1:
			w++;
			h++;
			gc.fillOval(x - w/2, y - h/2, w, h);
			break;
		case 2:
			w+=2;
			h+=2;
			int[] xP = new int[]{ x - w/2, x, x + w/2, x };
			int[] yP = new int[]{ y, y - h/2, y, y + h/2 };
			gc.fillPolygon(xP, yP, xP.length);
			break;
		case 3:
			w+=2;
			xP = new int[]{ x - w/2, x, x + w/2 };
			yP = new int[]{ y + h/2 + 2, y - h/2 - 1, y + h/2 + 2 };
			gc.fillPolygon(xP, yP, xP.length);
			break;
		case 4:
			w+=2;
			xP = new int[]{ x - w/2, x, x + w/2 };
			yP = new int[]{ y - h/2 - 1, y + h/2 + 1, y - h/2 - 1 };
			gc.fillPolygon(xP, yP, xP.length);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Hue advances 150 per row modulo 360, and brightness cycles 0.5, 0.75, 1.0 with row % 3. For
	 * example, row 1 gives hue 150, brightness 0.75 and, through hsv2rgb, green at 0.75.
	 */
	public Color getRowColor(int row) {
		int h = (150 * row) % 360;
		double s = 1.0;
		double v = 0.5 + ((row % 3) * 25 / 100.0);
		return hsv2rgb(h, s, v);
	}
	
	private Color hsv2rgb(int h, double s, double v) {
		double r, g, b;
		if (h < 120) {
			// The integer divisions make each channel a whole number before the clamp to 1. With
			// hue 150, g = 90 / 60 = 1 and b = 30 / 60 = 0.
			r = (120 - h) / 60;
			g = h / 60;
			b = 0;
		} else if (h < 240) {
			r = 0;
			g = (240 - h) / 60;
			b = (h- 120) / 60;
		} else {
			r = (h - 240) / 60;
			g = 0;
			b = (360 - h) / 60;
		}
		r = ((r < 1) ? r : 1);
		g = ((g < 1) ? g : 1);
		b = ((b < 1) ? b : 1);
		
		r = (1 - s + s * r) * v;
		g = (1 - s + s * g) * v;
		b = (1 - s + s * b) * v;
		return new Color((float) r, (float) g, (float) b);
	}
	
	private void setColor(Graphics gc, int row) {
		Color newCol = getRowColor(row);
		gc.setColor(newCol);
	}
	
	/**
	 * The panel needs a non-zero size, since BufferedImage rejects a zero width or height.
	 */
	public void copyToClipboard() {
		Clipboard clipboard  = Toolkit.getDefaultToolkit().getSystemClipboard();
		BufferedImage imgBuf = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = imgBuf.createGraphics();
		this.paintAll(g2);
		ClipboardImage ci = new ClipboardImage(imgBuf);
		clipboard.setContents(ci, ci);
	}
	
	
	/**
	 * Offers the image under imageFlavor only and acts as its own clipboard owner; losing
	 * ownership needs no action.
	 */
	private class ClipboardImage implements Transferable, ClipboardOwner {
		private Image img;
		
		public ClipboardImage(Image img) {
			this.img = img;
		}
		
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {DataFlavor.imageFlavor};	
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			if (flavor.equals(DataFlavor.imageFlavor)) return true;
			else return false;
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
			if (flavor.equals(DataFlavor.imageFlavor)) return img;
			else throw new UnsupportedFlavorException(flavor);
		}

		public void lostOwnership(Clipboard clipboard, Transferable contents) {
	
		}
		
	}
}
