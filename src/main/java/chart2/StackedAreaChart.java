/*
 * Lays out and paints a stacked area chart whose categories run left to right and whose value axis
 * is labelled on the right. validateSeries must run first: it sums the visible values per item,
 * asks the layout helper for a scale of seven marks, sizes the plot to whole grid steps and turns
 * each point into a pixel offset stored in heights. paintFrame then draws the grid and stacks one
 * filled polygon per series, adding up those offsets in the spare column of heights. On its first
 * paint it also records each point's hit box. findModelAt and paintModel read those boxes back to
 * find and highlight the point under a given pixel.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.text.NumberFormat;

/**
 * Relies on fields and helpers inherited from LegendPanel, such as gapX, series, layout and the
 * mode flags, for size, data and drawing services.
 */
public class StackedAreaChart extends LegendPanel {

   /**
    * Top-left pixel of the plot area; validateSeries moves originX right by half the first
    * category label's width.
    */
   private int originX = 0;
   private int originY = 0;
   /**
    * Left edge of the whole panel, kept so validateSeries can rebuild originX and paintTitle can
    * place the vertical title.
    */
   private int startX = 0;
   /**
    * Pixel width the items really cover, stepWidth times the number of gaps, which can be a few
    * pixels less than plotWidth.
    */
   private int spanWidth = 0;
   /**
    * Height of one of the six horizontal grid bands; plotHeight is rounded down to exactly six of
    * these.
    */
   private int stepHeight = 0;
   private int stepWidth = 0;
   /**
    * Top value of the scale; after validateSeries it holds the top mark from computeScale, and
    * every point height is scaled against it.
    */
   private double rangeMax = 0;
   private int plotWidth = 0;
   private int plotHeight = 0;

   private int gridSize = 20;

   public double[] totals;
   // the extra column [seriesSize] holds the running stacked height per item
   public int[][] heights;

   /**
    * Half the side of each square marker and of each point's hit box.
    */
   private int pointRadius = 4;

   /**
    * Room kept beside the plot: maxLabelWidth for the value labels on the right, firstLabelWidth
    * for the first category label.
    */
   private int maxLabelWidth = 0;
   private int firstLabelWidth = 0;

   /**
    * Value-axis labels from top to bottom: topLabel, then label1 just below it, down to label5
    * just above zeroLabel on the base line.
    */
   private String topLabel;
   private String label5;
   private String label4;
   private String label3;
   private String label2;
   private String label1;
   private String zeroLabel;

   /**
    * Stores the panel size and colors and sets a first layout with a 10-pixel inset; plotWidth and
    * plotHeight leave 30 pixels of the panel for margins.
    */
   public StackedAreaChart(int x, int y, int width, int height, Color backColor, Color foreColor, int fontSize) {
      this.gapX = width; 
      this.gapY = height; 
      this.backColor = backColor;
      this.foreColor = foreColor;
      this.originX = x + 10;
      this.startX = x;
      this.originY = y + 10;
      this.fontSize = fontSize;
      this.plotWidth = gapX - 30;
      this.plotHeight = gapY - 30;
   }

