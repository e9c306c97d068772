/*
 * Lays out and draws a single-series bar chart inside a 3D box with AWT, where the front edges of
 * the box sit margin pixels left of and below the back panel, and each painted bar gets a shaded
 * top face and right face. validateItem must run first: it fits the plot into the area given to
 * the constructor, picks one of three scale modes from the signs of the data (or uses the preset
 * minValue and maxValue when visible is set), builds the five axis labels and stores a pixel
 * length on every point. paintFrame then draws the frame, axis labels, bars, category labels,
 * title and legend, and on its first run after validateItem it records each point's hit box, which
 * findModelAt searches. paintModel repaints the bars with one chosen point in titleColor, reusing
 * the geometry and the padding that paintFrame may have narrowed. All methods share the layout
 * fields and the series' points, and they read the static DataPoint.flag, which paintFrame raises
 * when debugMode is set.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

/**
 * Sizes, colours, feature switches, the series and the layout helper are inherited from
 * LegendPanel. All drawing uses integer pixel coordinates, with y growing downward.
 */
public class BarChart
  extends LegendPanel
{
  /**
   * X of the back panel's left edge. The front edges of the box are drawn margin px to the left of
   * it and margin px below the back panel.
   */
  private int originX = 0;
  /**
   * Y of the back panel's top edge. The top axis label is drawn level with the front top edge,
   * margin px lower.
   */
  private int originY = 0;
  /**
   * The x passed to the constructor. validateItem rebuilds originX from it, and paintTitle draws
   * the vertical y title just right of it.
   */
  private int baseX;
  /**
   * Gap that moves each bar down and narrows it on both sides. validateItem resets it to 3, and
   * paintFrame lowers it to 1 for narrow slots.
   */
  private int padding = 3;
  /**
   * Only used to derive the depth of the bars' shaded faces, margin - tickLength, which is 14 px
   * with the defaults.
   */
  private int tickLength = 6;
  /**
   * Value range that maps onto plotHeight. In mode 2 the range is taken as -rangeMax..rangeMax,
   * and in mode 3 rangeMax is 0.
   */
  private double rangeMax = 0.0D;
  private double rangeMin = 0.0D;
  /**
   * Height of the back panel in pixels. The five axis label levels are at 0, 1/4, 1/2, 3/4 and all
   * of it.
   */
  private int plotHeight = 0;
  /**
   * Width of the back panel. After validateItem it is exactly barSlot * itemCount + 20.
   */
  private int plotWidth = 0;
  /**
   * Offset in px between the back panel and the front edges, both leftward and downward, which
   * gives the box its depth.
   */
  private int margin = 20;
  /**
   * Horizontal pixels given to each point. The bar itself is 4 + 2 * padding narrower.
   */
  private int barSlot = 0;
  private int gridLines = 0;
  /**
   * Set only by the constructor, where it is one sixth of the first plot height.
   */
  private int tickStep = 0;
  private boolean labelsRotated = false;
  /**
   * Fill used for points that carry no colour of their own. setTextColor replaces it.
   */
  private Color barColor = new Color(0, 0, 192);
  /**
   * The five axis labels, each built as leftLabel + formatted number + rightLabel. paintFrame
   * draws topLabel at the top and bottomLabel at the bottom, upperQuarterLabel a quarter of the
   * height up from the bottom, midLabel at half height and lowerQuarterLabel three quarters up.
   */
  private String topLabel;
  private String upperQuarterLabel;
  private String midLabel;
  private String lowerQuarterLabel;
  private String bottomLabel;
  /**
   * Pixel width of the widest-end axis label, which validateItem moves the plot to the right to
   * make room for.
   */
  private int labelWidth = 0;
  /**
   * Half of plotHeight, set in mode 2, where the zero plane sits at this depth below originY.
   */
  private int halfHeight = 0;
  /**
   * 1 for data with no negatives, 2 for mixed signs and 3 for data with only negatives. When
   * visible is set it keeps the mode from the last call that derived one, starting at 1.
   */
  private int scaleMode = 1;

  /**
   * Stores the colours and area size in inherited fields and keeps the raw x as baseX; the back
   * panel's left edge goes 40 px to its right (20 plus margin), and the width leaves out 40 plus
   * margin. Example: x 10 and gapX 400 give originX 50 and plotWidth 340.
   */
  public BarChart(int originX, int originY, int gapX, int gapY, Color backColor, Color foreColor, int fontSize)
  {
    this.gapX = gapX;
    this.gapY = gapY;
    this.backColor = backColor;
    this.foreColor = foreColor;

    this.originX = (originX + 20 + this.margin);
    this.baseX = originX;
    this.originY = originY;
    this.fontSize = fontSize;
    this.plotWidth = (this.gapX - 40 - this.margin);
    this.plotHeight = (this.gapY - 25 - this.margin);
    // Rounds the height down to a multiple of 6: gapY 300 gives 255, a step of 42 and a height of
    // 252.
    this.tickStep = (this.plotHeight / 6);
    this.plotHeight = (this.tickStep * 6);
  }

  /**
   * Works out the scale mode, axis labels, bar slot and bar lengths that paintFrame, paintModel
   * and findModelAt rely on, so it must run before them. originX, plotWidth, plotHeight and
   * padding start again from the constructor's values, so each call applies the offsets below once.
   * An empty series is refused.
   */
  public boolean validateItem(int itemCount, Series items, String rightLabel, String leftLabel)
  {
    // DataPoint.flag is static and shared by all charts, and it is read once per call. With it at
    // zero, every switch below ends after its own case and every loop covers all points.
    int flag = DataPoint.flag;
    this.itemCount = itemCount;
    this.items = items;
    double[] layoutResult = new double[0];
    int digits = 0;
    // Used only to measure the axis label width further down.
    Font font = new Font(this.fontName, Font.PLAIN, this.fontSize);
    if (this.itemCount <= 0) {
      return false;
    }
    this.originX = (this.baseX + 20 + this.margin);
    this.plotWidth = (this.gapX - 40 - this.margin);
    this.plotHeight = ((this.gapY - 25 - this.margin) / 6 * 6);
    this.padding = 3;
    this.showTitle = false;

    // Leaves a row at the bottom for the x title: 5 + fontSize + 2 px, so 19 px at fontSize 12.
    if (this.xLabel != null) {
      this.plotHeight -= 5 + (this.fontSize + 2);
    }

    // Moves the plot right and narrows it for the vertical y title: 15 + (fontSize + 2) / 2 px, so
    // 22 px at fontSize 12.
    if (this.yLabel != null) {
      this.originX += 15 + (this.fontSize + 2) / 2;
      this.plotWidth -= 15 + (this.fontSize + 2) / 2;
    }

    // Without visible, the range comes from the data; with it, the preset minValue and maxValue
    // are used further down.
    if (!this.visible) {
      // Seeding from the first point lets all-negative and all-positive data find their true
      // extremes.
      if (this.itemCount > 0) {
        this.rangeMax = this.items.points[0].value;
        this.rangeMin = this.rangeMax;
      }
      for (int j = 0; j < this.itemCount; j++) {
        if (this.items.points[j].value > this.rangeMax) {
          this.rangeMax = this.items.points[j].value;
        }
        if (this.items.points[j].value < this.rangeMin) {
          this.rangeMin = this.items.points[j].value;
        }
        if (flag != 0) {
          break;
        }
      }
      // Modes 1 and 3 pin one end of the range to 0, so all-zero data is the only case that would
      // leave no span to divide by. The range 0..4 gives it one.
      if ((this.rangeMax == 0.0D) && (this.rangeMin == 0.0D)) {
        this.rangeMax = 4.0D;
      }
      // 1: no negative values, 2: mixed signs, 3: only negative values
      if ((this.rangeMin >= 0.0D) && (flag == 0)) {
        this.scaleMode = 1;
      }
      else if ((this.rangeMax < 0.0D) && (flag == 0)) {
        this.scaleMode = 3;
      }
      else this.scaleMode = 2;

      switch (this.scaleMode)
      {
      // As read here, computeScale with a count of 5 gives five tick values in slots 0 to 4 and
      // the fraction-digit count in slot 5. The top tick becomes rangeMax.
      case 1:
        this.rangeMin = 0.0D;
        layoutResult = this.layout.computeScale(5, this.rangeMin, this.rangeMax, true, this.marginTop);

        this.rangeMax = layoutResult[4];
        digits = (int)layoutResult[5];

        if (flag == 0) break;
      // A symmetric range around zero: min -30 and max 80 scale 0..80 with a count of 3. Slot 2
      // then holds the top tick and slot 3 the digits, and the bottom becomes the negative of the
      // top.
      case 2:
        this.rangeMax = Math.max(Math.abs(this.rangeMin), Math.abs(this.rangeMax));
        layoutResult = this.layout.computeScale(3, 0.0D, this.rangeMax, true, this.marginTop);

        this.rangeMax = layoutResult[2];
        digits = (int)layoutResult[3];
        if (flag == 0) break;
      // Scales the magnitudes and mirrors them. Min -20 is scaled as 0..20, and if the top tick
      // comes back as 25, the range becomes -25..0.
      case 3:
        this.rangeMax = Math.abs(this.rangeMin);
        this.rangeMin = 0.0D;
        layoutResult = this.layout.computeScale(5, this.rangeMin, this.rangeMax, true, this.marginTop);

        this.rangeMax = 0.0D;
        this.rangeMin = (-layoutResult[4]);
        digits = (int)layoutResult[5];
      }
    }

    // With visible set, the bottom of the range is minValue itself, not a tick, and the top is the
    // fifth tick from minValue to maxValue. scaleMode is not recomputed on this path.
    if ((this.visible) || (flag != 0))
    {
      layoutResult = this.layout.computeScale(5, this.minValue, this.maxValue, false, this.marginTop);

      this.rangeMin = this.minValue;
      this.rangeMax = layoutResult[4];
      digits = (int)layoutResult[5];
    }

    // Setting both the minimum and maximum fraction digits gives every label the same number of
    // decimals, using the default locale's signs, so with 1 digit, 25 shows as 25.0 in English.
    NumberFormat numberFormat = NumberFormat.getInstance();
    numberFormat.setMaximumFractionDigits(digits);
    numberFormat.setMinimumFractionDigits(digits);

    switch (this.scaleMode) {
    // Ticks in slots 0 to 3 go from the bottom up to the three-quarter line. The top label uses
    // rangeMax, which is the slot 4 tick.
    case 1:
      try
      {
        this.bottomLabel = (leftLabel + numberFormat.format(layoutResult[0]) + rightLabel);
        this.upperQuarterLabel = (leftLabel + numberFormat.format(layoutResult[1]) + rightLabel);
        this.midLabel = (leftLabel + numberFormat.format(layoutResult[2]) + rightLabel);
        this.lowerQuarterLabel = (leftLabel + numberFormat.format(layoutResult[3]) + rightLabel);
        this.topLabel = (leftLabel + numberFormat.format(this.rangeMax) + rightLabel);
        break;
      }
      catch (Exception e) {
        if (flag == 0) break;
      }
    // Slot 1 is the middle tick of 0..top, so it gives the quarter lines on either side of zero:
    // with a top of 80 and a middle of 40, the labels read -80, -40, 0, 40, 80.
    case 2:
      try
      {
        this.upperQuarterLabel = (leftLabel + numberFormat.format(-layoutResult[1]) + rightLabel);
        this.midLabel = (leftLabel + numberFormat.format(0L) + rightLabel);
        this.lowerQuarterLabel = (leftLabel + numberFormat.format(layoutResult[1]) + rightLabel);
        this.topLabel = (leftLabel + numberFormat.format(this.rangeMax) + rightLabel);
        this.bottomLabel = (leftLabel + numberFormat.format(-this.rangeMax) + rightLabel);
        break;
      }
      catch (Exception e) {
        if (flag == 0) break;
      }
    // Each label is the negated tick of the mirrored scale, so the bottom shows the most negative
    // value and the top shows rangeMax, which is 0 here.
    case 3:
      try
      {
        this.bottomLabel = (leftLabel + numberFormat.format(this.rangeMin) + rightLabel);
        this.upperQuarterLabel = (leftLabel + numberFormat.format(-layoutResult[3]) + rightLabel);
        this.midLabel = (leftLabel + numberFormat.format(-layoutResult[2]) + rightLabel);
        this.lowerQuarterLabel = (leftLabel + numberFormat.format(-layoutResult[1]) + rightLabel);
        this.topLabel = (leftLabel + numberFormat.format(this.rangeMax) + rightLabel);
      }
      catch (Exception e) {
      }
    }
    // The axis labels are right-aligned to the left of the plot, so the plot moves right by the
    // width of the label at the far end from zero: the top one in modes 1 and 2, the bottom one in
    // mode 3.
    if (this.scaleMode != 3) {
      this.labelWidth = this.layout.stringWidth(this.topLabel, font);
      if (flag != 0) {
        this.labelWidth = this.layout.stringWidth(this.bottomLabel, font);
      }
    }
    else {
      this.labelWidth = this.layout.stringWidth(this.bottomLabel, font);
    }
    this.originX += this.labelWidth;
    this.plotWidth -= this.labelWidth;
    // barSlot is plotWidth divided by itemCount in integer arithmetic; itemCount is positive here.
    // Example: plotWidth 223 and 5 items give a slot of 44, and the 3 left over pixels are dropped.
    this.barSlot = (this.plotWidth / this.itemCount);
    // The cap tests the drawn bar width (slot minus 4 minus both paddings) and rebuilds the slot
    // so the bar comes out at exactly selectedIndex. Example: selectedIndex 30, padding 3, margin 20
    // gives a slot of 30 - 4 - 6 + 20 = 40, and 40 - 4 - 6 = 30. A selectedIndex of 0 turns the cap
    // off.
    if ((this.selectedIndex != 0) && (this.barSlot - 4 - this.padding * 2 > this.selectedIndex)) {
      this.barSlot = (this.selectedIndex - 4 - this.padding * 2 + this.margin);
    }
    // Shrinks the plot to fit the slots exactly, plus 20 px, so that the box's right edge follows
    // the last bar: a slot of 44 and 5 items give a width of 240.
    this.plotWidth = (this.barSlot * this.itemCount + 20);
    // Labels drawn as images skip the overlap test, and they get no second row.
    if (!this.antiAlias) {
      // showLegend is only recomputed at zoomX 1. Otherwise it keeps its earlier value.
      if (this.zoomX == 1) {
        this.showLegend = this.layout.labelsOverlap(this.items, this.itemCount, this.barSlot, this.fontSize);
      }

      // When labels overlap, paintFrame staggers them over two rows, so the plot gives up fontSize
      // + 5 px, and fontSize + 2 more when an x title sits below them. At fontSize 12 that is 17
      // px, or 31 px with an x title.
      if (this.showLegend) {
        this.plotHeight -= this.fontSize + 5;
        if (this.xLabel != null)
          this.plotHeight -= this.fontSize + 2;
      }
    }
    int j;
    switch (this.scaleMode)
    {
    // The length is measured from the zero plane and can be negative: rangeMax 50, halfHeight 120
    // and value -30 give -72. Casting truncates toward zero, and the clamps keep each bar inside
    // its half.
    case 2: this.halfHeight = (this.plotHeight / 2);
      for (j = 0; j < this.itemCount; j++) {
        this.items.points[j].length = ((int)(this.items.points[j].value / this.rangeMax * this.halfHeight));
        if (flag != 0)
        {
          return (this.items.points[j].length & 1) != 0;
        }
        if (this.items.points[j].length > this.halfHeight) {
          this.items.points[j].length = this.halfHeight;
        }
        if (this.items.points[j].length < -this.halfHeight) {
          this.items.points[j].length = (-this.halfHeight);
        }
      }
      break;
    case 3:
      // In mode 3, rangeMax is 0 and rangeMin is negative, so the length is value / |min| ×
      // plotHeight. Example: min -20, plotHeight 240, value -5 gives -60.
      for (j = 0; j < this.itemCount; j++) {
        this.items.points[j].length = ((int)((this.rangeMax + this.items.points[j].value) / (this.rangeMax - this.rangeMin) * this.plotHeight));
        if (flag != 0)
        {
          return (this.items.points[j].length & 1) != 0;
        }
        if (this.items.points[j].length > this.plotHeight) {
          this.items.points[j].length = this.plotHeight;
        }
      }
      break;
    // The length is measured from the bottom: range 0..100, plotHeight 240 and value 37.5 give 90.
    // Only the top is clamped, so a value below a preset minValue gives a negative length, and
    // paintFrame does not paint that bar.
    case 1:
      for (j = 0; j < this.itemCount; j++) {
        this.items.points[j].length = ((int)((this.items.points[j].value - this.rangeMin) / (this.rangeMax - this.rangeMin) * this.plotHeight));
        if (flag != 0)
        {
          return (this.items.points[j].length & 1) != 0;
        }
        if (this.items.points[j].length > this.plotHeight) {
          this.items.points[j].length = this.plotHeight;
        }
      }
    }

    return true;
  }

  /**
   * Draws the whole chart from the state that validateItem left: the frame and guides, the axis
   * labels, the bars of the current scale mode, the category labels, the title and the legend.
   */
  public void paintFrame(Graphics g)
  {
    int flag = DataPoint.flag;
    Font font = new Font(this.fontName, Font.PLAIN, this.fontSize);

    g.setFont(font);
    // gridColor is used for every line of the frame. The labels switch to foreColor.
    g.setColor(this.gridColor);

    if (this.locked) {
      g.drawRect(this.originX, this.originY, this.plotWidth, this.plotHeight);

      g.drawRect(this.originX + 1, this.originY + 1, this.plotWidth - 2, this.plotHeight - 2);

      g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin + 1, this.originY + this.margin, this.originX - this.margin + 1, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin, this.originY + this.margin + this.plotHeight, this.originX - this.margin + this.plotWidth, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin, this.originY + this.margin + this.plotHeight - 1, this.originX - this.margin + this.plotWidth, this.originY + this.margin + this.plotHeight - 1);

      g.drawLine(this.originX, this.originY, this.originX - this.margin, this.originY + this.margin);
      g.drawLine(this.originX + 1, this.originY, this.originX + 1 - this.margin, this.originY + this.margin);

      g.drawLine(this.originX, this.originY + this.plotHeight, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX + 1, this.originY + this.plotHeight, this.originX + 1 - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX + this.plotWidth, this.originY + this.plotHeight, this.originX - this.margin + this.plotWidth, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - 1 + this.plotWidth, this.originY + this.plotHeight, this.originX - 1 - this.margin + this.plotWidth, this.originY + this.margin + this.plotHeight);

      // 6 px ticks hang below the two front floor corners. 6 px ticks point left from the front
      // axis at the five label levels.
      g.drawLine(this.originX - this.margin, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX + 1 - this.margin, this.originY + this.plotHeight + this.margin + 6, this.originX + 1 - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX + this.plotWidth - this.margin, this.originY + this.plotHeight + this.margin + 6, this.originX + this.plotWidth - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX + 1 + this.plotWidth - this.margin, this.originY + this.plotHeight + this.margin + 6, this.originX + 1 + this.plotWidth - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.plotHeight + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin - 6, this.originY - 1 + this.plotHeight + this.margin, this.originX - this.margin, this.originY - 1 + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin + this.plotHeight / 4, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4);

      g.drawLine(this.originX - this.margin - 6, this.originY + 1 + this.margin + this.plotHeight / 4, this.originX - this.margin, this.originY + 1 + this.margin + this.plotHeight / 4);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin + this.plotHeight / 2, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 2);

      g.drawLine(this.originX - this.margin - 6, this.originY - 1 + this.margin + this.plotHeight / 2, this.originX - this.margin, this.originY - 1 + this.margin + this.plotHeight / 2);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin + this.plotHeight / 4 * 3, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4 * 3);

      g.drawLine(this.originX - this.margin - 6, this.originY + 1 + this.margin + this.plotHeight / 4 * 3, this.originX - this.margin, this.originY + 1 + this.margin + this.plotHeight / 4 * 3);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin);

      g.drawLine(this.originX - this.margin - 6, this.originY + 1 + this.margin, this.originX - this.margin, this.originY + 1 + this.margin);

      // The left wall diagonals and the back panel lines at 1/4, 1/2 and 3/4 of the height match
      // the levels of the axis labels.
      g.drawLine(this.originX, this.originY + this.plotHeight / 4, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4);

      g.drawLine(this.originX + 1, this.originY + this.plotHeight / 4, this.originX + 1 - this.margin, this.originY + this.margin + this.plotHeight / 4);

      g.drawLine(this.originX, this.originY + this.plotHeight / 4 * 3, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4 * 3);

      g.drawLine(this.originX + 1, this.originY + this.plotHeight / 4 * 3, this.originX + 1 - this.margin, this.originY + this.margin + this.plotHeight / 4 * 3);

      g.drawLine(this.originX, this.originY + this.plotHeight / 4, this.originX + this.plotWidth, this.originY + this.plotHeight / 4);

      g.drawLine(this.originX, this.originY + 1 + this.plotHeight / 4, this.originX + this.plotWidth, this.originY + 1 + this.plotHeight / 4);

      g.drawLine(this.originX, this.originY + this.plotHeight / 4 * 3, this.originX + this.plotWidth, this.originY + this.plotHeight / 4 * 3);

      g.drawLine(this.originX, this.originY + 1 + this.plotHeight / 4 * 3, this.originX + this.plotWidth, this.originY + 1 + this.plotHeight / 4 * 3);

      g.drawLine(this.originX, this.originY + this.plotHeight / 2, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 2);

      g.drawLine(this.originX + 1, this.originY + this.plotHeight / 2, this.originX + 1 - this.margin, this.originY + this.margin + this.plotHeight / 2);

      g.drawLine(this.originX, this.originY + this.plotHeight / 2, this.originX + this.plotWidth, this.originY + this.plotHeight / 2);

      g.drawLine(this.originX, this.originY + 1 + this.plotHeight / 2, this.originX + this.plotWidth, this.originY + 1 + this.plotHeight / 2);
    }
    // Without locked, the same frame is drawn once, with 1 px lines.
    if ((!this.locked) || (flag != 0))
    {
      g.drawRect(this.originX, this.originY, this.plotWidth, this.plotHeight);
      g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin, this.originY + this.margin + this.plotHeight, this.originX - this.margin + this.plotWidth, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX, this.originY, this.originX - this.margin, this.originY + this.margin);

      g.drawLine(this.originX, this.originY + this.plotHeight, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX + this.plotWidth, this.originY + this.plotHeight, this.originX - this.margin + this.plotWidth, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX + this.plotWidth - this.margin, this.originY + this.plotHeight + this.margin + 6, this.originX + this.plotWidth - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.plotHeight + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin + this.plotHeight / 4, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin + this.plotHeight / 2, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 2);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin + this.plotHeight / 4 * 3, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4 * 3);

      g.drawLine(this.originX - this.margin - 6, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin);

      g.drawLine(this.originX, this.originY + this.plotHeight / 4, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4);

      g.drawLine(this.originX, this.originY + this.plotHeight / 4 * 3, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 4 * 3);

      g.drawLine(this.originX, this.originY + this.plotHeight / 4, this.originX + this.plotWidth, this.originY + this.plotHeight / 4);

      g.drawLine(this.originX, this.originY + this.plotHeight / 4 * 3, this.originX + this.plotWidth, this.originY + this.plotHeight / 4 * 3);

      g.drawLine(this.originX, this.originY + this.plotHeight / 2, this.originX - this.margin, this.originY + this.margin + this.plotHeight / 2);

      g.drawLine(this.originX, this.originY + this.plotHeight / 2, this.originX + this.plotWidth, this.originY + this.plotHeight / 2);
    }

    // Each axis label ends 15 px left of the front axis, with its baseline 3 px below its level.
    // With originX 100, margin 20 and a label 30 px wide, it starts at x 35.
    g.setColor(this.foreColor);
    g.drawString(this.bottomLabel, this.originX - 15 - this.margin - this.layout.stringWidth(this.bottomLabel, font), this.originY + this.margin + this.plotHeight + 3);

    g.drawString(this.upperQuarterLabel, this.originX - 15 - this.margin - this.layout.stringWidth(this.upperQuarterLabel, font), this.originY + this.margin + this.plotHeight / 4 * 3 + 3);

    g.drawString(this.midLabel, this.originX - 15 - this.margin - this.layout.stringWidth(this.midLabel, font), this.originY + this.margin + this.plotHeight / 2 + 3);

    g.drawString(this.lowerQuarterLabel, this.originX - 15 - this.margin - this.layout.stringWidth(this.lowerQuarterLabel, font), this.originY + this.margin + this.plotHeight / 4 + 3);

    g.drawString(this.topLabel, this.originX - 15 - this.margin - this.layout.stringWidth(this.topLabel, font), this.originY + this.margin + 3);

    // This changes the padding field itself, not a local copy. Every later barWidth, bar offset
    // and slot cap in paintModel then uses 1 instead of 3, until validateItem sets 3 again.
    if (this.barSlot < 25) {
      this.padding = 1;
    }

    // depth of the 3D offset and width of a single bar
    int depth = this.margin - this.tickLength;
    // With the defaults, depth is 20 - 6 = 14. A slot of 44 with padding 3 gives a bar 34 px wide,
    // and a slot of 24 with padding 1 gives 18.
    int barWidth = this.barSlot - 4 - this.padding * 2;
    boolean interrupted = false;

    switch (this.scaleMode) {
    case 1:
      for (int idx = 0; idx < this.itemCount; idx++) {
        int barHeight = this.items.points[idx].length;
        // Slot idx starts at originX + barSlot * idx, and the bar starts 5 px left of that:
        // originX 100, a slot of 44 and idx 2 give x 183.
        int barX = this.originX + this.barSlot * idx - 5;
        // The front face is pushed depth + padding below the back panel's floor line, so its
        // bottom lands at originY + plotHeight + depth + padding. With originY 10, plotHeight 240,
        // a length of 90, depth 14 and padding 3, the top is at 177 and the bottom at 267.
        int barY = this.originY + this.plotHeight - barHeight + depth + this.padding;

        // xsTop and ysTop outline the bar's right-hand face, which is filled darker. xsSide and
        // ysSide outline its top face, which is filled brighter. Both run depth px up and to the
        // right from the front face.
        int[] xsTop = { barX + barWidth, barX + barWidth + depth, barX + barWidth + depth, barX + barWidth };

        int[] ysTop = { barY, barY - depth, this.originY + this.plotHeight + this.padding, this.originY + this.plotHeight + depth + this.padding };

        int[] xsSide = { barX + depth, barX, barX + barWidth, barX + barWidth + depth };

        int[] ysSide = { barY - depth, barY, barY, barY - depth };

        g.setColor(this.gridColor);
        if (flag != 0) {
          interrupted = true;
          break;
        }
        // From the second slot on, a divider is drawn at originX + barSlot * idx + 5: a vertical
        // line on the back panel, a diagonal across the floor and a 6 px tick below the front
        // edge.
        if (idx != 0) {
          if (this.locked) {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 + this.barSlot * idx + 5, this.originY);
          }
          else
          {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);
          }
        }

        Color color = null;

        if (this.items.points[idx].color == null)
          color = this.barColor;
        else {
          color = this.items.points[idx].color;
        }

        // Hidden points get neither paint nor a hit box. A point below minValue is not painted,
        // but it still gets a hit box.
        if (!this.items.points[idx].hidden) {
          if (this.items.points[idx].value >= this.minValue)
          {
            g.setColor(color);
            g.fillRect(barX, barY, barWidth, barHeight);
            g.setColor(color.darker());
            g.fillPolygon(xsTop, ysTop, 4);
            g.setColor(color.brighter());
            g.fillPolygon(xsSide, ysSide, 4);
          }

          // The hit box covers only the front face rectangle, not the shaded faces.
          if (!this.showTitle) {
            this.items.points[idx].x1 = barX;
            this.items.points[idx].y1 = barY;
            this.items.points[idx].x2 = (barX + barWidth);
            this.items.points[idx].y2 = (barY + barHeight);
          }
        }
      }

      break;
    case 2:
    {
      // Mode 2 bars grow up or down from the zero plane at halfHeight. heavyAxis doubles the
      // zero-plane lines when locked is set.
      boolean heavyAxis = this.locked;
      for (int idx = 0; idx < this.itemCount; idx++) {
        int barHeight = this.items.points[idx].length;
        if (flag != 0) {
          heavyAxis = barHeight != 0;
          break;
        }
        int barX = this.originX + this.barSlot * idx - 5;
        int barY = this.originY + this.halfHeight - barHeight + depth + this.padding;

        int[] xsTop = { barX + barWidth, barX + barWidth + depth, barX + barWidth + depth, barX + barWidth };

        int[] ysTop = { barY, barY - depth, this.originY + this.halfHeight + this.padding, this.originY + this.halfHeight + depth + this.padding };
        // ysTop is built before this swap, so the right face of a negative bar runs from the zero
        // plane down to the bar's lower end. The front face and the top face are then placed at
        // the zero plane, with the height made positive.
        if (barHeight < 0) {
          barY = this.originY + this.halfHeight + depth + this.padding;
          barHeight = Math.abs(barHeight);
        }

        int[] xsSide = { barX + depth, barX, barX + barWidth, barX + barWidth + depth };

        int[] ysSide = { barY - depth, barY, barY, barY - depth };

        g.setColor(this.gridColor);
        if (idx != 0) {
          if (this.locked) {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 + this.barSlot * idx + 5, this.originY);
          }
          else
          {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);
          }
        }

        Color color = null;

        if (this.items.points[idx].color == null)
          color = this.barColor;
        else {
          color = this.items.points[idx].color;
        }

        if (!this.items.points[idx].hidden) {
          // In modes 2 and 3 the minValue test only applies when visible is set. Mode 1 always
          // applies it.
          if ((!this.visible) || (this.items.points[idx].value >= this.minValue))
          {
            g.setColor(color);
            g.fillRect(barX, barY, barWidth, barHeight);
            g.setColor(color.darker());
            g.fillPolygon(xsTop, ysTop, 4);
            g.setColor(color.brighter());
            g.fillPolygon(xsSide, ysSide, 4);
          }

          if (!this.showTitle) {
            this.items.points[idx].x1 = barX;
            this.items.points[idx].y1 = barY;
            this.items.points[idx].x2 = (barX + barWidth);
            this.items.points[idx].y2 = (barY + barHeight);
          }
        }

        g.setColor(this.gridColor);

        // After each bar except the last, a divider is drawn across the zero plane at the next
        // slot's edge.
        if (idx != this.itemCount - 1) {
          if (this.locked) {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY + this.plotHeight / 2, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin + this.plotHeight / 2);

            g.drawLine(this.originX + 1 + this.barSlot * (idx + 1) + 5, this.originY + this.plotHeight / 2, this.originX + 1 - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin + this.plotHeight / 2);
          }
          else
          {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY + this.plotHeight / 2, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin + this.plotHeight / 2);
          }
        }
      }
      if ((flag == 0) || (this.itemCount <= 0)) {
        g.setColor(this.gridColor);
      }
      // Draws the front edge of the zero plane and its diagonal at the right wall, doubled when
      // locked is set.
      if (heavyAxis)
      {
        g.drawLine(this.originX - this.margin, this.originY + this.plotHeight / 2 + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.plotHeight / 2 + this.margin);

        g.drawLine(this.originX - this.margin, this.originY - 1 + this.plotHeight / 2 + this.margin, this.originX + this.plotWidth - this.margin, this.originY - 1 + this.plotHeight / 2 + this.margin);

        g.drawLine(this.originX + this.plotWidth, this.originY + this.plotHeight / 2, this.originX + this.plotWidth - this.margin, this.originY + this.margin + this.plotHeight / 2);

        g.drawLine(this.originX - 1 + this.plotWidth, this.originY + this.plotHeight / 2, this.originX - 1 + this.plotWidth - this.margin, this.originY + this.margin + this.plotHeight / 2);

        if (flag == 0) break;
      }
      g.drawLine(this.originX - this.margin, this.originY + this.plotHeight / 2 + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.plotHeight / 2 + this.margin);

      g.drawLine(this.originX + this.plotWidth, this.originY + this.plotHeight / 2, this.originX + this.plotWidth - this.margin, this.originY + this.margin + this.plotHeight / 2);

      if (flag == 0) break;
    }
    case 3:
    {
      // Mode 3 bars hang down from the top plane at originY, where rangeMax is 0.
      boolean heavyAxis = this.locked;
      for (int idx = 0; idx < this.itemCount; idx++) {
        if (flag != 0) {
          heavyAxis = false;
          break;
        }
        int barHeight = this.items.points[idx].length;
        int barX = this.originX + this.barSlot * idx - 5;
        // The length is zero or negative here, so barY lies below the top plane, and ysTop gives a
        // right face from the top down to the bar's end. Then the front face starts at the top
        // plane with the length made positive.
        int barY = this.originY - barHeight + depth + this.padding;

        int[] xsTop = { barX + barWidth, barX + barWidth + depth, barX + barWidth + depth, barX + barWidth };

        int[] ysTop = { barY, barY - depth, this.originY + this.padding, this.originY + depth + this.padding };

        barHeight = Math.abs(barHeight);
        barY = this.originY + depth + this.padding;

        int[] xsSide = { barX + depth, barX, barX + barWidth, barX + barWidth + depth };

        int[] ysSide = { barY - depth, barY, barY, barY - depth };

        g.setColor(this.gridColor);
        if (idx != 0) {
          if (this.locked) {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 + this.barSlot * idx + 5, this.originY);
          }
          else
          {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);
          }
        }

        Color color = null;

        if (this.items.points[idx].color == null)
          color = this.barColor;
        else {
          color = this.items.points[idx].color;
        }

        if (!this.items.points[idx].hidden) {
          if ((!this.visible) || (this.items.points[idx].value >= this.minValue))
          {
            g.setColor(color);
            g.fillRect(barX, barY, barWidth, barHeight);
            g.setColor(color.darker());
            g.fillPolygon(xsTop, ysTop, 4);
            g.setColor(color.brighter());
            g.fillPolygon(xsSide, ysSide, 4);
          }

          if (!this.showTitle) {
            this.items.points[idx].x1 = barX;
            this.items.points[idx].y1 = barY;
            this.items.points[idx].x2 = (barX + barWidth);
            this.items.points[idx].y2 = (barY + barHeight);
          }
        }

        g.setColor(this.gridColor);

        // After each bar except the last, a divider is drawn across the top plane, where the bars
        // hang from.
        if (idx != this.itemCount - 1) {
          if (this.locked) {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin);

            g.drawLine(this.originX + 1 + this.barSlot * (idx + 1) + 5, this.originY, this.originX + 1 - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin);
          }
          else {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin);
          }
        }
      }
      g.setColor(this.gridColor);
      // Draws the top plane's front edge and its diagonal at the right wall, doubled when locked
      // is set.
      if (heavyAxis)
      {
        g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

        g.drawLine(this.originX - this.margin, this.originY + 1 + this.margin, this.originX + this.plotWidth - this.margin, this.originY + 1 + this.margin);

        g.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

        g.drawLine(this.originX + 1 + this.plotWidth, this.originY, this.originX + 1 + this.plotWidth - this.margin, this.originY + this.margin);

        if (flag == 0) break;
      }
      g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

      g.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

      break;
    }
    }

    if (!interrupted) {
      g.setColor(this.foreColor);
    }

    // The category labels sit below the front floor edge, in the same foreColor as the axis
    // labels.
    if ((flag == 0) || (this.itemCount <= 0)) {
      boolean upperRow = true;
      Image image;
      for (int idx = 0; idx < this.itemCount; idx++) {
        // Without antiAlias the labels are text, with an optional second row. With it they are
        // images made by the layout helper.
        if (!this.antiAlias)
        {
          if (this.items.points[idx].label != null) {
            if (!this.showLegend) {
              // Labels are centred on the bar with the help of halfStringWidth. The second row, used
              // when staggered, is fontSize + 5 px lower.
              g.drawString(this.items.points[idx].label, this.originX + this.barSlot * idx + barWidth / 2 - 10 - this.layout.halfStringWidth(this.items.points[idx].label, font), this.originY + this.plotHeight + this.margin + 20);
            }
            else if (upperRow) {
              g.drawString(this.items.points[idx].label, this.originX + this.barSlot * idx + barWidth / 2 - 10 - this.layout.halfStringWidth(this.items.points[idx].label, font), this.originY + this.plotHeight + this.margin + 20);
            }
            else {
              g.drawString(this.items.points[idx].label, this.originX + this.barSlot * idx + barWidth / 2 - 10 - this.layout.halfStringWidth(this.items.points[idx].label, font), this.originY + this.plotHeight + this.margin + 25 + this.fontSize);
            }
          }

          // The row flips for every item, even one without a label, so even indexes use the upper
          // row and odd indexes the lower one.
          upperRow = (!upperRow);
        }
        else {
          if (this.items.points[idx].label != null) {
            // An image is placed using half the font size rather than half the text width, with
            // its top 10 px below the front edge. An image that comes back null is skipped.
            image = this.layout.createLabelImage(this.items.points[idx].label, font, true, this.foreColor, this.backColor);

            if (image != null) {
              g.drawImage(image, this.originX + this.barSlot * idx + barWidth / 2 - 10 - this.fontSize / 2, this.originY + this.plotHeight + this.margin + 10, null);
            }

            image = null;
          }
        }
      }

      // The title and the legend go on after the bars and labels, so they are drawn over them.
      paintTitle(g);
      this.layout.paintLegend(g, this);
    }
    // Hit boxes (x1..y2) are written only while showTitle is false. Setting it here keeps the
    // boxes from the first full paint after validateItem, and later paints leave them as they are.
    this.showTitle = true;

    // With debugMode set, each paint adds one to the static DataPoint.flag, which every chart
    // shares. A nonzero value then sends the branches that test it, in all methods here, down
    // their other paths.
    if (debugMode) {
      flag += 1; DataPoint.flag = flag;
    }
  }

  /**
   * Repaints the bars with model in titleColor and the other points in their normal colours,
   * without the axis labels, category labels, title or legend. It uses the current padding field,
   * so it must follow paintFrame: called before it at a slot under 25, its bars would be 4 px
   * wider than the ones paintFrame draws.
   */
  public void paintModel(Graphics g, DataPoint model)
  {
    int flag = DataPoint.flag;
    // The local copy starts as the default fill, and each point then picks its own fill.
    Color barColor = this.barColor;
    int depth = this.margin - this.tickLength;
    int barWidth = this.barSlot - 4 - this.padding * 2;

    switch (this.scaleMode) {
    case 1:
      for (int idx = 0; idx < this.itemCount; idx++) {
        // while the flag is set, the point's own colour is used
        if ((this.items.points[idx] == model) && (flag == 0))
          barColor = this.titleColor;
        else if ((this.items.points[idx].color == null) && (flag == 0))
          barColor = this.barColor;
        else {
          barColor = this.items.points[idx].color;
        }

        // The geometry and the two shaded faces match mode 1 in paintFrame, so the repainted bar
        // covers the same pixels.
        int barHeight = this.items.points[idx].length;
        int barX = this.originX + this.barSlot * idx - 5;
        int barY = this.originY + this.plotHeight - barHeight + depth + this.padding;

        int[] xsTop = { barX + barWidth, barX + barWidth + depth, barX + barWidth + depth, barX + barWidth };

        int[] ysTop = { barY, barY - depth, this.originY + this.plotHeight + this.padding, this.originY + this.plotHeight + depth + this.padding };

        int[] xsSide = { barX + depth, barX, barX + barWidth, barX + barWidth + depth };

        int[] ysSide = { barY - depth, barY, barY, barY - depth };

        // Uses the same filter as paintFrame's mode 1, so a bar that was never painted is not
        // painted now.
        if ((!this.items.points[idx].hidden) && (this.items.points[idx].value >= this.minValue))
        {
          g.setColor(barColor);
          g.fillRect(barX, barY, barWidth, barHeight);
          g.setColor(barColor.darker());
          g.fillPolygon(xsTop, ysTop, 4);
          g.setColor(barColor.brighter());
          g.fillPolygon(xsSide, ysSide, 4);
        }

        if (flag != 0) break;
      }
      if ((flag == 0) || (this.itemCount <= 0)) break;
    case 2:
      for (int idx = 0; idx < this.itemCount; idx++) {
        if (flag != 0) {
          break;
        }
        // Compared by identity, so only that exact DataPoint object is highlighted, and an equal
        // copy is not.
        if (this.items.points[idx] == model) {
          barColor = this.titleColor;
        }
        else {
          if (this.items.points[idx].color == null)
            barColor = this.barColor;
          else {
            barColor = this.items.points[idx].color;
          }
        }

        int barHeight = this.items.points[idx].length;
        int barX = this.originX + this.barSlot * idx - 5;
        // The same zero-plane geometry as paintFrame's mode 2, including the swap for negative
        // lengths below.
        int barY = this.originY + this.halfHeight - barHeight + depth + this.padding;

        int[] xsTop = { barX + barWidth, barX + barWidth + depth, barX + barWidth + depth, barX + barWidth };

        int[] ysTop = { barY, barY - depth, this.originY + this.halfHeight + this.padding, this.originY + this.halfHeight + depth + this.padding };
        if (barHeight < 0) {
          barY = this.originY + this.halfHeight + depth + this.padding;
          barHeight = Math.abs(barHeight);
        }

        int[] xsSide = { barX + depth, barX, barX + barWidth, barX + barWidth + depth };

        int[] ysSide = { barY - depth, barY, barY, barY - depth };

        if ((!this.items.points[idx].hidden) && ((!this.visible) || (this.items.points[idx].value >= this.minValue)))
        {
          g.setColor(barColor);
          g.fillRect(barX, barY, barWidth, barHeight);
          g.setColor(barColor.darker());
          g.fillPolygon(xsTop, ysTop, 4);
          g.setColor(barColor.brighter());
          g.fillPolygon(xsSide, ysSide, 4);
        }

        // The zero-plane dividers are redrawn after each bar, because the repainted bar covers
        // them.
        g.setColor(this.gridColor);

        if (idx != this.itemCount - 1) {
          if (this.locked) {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY + this.plotHeight / 2, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin + this.plotHeight / 2);

            g.drawLine(this.originX + 1 + this.barSlot * (idx + 1) + 5, this.originY + this.plotHeight / 2, this.originX + 1 - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin + this.plotHeight / 2);
          }
          else
          {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY + this.plotHeight / 2, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin + this.plotHeight / 2);
          }
        }
      }
      if ((flag == 0) || (this.itemCount <= 0)) {
        g.setColor(this.gridColor);
      }
      // Redraws the zero plane's front edge over the repainted bars, doubled when locked is set.
      if (this.locked)
      {
        g.drawLine(this.originX - this.margin, this.originY + this.plotHeight / 2 + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.plotHeight / 2 + this.margin);

        g.drawLine(this.originX - this.margin, this.originY - 1 + this.plotHeight / 2 + this.margin, this.originX + this.plotWidth - this.margin, this.originY - 1 + this.plotHeight / 2 + this.margin);

        if (flag == 0) {
          break;
        }
      }
      g.drawLine(this.originX - this.margin, this.originY + this.plotHeight / 2 + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.plotHeight / 2 + this.margin);

      if (flag == 0) {
        break;
      }
    case 3:
      for (int idx = 0; idx < this.itemCount; idx++) {
        if (flag != 0) {
          break;
        }
        if (this.items.points[idx] == model)
          barColor = this.titleColor;
        else if (this.items.points[idx].color == null)
          barColor = this.barColor;
        else {
          barColor = this.items.points[idx].color;
        }

        int barHeight = this.items.points[idx].length;
        int barX = this.originX + this.barSlot * idx - 5;
        // Bars hang from the top plane as in paintFrame's mode 3. The right face is built from the
        // negative length before the swap.
        int barY = this.originY - barHeight + depth + this.padding;

        int[] xsTop = { barX + barWidth, barX + barWidth + depth, barX + barWidth + depth, barX + barWidth };

        int[] ysTop = { barY, barY - depth, this.originY + this.padding, this.originY + depth + this.padding };

        barHeight = Math.abs(barHeight);
        barY = this.originY + depth + this.padding;

        int[] xsSide = { barX + depth, barX, barX + barWidth, barX + barWidth + depth };

        int[] ysSide = { barY - depth, barY, barY, barY - depth };

        // In mode 3 the wall, floor and tick dividers are redrawn before each bar, in the same
        // order as in paintFrame.
        g.setColor(this.gridColor);
        if (idx != 0) {
          if (this.locked) {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);

            g.drawLine(this.originX + 1 + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + 1 + this.barSlot * idx + 5, this.originY);
          }
          else
          {
            g.drawLine(this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.plotHeight + this.margin + 6, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX - this.margin + this.barSlot * idx + 5, this.originY + this.margin + this.plotHeight);

            g.drawLine(this.originX + this.barSlot * idx + 5, this.originY + this.plotHeight, this.originX + this.barSlot * idx + 5, this.originY);
          }
        }

        if ((!this.items.points[idx].hidden) && ((!this.visible) || (this.items.points[idx].value >= this.minValue)))
        {
          g.setColor(barColor);
          g.fillRect(barX, barY, barWidth, barHeight);
          g.setColor(barColor.darker());
          g.fillPolygon(xsTop, ysTop, 4);
          g.setColor(barColor.brighter());
          g.fillPolygon(xsSide, ysSide, 4);
        }

        g.setColor(this.gridColor);

        if (idx != this.itemCount - 1) {
          if (this.locked) {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin);

            g.drawLine(this.originX + 1 + this.barSlot * (idx + 1) + 5, this.originY, this.originX + 1 - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin);
          }
          else
          {
            g.drawLine(this.originX + this.barSlot * (idx + 1) + 5, this.originY, this.originX - this.margin + this.barSlot * (idx + 1) + 5, this.originY + this.margin);
          }
        }
      }
      if ((flag == 0) || (this.itemCount <= 0)) {
        g.setColor(this.gridColor);
      }
      // Redraws the top plane's front edge and its diagonal at the right wall, doubled when locked
      // is set.
      if (this.locked)
      {
        g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

        g.drawLine(this.originX - this.margin, this.originY - 1 + this.margin, this.originX + this.plotWidth - this.margin, this.originY - 1 + this.margin);

        g.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

        g.drawLine(this.originX + 1 + this.plotWidth, this.originY, this.originX + 1 + this.plotWidth - this.margin, this.originY + this.margin);

        if (flag == 0) {
          break;
        }
      }
      g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

      g.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth - this.margin, this.originY + this.margin);

      break;
    }
  }

  /**
   * Returns the first point, in index order, that is not hidden and whose stored front-face box
   * contains (x, y), with all edges included. A bar box 183..217 wide matches x 217. The boxes
   * come from the first paintFrame after validateItem, so a call made in between sees the points'
   * earlier boxes. No match gives null.
   */
  public DataPoint findModelAt(int x, int y)
  {
    for (int i = 0; i < this.itemCount; i++) {
      if ((!this.items.points[i].hidden) && (x >= this.items.points[i].x1) && (x <= this.items.points[i].x2) && (y >= this.items.points[i].y1) && (y <= this.items.points[i].y2))
      {
        return this.items.points[i];
      }
      if (DataPoint.flag != 0) break;
    }
    return null;
  }

  /**
   * The title font is bold, two points larger than the body text.
   */
  public void paintTitle(Graphics g) {
    Font font = new Font(this.fontName, Font.BOLD, this.fontSize + 2);
    g.setFont(font);
    g.setColor(this.foreColor);

    // The x title is centred over plotWidth, starting from the front-left axis. With image labels
    // it goes under them, at plotHeight + margin + labelOffset + fontSize + 17 below originY, so
    // 29 px plus labelOffset past the front edge at fontSize 12. Otherwise it goes at originY +
    // gapY, the bottom of the chart's area.
    if (this.xLabel != null) {
      if (this.antiAlias) {
        g.drawString(this.xLabel, this.originX - this.margin + this.layout.centerOffset(this.xLabel, font, this.plotWidth), this.originY + this.plotHeight + this.margin + this.labelOffset + (this.fontSize + 17));
      }
      if ((!this.antiAlias) || (DataPoint.flag != 0)) {
        g.drawString(this.xLabel, this.originX - this.margin + this.layout.centerOffset(this.xLabel, font, this.plotWidth), this.originY + this.gapY);
      }
    }

    // The vertical y title starts 5 px right of baseX, inside the space validateItem reserved for
    // it, and runs down from the front top edge across plotHeight.
    if (this.yLabel != null)
      this.layout.drawVerticalString(this.baseX + 5, this.originY + this.margin, g, this.yLabel, this.fontSize + 2, this.plotHeight);
  }

  /**
   * Replaces the default bar fill that paintFrame and paintModel use for points with no colour of
   * their own. Points that carry their own colour are not affected.
   */
  public void setTextColor(Color textColor)
  {
    this.barColor = textColor;
  }
}
