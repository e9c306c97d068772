/*
 * Holds chart legend settings as public fields and draws legend entries in a grid of columns.
 * drawLegendItems lays out the points of items using the itemCount field, while drawSeriesItems
 * lays out each Series held in series and first refreshes seriesSize from it. Both read fontName,
 * fontSize and foreColor, so these must be set before painting. The validation, hit-test and other
 * paint methods are stubs that accept everything, find nothing or draw nothing.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class LegendPanel {
	
	public static boolean debugMode;
	public boolean active;
	public Theme layout;
	public String title = "";
	public String xLabel;
	public String yLabel;
	public int labelOffset = 0;
	public boolean enabled;
	public int gapX;
	public int gapY;
	public String subtitle = "";
	public String footer;

	public Series items;
	public DataSet series;

	public boolean locked = false;
	public boolean dirty = false;
	public int itemCount = 0;
	public int seriesSize = 0;
	public int marginLeft = 0;
	public int marginTop = 0;
	public int fontSize;
	public String fontName;
	public int selectedIndex = 0;
	public int scaleX = 1;
	public int scaleY = 1;
	public int zoomX = 1;
	public int zoomY = 1;
	public DataPoint model;
	public double minValue = 0.0D;
	public double maxValue = 0.0D;
	public int itemHeight;
	public int itemWidth;
	public boolean visible = false;
	public Color foreColor;
	public Color backColor;
	public Color titleColor;
	public Color gridColor;
	public boolean showTitle = false;
	public boolean showGrid = false;
	public boolean showLegend = false;
	public boolean antiAlias = false;
	public boolean showPoints = false;
	public boolean fillArea = false;
	
	/**
	 * Accepts every item whatever the arguments; validateSeries below behaves the same.
	 */
	public boolean validateItem(int index, Series item, String type, String category)
	{ return true;
	}
	public boolean validateSeries(int index, DataSet set, String type, String category)
	{ return true;
	}
	
	public void paintFrame(Graphics g)
	{
	}
	
	public void paintModel(Graphics g, DataPoint d)
	{
	}
	/**
	 * Never locates a model, so callers always receive null.
	 */
	public DataPoint findModelAt(int x, int y)
	{
		return null;
	}
	
	public void paintTitle(Graphics g)
	{
	}
	
	public void setTextColor(Color c){
		
	}

	// Draws the legend entries column by column; the last row only holds the remainder.
	public void drawLegendItems(
		Graphics g,
		int startX,
		int startY,
		int seriesAreaWidth,
		int itemHeight,
		int columnCount) {
		int columnLength;
		int lastColumnLength;
		int itemWidth;
		// Items fill column by column: with itemCount 7 and columnCount 3, columnLength is 2, the
		// remainder 1 and rowCount 3, so column 0 draws items 0 to 2, column 1 items 3 and 4, and
		// column 2 items 5 and 6. A columnCount of 0 throws ArithmeticException.
		columnLength = itemCount / columnCount;
		lastColumnLength = itemCount % columnCount;
		int rowCount =
			(lastColumnLength > 0) ? columnLength + 1 : columnLength;
		int seriesItemNo = 0;
		int x, y, column, row;
		// Each column gets an equal integer share of the width, and leftover pixels are dropped.
		itemWidth = seriesAreaWidth / columnCount;
		g.setFont(new Font(fontName, Font.PLAIN, fontSize));
		for (column = 0; column < columnCount; column++) {
			for (row = 0; row < rowCount; row++) {
				x = startX + itemWidth * column;
				y = startY + itemHeight * row;
				if ((row < columnLength)
					|| ((row == rowCount - 1)
						&& (lastColumnLength > column))) {
					// itemCount must not exceed the length of items.points. An unlabeled point is
					// not drawn but still uses its slot, leaving a gap.
					if (items.points[seriesItemNo].label != null) {
						g.setColor(foreColor);
						// A 12-pixel foreColor square frames a 10-pixel swatch in the point's
						// colour, and the label's baseline sits 11 pixels down, just right of the
						// box.
						g.fillRect(x, y, 12, 12);
						g.setColor(items.points[seriesItemNo].color);
						g.fillRect(x + 1, y + 1, 10, 10);
						g.setColor(foreColor);
						g.drawString(
							items.points[seriesItemNo].label,
							x + 15,
							y + 11);
						// store the position of the colour box
						items.points[seriesItemNo].boxX = x + 1;
						items.points[seriesItemNo].boxY = y + 1;
					}
					seriesItemNo++;
				}
			}
		}
	}

	public void drawSeriesItems(
		Graphics g,
		int startX,
		int startY,
		int seriesAreaWidth,
		int itemHeight,
		int columnCount) {
		int columnLength;
		int lastColumnLength;
		int itemWidth;
		// Recomputes seriesSize from the data, whereas drawLegendItems relies on itemCount being
		// set by the caller.
		seriesSize = series.items.size();
		columnLength = seriesSize / columnCount;
		lastColumnLength = seriesSize % columnCount;
		int rowCount =
			(lastColumnLength > 0) ? columnLength + 1 : columnLength;
		int seriesItemNo = 0;
		int x, y, column, row;
		itemWidth = seriesAreaWidth / columnCount;
		g.setFont(new Font(fontName, Font.PLAIN, fontSize));
		for (column = 0; column < columnCount; column++) {
			for (row = 0; row < rowCount; row++) {
				if (seriesItemNo < seriesSize) {
					x = startX + itemWidth * column;
					y = startY + itemHeight * row;
					Series serie =
						(Series) series.items.elementAt(seriesItemNo);
					if ((row < columnLength)
						|| ((row == rowCount - 1)
							&& (lastColumnLength > column))) {
						if (serie.label != null) {
							g.setColor(foreColor);
							g.fillRect(x, y, 12, 12);
							g.setColor(serie.color);
							g.fillRect(x + 1, y + 1, 10, 10);
							g.setColor(foreColor);
							g.drawString(
								serie.label,
								x + 15,
								y + 11);
						}
						// Only slots that pass the grid test advance the counter, and unlike
						// drawLegendItems no box position is recorded.
						seriesItemNo++;
					}
				}
			}
		}
	}

}