   /**
    * Prepares the chart for painting. It returns false when there are fewer than two items, having
    * set only itemCount, series and seriesSize, because the step width divides by itemCount - 1.
    */
   public boolean validateSeries(int itemCount, DataSet series, String unit, String prefix) {
      int i;
      this.itemCount = itemCount;
      this.series = series;
      seriesSize = this.series.items.size();
      if (itemCount < 2)
         return false;
      double[] limits = new double[0];
      Font font = new Font(fontName, Font.PLAIN, fontSize);
      // Each call starts again from the constructor's layout, an empty maximum and fresh hit boxes.
      originX = startX + 10;
      plotWidth = gapX - 30;
      plotHeight = gapY - 30;
      rangeMax = 0;
      firstLabelWidth = 0;
      dirty = false;
      // Makes room for the horizontal title under the plot and the vertical title at its right.
      if (xLabel != null) {
         plotHeight -= 5 + fontSize + 2;
      }
      if (yLabel != null) {
         plotWidth -= 15 + (fontSize + 2) / 2;
      }
      totals = new double[itemCount];
      // heights gets seriesSize + 1 columns so paintFrame can use the last one as the running
      // stack height.
      heights = new int[itemCount][seriesSize + 1];
      for (i = 0; i < itemCount; i++) {
         for (int j = 0; j <= seriesSize; j++) {
            heights[i][j] = 0;
         }
         totals[i] = 0;
      }
      // Hidden and missing points add nothing, so each total is the sum of the visible values at
      // that item only.
      for (i=0; i < seriesSize; i++) {
         Series aseries = (Series)this.series.items.elementAt(i);
         for(int j = 0; j < itemCount; j++) {
            if (aseries.points[j] != null) {                              
               if (! aseries.points[j].hidden) {
                  totals[j] += aseries.points[j].value;
               } else {
                  totals[j] += 0;
               }
            } else {
               totals[j] += 0;
            }
         }
      }
      for (i = 0; i < itemCount; i++) {
         if (totals[i] > rangeMax) {
            rangeMax = totals[i];
         }
      }
      // An all-zero or empty chart would give a zero range and divide by zero in the height
      // scaling, so 6 is used as a default top.
      if (rangeMax == 0.0) 
         rangeMax = 6.0;
      // When visible is set and maxValue is above the largest total, the scale reaches maxValue
      // instead. limits[0] to limits[5] are the lower six marks, limits[6] the top and limits[7]
      // the count of fraction digits.
      if (!visible) {
         limits = layout.computeScale(7, 0.0d, rangeMax, true, marginTop);
      } else {
         if (this.maxValue > rangeMax) {
            limits = layout.computeScale(7, 0d, this.maxValue, false, marginTop);
         } else {
            limits = layout.computeScale(7, 0d, rangeMax, false, marginTop);
         }
      }

      // The top mark becomes the maximum, so heights scale to the rounded axis rather than the raw
      // largest total.
      rangeMax = limits[6];
      int digits = (int)limits[7];
      NumberFormat numberFormat = NumberFormat.getInstance();
      numberFormat.setMaximumFractionDigits(digits);
      numberFormat.setMinimumFractionDigits(digits);
      try {
         // Each label is the prefix text, then the formatted value, then the unit. If formatting
         // throws, that label stays as it was.
         zeroLabel = prefix + numberFormat.format(limits[0]) + unit;
         label5 = prefix + numberFormat.format(limits[1]) + unit;
         label4 = prefix + numberFormat.format(limits[2]) + unit;
         label3 = prefix + numberFormat.format(limits[3]) + unit;
         label2 = prefix + numberFormat.format(limits[4]) + unit;
         label1 = prefix + numberFormat.format(limits[5]) + unit;
         topLabel = prefix + numberFormat.format(rangeMax) + unit;
      }
      catch(Exception e) { }
      // Only the top label is measured to size the right margin.
      maxLabelWidth = layout.stringWidth(topLabel, font);
      // If the first category label is null, firstLabelWidth stays 0 and the plot is not shifted.
      if (series.labels[0] != null && layout.stringWidth(series.labels[0], font) > firstLabelWidth) {
         firstLabelWidth = layout.stringWidth(series.labels[0], font);
      }
      originX += firstLabelWidth / 2;
      plotWidth = (plotWidth - (firstLabelWidth / 2)) - maxLabelWidth;
      // Rounds to whole steps: plotHeight 125 gives stepHeight 20 and plotHeight 120, and
      // plotWidth 301 with 4 items gives stepWidth 100 and spanWidth 300, so grid lines land on
      // whole pixels.
      int div = 6;
      stepHeight = plotHeight / div;
      plotHeight = stepHeight * div;
      stepWidth = plotWidth / (itemCount - 1);
      spanWidth = stepWidth * (itemCount - 1);
      // In the plain-text label mode with zoomX at 1, showLegend is set when category labels would
      // overlap at this step width. It then makes room for a second row of labels and rounds
      // plotHeight to six bands again. With another zoomX, showLegend keeps its earlier value.
      if (!antiAlias) {
         if (zoomX == 1)
            showLegend = layout.labelsOverlap(series, itemCount, stepWidth, fontSize);
         if (showLegend) {
            plotHeight = plotHeight - (fontSize + 5);
            if (xLabel != null) {
               plotHeight = plotHeight - (fontSize + 2);
            }
            stepHeight = plotHeight / div;
            plotHeight = stepHeight * div;
         }
      }
      // heights[j][i] is the distance from the plot top down to where this series alone would
      // reach; its band is plotHeight minus that. With plotHeight 120, rangeMax 60 and value 15 it
      // is 120 - 30 = 90, a band 30 pixels thick. Hidden, missing and zero points get plotHeight,
      // a band of zero.
      for (i = 0; i < seriesSize; i++) {
         Series aseries = (Series)this.series.items.elementAt(i);
         for(int j = 0; j < itemCount; j++) {
            if (aseries.points[j] != null && ! aseries.points[j].hidden) {
               if (aseries.points[j].value != 0) {
                  heights[j][i] = plotHeight - (int)((aseries.points[j].value / rangeMax) * plotHeight);
               } else {
                  heights[j][i] = plotHeight;
               }
            } else {                     
               heights[j][i] = plotHeight;
            }
         }
      }
      return true;
   }

   /**
    * Paints the whole chart using the layout and heights built by a successful validateSeries, and
    * ends by setting dirty so later paints keep the first hit boxes.
    */
   public void paintFrame(Graphics paintBrush) {
      Font font = new Font(fontName, Font.PLAIN, this.fontSize);
      paintBrush.setFont(font);
      paintBrush.setColor(gridColor);
      // When locked, grid lines, axes and ticks are each drawn twice one pixel apart, making them
      // two pixels thick.
      if (locked) {
         paintBrush.drawLine(originX, originY, originX + spanWidth, originY);
         paintBrush.drawLine(originX, originY + 1, originX + spanWidth, originY + 1);                  
         paintBrush.drawLine(originX, originY, originX, originY + plotHeight);
         paintBrush.drawLine(originX + 1, originY, originX + 1, originY + plotHeight);                  
         for (int i = 1; i < 6; i++) {
            paintBrush.drawLine(originX, originY + stepHeight * i, originX + spanWidth, originY + stepHeight * i);
            paintBrush.drawLine(originX, originY + 1 + stepHeight * i, originX + spanWidth, originY + 1 + stepHeight * i);
         }
         // Vertical grid lines appear only at every zoomY-th item unless zoomY is 1.
         for (int j = 1; j < itemCount; j++) {
            if (zoomY == 1 || j % zoomY == 0) {
               paintBrush.drawLine(originX + stepWidth * j, originY, originX + stepWidth * j, originY + plotHeight);
               paintBrush.drawLine(originX + 1 + stepWidth * j, originY, originX + 1 + stepWidth * j, originY + plotHeight);
            }
         }
      } else {
         paintBrush.drawLine(originX, originY, originX + spanWidth, originY);
         paintBrush.drawLine(originX, originY, originX, originY + plotHeight);                              
         for (int i = 1; i < 6; i++) {
            paintBrush.drawLine(originX, originY + stepHeight * i, originX + spanWidth, originY + stepHeight * i);
         }
         for (int j = 1; j < itemCount; j++) {
            if (zoomY == 1 || j % zoomY == 0) {
               paintBrush.drawLine(originX + stepWidth * j, originY, originX + stepWidth * j, originY + plotHeight);
            }
         }
      }   
      // Each series is one polygon. Its lower edge runs right to left along the top of the stack
      // so far, held in heights[j][seriesSize]. Its upper edge runs left to right at that height
      // plus its own band. With plotHeight 120, series A at offset 90 and B at 100, A spans y 120
      // to 90, the running height becomes 30, and B spans 90 to 70.
      for (int i = 0; i < seriesSize; i++) {
         Series aseries = (Series)series.items.elementAt(i);            
         Polygon area = new Polygon();
         paintBrush.setColor(aseries.color);
         for (int j = itemCount - 1; j > 0; j--) {
            area.addPoint(originX + j * stepWidth, originY + (plotHeight - heights[j][seriesSize]));
         }
         area.addPoint(originX, originY + (plotHeight - heights[0][seriesSize]));
         // Upper edge at item 0: the own offset minus the running height lifts this band onto the
         // stack below it.
         area.addPoint(originX, originY + heights[0][i] - heights[0][seriesSize]);
         // Hit boxes are recorded only while dirty is false, which is before the first paintFrame
         // after validateSeries finishes. Later paints and the markers below reuse these
         // positions. Item 0 gets a box even when its point is hidden.
         if (! dirty && aseries.points[0] != null) {
            aseries.points[0].left = originX - pointRadius; 
            aseries.points[0].top = originY + heights[0][i] - heights[0][seriesSize] - pointRadius;
            aseries.points[0].right = originX + pointRadius; 
            aseries.points[0].bottom = originY + heights[0][i] - heights[0][seriesSize] + pointRadius;
         }
         // This band's thickness is added only after its points are placed, so the next series
         // starts on top of it.
         heights[0][seriesSize] += (plotHeight - heights[0][i]);
         for (int j = 1; j < itemCount; j++) {
            area.addPoint(originX + j * stepWidth, originY + heights[j][i] - heights[j][seriesSize]);
            if (! dirty && aseries.points[j] != null && ! aseries.points[j].hidden) {
               aseries.points[j].left = originX + j * stepWidth - pointRadius; 
               aseries.points[j].top = originY + heights[j][i] - heights[j][seriesSize] - pointRadius;
               aseries.points[j].right = originX + j * stepWidth + pointRadius; 
               aseries.points[j].bottom = originY + heights[j][i] - heights[j][seriesSize] + pointRadius;
            }
            heights[j][seriesSize] += (plotHeight - heights[j][i]);
         }
         paintBrush.fillPolygon(area);
         area = null;
      }            
      // Clears the running column so the next paint stacks from zero again instead of from this
      // paint's totals.
      for (int j = 0; j < itemCount; j++) {
         heights[j][seriesSize] = 0;
      }
      // Bottom and right axes in the foreground color, drawn over the filled areas.
      paintBrush.setColor(foreColor);
      if (locked) {
         paintBrush.drawLine(originX, originY + plotHeight, originX + spanWidth + 3, originY + plotHeight); 
         paintBrush.drawLine(originX, originY - 1 + plotHeight, originX + spanWidth + 3, originY - 1 + plotHeight); 
         paintBrush.drawLine(originX + spanWidth, originY, originX + spanWidth, originY + plotHeight + 3);
         paintBrush.drawLine(originX + 1 + spanWidth, originY, originX + 1 + spanWidth, originY + plotHeight + 3);
      } else {
         paintBrush.drawLine(originX, originY + plotHeight, originX + spanWidth, originY + plotHeight); 
         paintBrush.drawLine(originX + spanWidth, originY, originX + spanWidth, originY + plotHeight);
      }
      // Ticks on the right axis at each band edge and on the base line at every scaleY-th item.
      // The unlocked branch also ticks the base line itself, which the locked branch leaves to the
      // thick axis.
      if (locked) {
         for (int i = 0; i < 6; i++) {
            paintBrush.drawLine(originX + spanWidth - 2, originY + stepHeight * i, originX + spanWidth + 3, originY + stepHeight * i);
            paintBrush.drawLine(originX + spanWidth - 2, originY + 1 + stepHeight * i, originX + spanWidth + 3, originY + 1 + stepHeight * i);
         }
         for (int j = 0; j < itemCount; j++) {
            if (scaleY == 1 || j % scaleY == 0) {
               paintBrush.drawLine(originX + stepWidth * j, originY + plotHeight - 3, originX + stepWidth * j, originY + plotHeight + 2);
               paintBrush.drawLine(originX + 1 + stepWidth * j, originY + plotHeight - 3, originX + 1 + stepWidth * j, originY + plotHeight + 2);
            }
         }
      } else {                  
         for (int i = 0; i < 7; i++) {
            paintBrush.drawLine(originX + spanWidth - 2, originY + stepHeight * i, originX + spanWidth + 2, originY + stepHeight * i);
         }
         for (int j = 0; j < itemCount; j++) {
            if (scaleY == 1 || j % scaleY == 0) {
               paintBrush.drawLine(originX + stepWidth * j, originY + plotHeight - 2, originX + stepWidth * j, originY + plotHeight + 2);
            }
         }
      }
      // Value labels sit 5 pixels right of the axis and 4 pixels below each grid line they name.
      paintBrush.drawString(zeroLabel, originX + spanWidth + 5, originY + plotHeight + 4);
      paintBrush.drawString(label5, originX + spanWidth + 5, originY + stepHeight * 5 + 4);
      paintBrush.drawString(label4, originX + spanWidth + 5, originY + stepHeight * 4 + 4);
      paintBrush.drawString(label3, originX + spanWidth + 5, originY + stepHeight * 3 + 4);
      paintBrush.drawString(label2, originX + spanWidth + 5, originY + stepHeight * 2 + 4);
      paintBrush.drawString(label1, originX + spanWidth + 5, originY + stepHeight * 1 + 4);
      paintBrush.drawString(topLabel, originX + spanWidth + 5, originY + 4);
      // when labels overlap, alternate them between an upper and a lower row
      boolean upperRow = true;
      // Only items that pass the zoomX filter get labels, and only they flip upperRow, so rows
      // alternate among the labels shown. In antiAlias mode each label is drawn as an image from
      // createLabelImage and there is no second row.
      for (int j = 0; j < itemCount; j++) {
         if (zoomX == 1 || j % zoomX == 0) {
            if (! antiAlias) {
               if (series.labels[j] != null) {
                  // Without showLegend every label goes on the upper row, centred under its item.
                  if (! showLegend || upperRow) {
                     paintBrush.drawString(series.labels[j], originX + (j * stepWidth) - layout.halfStringWidth(series.labels[j], font), originY + plotHeight + 17);
                  } else {
                     paintBrush.drawString(series.labels[j], originX + (j * stepWidth) - layout.halfStringWidth(series.labels[j], font), originY + plotHeight + 23 + fontSize);
                  }                     
               }
               if (upperRow) {
                  upperRow = false;
               } else {
                  upperRow = true;
               }
            } else {
               if (series.labels[j] != null) {
                  Image labelImage = layout.createLabelImage(series.labels[j], font, true, foreColor, backColor);
                  if (labelImage != null) { 
                     paintBrush.drawImage(labelImage, originX + (j * stepWidth) - (fontSize / 2), originY + plotHeight + 10, null);
                  }
                  labelImage = null;
               }                  
            } 
         }
      }
      // When active, a square marker is filled at each visible point's stored hit box; when
      // visible is set, only values between minValue and maxValue get one. A point's own color
      // overrides its series color.
      if (active) {
         for (int i = 0; i < seriesSize; i++) {
            Series aseries = (Series)series.items.elementAt(i);
            Color color = aseries.color;
            for (int j = 0; j < itemCount; j++) {
               if (aseries.points[j] != null && ! aseries.points[j].hidden
                     && (aseries.points[j].value <= this.maxValue && aseries.points[j].value >= minValue || ! visible)) {
                  if (aseries.points[j].color != null) {
                     paintBrush.setColor(aseries.points[j].color);
                  } else {
                     paintBrush.setColor(color);
                  }
                  paintBrush.fillRect(aseries.points[j].left, aseries.points[j].top, pointRadius * 2, pointRadius * 2);
               }
            }
         }
      }
      paintTitle(paintBrush);
      layout.paintLegend(paintBrush, this);
      // Marks the hit boxes as recorded until validateSeries clears the flag again.
      dirty = true;
   }

   /**
    * Fills the marker square of the given point in the title color, matching by identity. Each
    * series is searched over series.labelCount items rather than itemCount and stops at its first
    * match.
    */
   public void paintModel(Graphics paintBrush, DataPoint model) {
      paintBrush.setColor(titleColor);
      int i = 0;
      while (i < series.items.size()) {
         Series aseries = (Series)series.items.elementAt(i);
         int j = 0;
         while (j < series.labelCount) {
            if (model == aseries.points[j]) {
               paintBrush.fillRect(aseries.points[j].left, aseries.points[j].top, pointRadius * 2, pointRadius * 2);
               break;
            } 
            j++;
         }               
         i++;
      }         
   }

   /**
    * Returns the first point, in series order and then item order, whose stored box holds the
    * pixel, edges included, or null if none does. Boxes come from the first paintFrame after
    * validateSeries, so hits follow that layout.
    */
   public DataPoint findModelAt(int x, int y) {
      for (int i = 0; i < seriesSize; i++) {
         Series aseries = (Series)series.items.elementAt(i);
         for (int j = 0; j < itemCount; j++) {
            if (aseries.points[j] != null) {
               if (x >= aseries.points[j].left && x <= aseries.points[j].right) {
                  if (y >= aseries.points[j].top && y <= aseries.points[j].bottom) {
                     return aseries.points[j];
                  }
               }
            }
         }
      }
      return null;
   }

   /**
    * Draws the titles in a bold font two points larger. The horizontal title is centred over
    * plotWidth, placed below the plot in antiAlias mode or near the panel's bottom otherwise. The
    * vertical title runs along the panel's right edge over the plot's height.
    */
   public void paintTitle(Graphics paintBrush) {
      Font font = new Font(fontName, Font.BOLD, fontSize + 2);
      paintBrush.setFont(font);
      paintBrush.setColor(foreColor);
      if (xLabel != null) {
         if (antiAlias) {
            paintBrush.drawString(xLabel, originX + layout.centerOffset(xLabel, font, plotWidth), originY + plotHeight + labelOffset + (fontSize + 5) + 12);
         } else {
            paintBrush.drawString(xLabel, originX + layout.centerOffset(xLabel, font, plotWidth), originY + gapY - fontSize - 2);
         }
      }
      if (yLabel != null) {
         layout.drawVerticalString(startX + gapX - (fontSize + 2) / 2, originY, paintBrush, yLabel, fontSize + 2, plotHeight);
      }
   }

}
