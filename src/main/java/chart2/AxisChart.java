/*
 * Lays out and paints a line chart whose categories are evenly spaced along X and whose values are
 * read against seven labels on the right edge. validateSeries must run first: it finds the value
 * range, picks one of three scale modes, builds the seven label strings, sizes the plot and stores
 * each point's pixelY. paintFrame then uses those shared fields to draw the grid, the series
 * lines, borders, ticks, labels, optional markers, the title and the legend. While painting it
 * records each point's hit box, which paintModel uses to highlight a point and findModelAt uses to
 * find the point under the mouse.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

public class AxisChart extends LegendPanel {

    /**
     * Left edge of the plot in pixels. validateSeries resets it to startX and then moves it right
     * by half the width of the first category label.
     */
    private int originX = 0;
    /**
     * Top of the plot. Every grid line, label baseline and point y is an offset from it.
     */
    private int originY = 0;
    /**
     * The constructor's x origin, kept so each validateSeries call can restore originX; paintTitle
     * also uses it to place the vertical yLabel.
     */
    private int startX = 0;
    /**
     * Always stepX * (itemCount - 1), so the last category lands exactly on the right border and
     * any remainder from the integer division is dropped.
     */
    private int totalWidth = 0;
    private int stepX = 0;
    /**
     * Width left for the plot after room is taken for yLabel, half the first category label and
     * the value labels on the right.
     */
    private int availableWidth = 0;
    /**
     * Kept a multiple of 6 so that the six horizontal bands all have the same height, stepY.
     */
    private int plotHeight = 0;
    /**
     * In scale mode 2 only rangeMax is used for mapping, and the axis runs from -rangeMax to
     * +rangeMax.
     */
    private double rangeMax = 0.0D;
    private double rangeMin = 0.0D;
    /**
     * When true, the next visible point is not joined to the previous one in the non-active line
     * mode; it is set at the start of each series and at each null point.
     */
    private boolean seriesStarted = false;
    /**
     * Set once the first visible point has seeded rangeMin and rangeMax during the range scan.
     */
    private boolean hasValues = false;
    private int stepY = 0;
    /**
     * Half the side of a marker square and of a point's hit box.
     */
    private int pointRadius = 4;
    /**
     * Pixel width of the value label that was measured: the top label, or the bottom label in mode
     * 3.
     */
    private int labelWidth = 0;
    private int maxLabelWidth = 0;
    /**
     * 1 means no negative values (zero at the bottom), 2 means mixed signs (zero in the middle), 3
     * means only negative values (zero at the top).
     */
    private int scaleMode = 1;
    /**
     * The seven value labels, from topLabel down to bottomLabel, are drawn at the seven horizontal
     * grid positions to the right of the plot.
     */
    private String topLabel;
    private String secondLabel;
    private String thirdLabel;
    private String fourthLabel;
    private String fifthLabel;
    private String sixthLabel;
    private String bottomLabel;

    /**
     * gapX and gapY give the size of the whole chart area. Ten pixels of width and thirty of
     * height are held back for borders and labels, and the plot starts ten pixels below the given
     * y.
     */
    public AxisChart(int originX, int originY, int gapX, int gapY, Color backColor, Color foreColor, int fontSize) {
        this.gapX = gapX;
        this.gapY = gapY;
        this.backColor = backColor;
        this.foreColor = foreColor;
        this.originX = originX;
        this.startX = originX;
        this.originY = originY + 10;
        this.fontSize = fontSize;
        this.availableWidth = this.gapX - 10;
        this.plotHeight = this.gapY - 30;
    }

    /**
     * Returns false without changing the layout when there are fewer than two categories;
     * otherwise it sets range, labels, layout and each point's pixelY and returns true. The paths
     * described in these comments are the ones taken when DataPoint.flag, copied below, is zero.
     */
    public boolean validateSeries(int itemCount, DataSet series, String unit, String prefix) {
        int flag = DataPoint.flag;
        this.itemCount = itemCount;
        this.series = series;
        double[] scale = new double[0];
        int decimalPlaces = 0;

        System.out.println(toggleChars("").concat(String.valueOf(String.valueOf(dirty))));
        // With one category, itemCount - 1 would be zero in the stepX division further down.
        if (this.itemCount < 2) {
            return false;
        }
        Font font = new Font(fontName, Font.PLAIN, fontSize);
        // Each call starts again from the constructor's layout and an empty range.
        originX = startX;
        availableWidth = gapX - 10;
        plotHeight = gapY - 30;
        hasValues = false;
        maxLabelWidth = 0;
        // Clearing showTitle makes the next paintFrame record fresh hit boxes for the new layout.
        showTitle = false;
        // Room for the bold x title, which paintTitle draws at fontSize + 2: one line of that
        // height plus a 5 px gap.
        if (xLabel != null) {
            plotHeight -= 5 + (fontSize + 2);
        }

        // Room for the vertical y title that paintTitle draws near the right edge of the area: 15
        // px plus half the title font height.
        if (yLabel != null) {
            availableWidth -= 15 + (fontSize + 2) / 2;
        }

        range:
        {
            // When visible is false the range is taken from the data; when it is true, the fixed
            // bounds minValue and maxValue are used instead (see the block after this one).
            if (!visible) {
                boolean hasValidSeries = false;

                collect:
                {
                    // Only the first labelCount points of each series are scanned, and null or
                    // hidden points are skipped.
                    for (int s = 0; s < series.items.size(); ++s) {
                        Object seriesItem = series.items.elementAt(s);

                        recast:
                        while (true) {
                            Series current = (Series) seriesItem;
                            hasValidSeries = false;
                            if (flag != 0) {
                                break collect;
                            }

                            for (int i = 0; i < series.labelCount; ++i) {
                                seriesItem = current.points[i];
                                if (flag != 0) {
                                    continue recast;
                                }

                                if (seriesItem != null && !current.points[i].hidden) {
                                    // The first visible point seeds both the minimum and the
                                    // maximum, so the initial 0.0 values do not count. For values
                                    // 5, 9, 3 the range starts at 5..5 and ends at 3..9.
                                    if (!hasValues) {
                                        hasValues = true;
                                        rangeMax = current.points[i].value;
                                        rangeMin = rangeMax;
                                        if (flag == 0) {
                                            continue;
                                        }
                                    }

                                    if (current.points[i].value > rangeMax) {
                                        rangeMax = current.points[i].value;
                                    }

                                    if (current.points[i].value < rangeMin) {
                                        rangeMin = current.points[i].value;
                                    }
                                }

                                if (flag != 0) {
                                    break;
                                }
                            }
                            break;
                        }

                        if (flag != 0) {
                            break;
                        }
                    }

                    hasValidSeries = hasValues;
                }

                // If no point is visible, or every visible value is zero, the range falls back to
                // 0..6 so the scale is never empty; this also leads to mode 1.
                if (!hasValidSeries || rangeMax == 0 && rangeMin == 0) {
                    rangeMax = 6.0D;
                    rangeMin = 0.0D;
                }

                mode:
                {
                    // Examples: minimum 2 gives mode 1; minimum -3 with maximum 8 gives mode 2;
                    // minimum -7 with maximum -1 gives mode 3. A maximum of exactly 0 with a
                    // negative minimum gives mode 2, because only rangeMax < 0 selects mode 3.
                    if (rangeMin >= 0.0D) {
                        scaleMode = 1;
                        if (flag == 0) {
                            break mode;
                        }
                    }

                    if (rangeMax < 0.0D) {
                        scaleMode = 3;
                        if (flag != 0) {
                            scaleMode = 2;
                        }
                    } else {
                        scaleMode = 2;
                    }
                }

                otherMode:
                {
                    negativeMode:
                    {
                        switch (scaleMode) {
                            case 1:
                                // Forcing the minimum to zero puts the baseline at zero even when
                                // every value is positive. computeScale is asked for seven ticks:
                                // index 6 becomes the top of the range and index 7 holds the
                                // number of decimal places.
                                rangeMin = 0.0D;
                                scale = layout.computeScale(7, rangeMin, rangeMax, true, marginTop);
                                rangeMax = scale[6];
                                decimalPlaces = (int) scale[7];
                                if (flag != 0) {
                                    break;
                                }
                                break range;
                            case 2:
                                break;
                            case 3:
                                break negativeMode;
                            default:
                                break otherMode;
                        }

                        // symmetric scale around zero
                        rangeMax = Math.max(Math.abs(rangeMin), Math.abs(rangeMax));
                        // Only the positive half is scaled, with four ticks; the labels mirror
                        // them below zero. For a range of -3..8, the larger magnitude 8 is scaled,
                        // and scale[3] becomes both the top and, negated, the bottom.
                        scale = layout.computeScale(4, 0.0D, rangeMax, true, marginTop);
                        rangeMax = scale[3];
                        decimalPlaces = (int) scale[4];
                        if (flag == 0) {
                            break range;
                        }
                    }

                    // only negative values: scale runs from -max up to zero
                    rangeMax = Math.abs(rangeMin);
                    rangeMin = 0.0D;
                    // The scale is computed on the magnitude and then flipped. For a minimum of
                    // -7, seven ticks are built over 0..7, and the range becomes -scale[6]..0.
                    scale = layout.computeScale(7, rangeMin, rangeMax, true, marginTop);
                    rangeMax = 0.0D;
                    rangeMin = -scale[6];
                    decimalPlaces = (int) scale[7];
                    if (flag == 0) {
                        break range;
                    }
                }

                if (flag == 0) {
                    break range;
                }
            }

            // With fixed bounds, the bottom stays at minValue and the top becomes the rounded
            // value computeScale returns. scaleMode is not recomputed on this path, so the labels
            // and mapping below use whatever mode the field already holds (1 on a new object).
            scale = layout.computeScale(7, minValue, maxValue, false, marginTop);
            rangeMin = minValue;
            rangeMax = scale[6];
            decimalPlaces = (int) scale[7];
        }

        // Setting the minimum and maximum fraction digits to the same value gives every label the
        // same number of decimals; with 2 decimals, 2.5 becomes "2.50".
        NumberFormat decimalFormat = NumberFormat.getInstance();
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        decimalFormat.setMinimumFractionDigits(decimalPlaces);

        labels:
        {
            negativeLabels:
            {
                switch (scaleMode) {
                    case 1:
                        try {
                            // Mode 1 labels use scale[0] to scale[5] from the bottom up, and the
                            // top label uses rangeMax, which equals scale[6].
                            bottomLabel = prefix + decimalFormat.format(scale[0]) + unit;
                            secondLabel = prefix + decimalFormat.format(scale[1]) + unit;
                            thirdLabel = prefix + decimalFormat.format(scale[2]) + unit;
                            fourthLabel = prefix + decimalFormat.format(scale[3]) + unit;
                            fifthLabel = prefix + decimalFormat.format(scale[4]) + unit;
                            sixthLabel = prefix + decimalFormat.format(scale[5]) + unit;
                            topLabel = prefix + decimalFormat.format(rangeMax) + unit;
                            break labels;
                        } catch (Exception e) {
                            if (flag != 0) {
                                break;
                            }
                            break labels;
                        }
                    case 2:
                        break;
                    case 3:
                        break negativeLabels;
                    default:
                        break labels;
                }

                try {
                    // Mode 2 labels mirror the positive ticks around zero. If computeScale
                    // returned 0, 4, 8, 12, the labels from the bottom up would read -12, -8, -4,
                    // 0, 4, 8, 12, with zero on the fourth, middle line.
                    bottomLabel = prefix + decimalFormat.format(-rangeMax) + unit;
                    secondLabel = prefix + decimalFormat.format(-scale[2]) + unit;
                    thirdLabel = prefix + decimalFormat.format(-scale[1]) + unit;
                    fourthLabel = prefix + decimalFormat.format(0L) + unit;
                    fifthLabel = prefix + decimalFormat.format(scale[1]) + unit;
                    sixthLabel = prefix + decimalFormat.format(scale[2]) + unit;
                    topLabel = prefix + decimalFormat.format(rangeMax) + unit;
                    break labels;
                } catch (Exception e) {
                    if (flag == 0) {
                        break labels;
                    }
                }
            }

            try {
                // Mode 3 labels are the negated ticks in reverse order, with zero at the top.
                // Ticks 0, 2, ... 12 give -12, -10, -8, -6, -4, -2, 0 from the bottom up.
                bottomLabel = prefix + decimalFormat.format(rangeMin) + unit;
                secondLabel = prefix + decimalFormat.format(-scale[5]) + unit;
                thirdLabel = prefix + decimalFormat.format(-scale[4]) + unit;
                fourthLabel = prefix + decimalFormat.format(-scale[3]) + unit;
                fifthLabel = prefix + decimalFormat.format(-scale[2]) + unit;
                sixthLabel = prefix + decimalFormat.format(-scale[1]) + unit;
                topLabel = prefix + decimalFormat.format(rangeMax) + unit;
            } catch (Exception e) {
            }
        }

        // The top label is measured, except in mode 3, where the top is zero and the bottom label
        // carries the largest magnitude and the minus sign.
        if (scaleMode != 3) {
            labelWidth = layout.stringWidth(topLabel, font);
            if (flag != 0) {
                labelWidth = layout.stringWidth(bottomLabel, font);
            }
        } else {
            labelWidth = layout.stringWidth(bottomLabel, font);
        }

        // The first category label is centred on the first x position, so half of its width sticks
        // out to the left of originX.
        if (series.labels[0] != null && layout.stringWidth(series.labels[0], font) > maxLabelWidth) {
            maxLabelWidth = layout.stringWidth(series.labels[0], font);
        }

        // Example: an available width of 400, a first label 40 px wide and a label width of 30
        // move originX right by 20 and leave 400 - 20 - 30 = 350 px.
        originX += maxLabelWidth / 2;
        availableWidth = availableWidth - maxLabelWidth / 2 - labelWidth;
        // Rounding down to whole bands: a plot height of 200 gives stepY 33 and a plot height of
        // 198.
        stepY = plotHeight / 6;
        plotHeight = 6 * stepY;
        // With 350 px and 7 categories, stepX is 350 / 6 = 58 and totalWidth is 348.
        stepX = availableWidth / (this.itemCount - 1);
        totalWidth = stepX * (this.itemCount - 1);
        // Overlap is checked only when labels are drawn as text and every category gets a label
        // (zoomX is 1). Otherwise showLegend keeps its existing value.
        if (!antiAlias) {
            if (zoomX == 1) {
                showLegend = layout.labelsOverlap(series, this.itemCount, stepX, fontSize);
            }

            // When labels overlap, paintFrame draws them in two alternating rows. This takes one
            // more text row of height, and the plot is rounded to a multiple of six again.
            if (showLegend) {
                plotHeight -= fontSize + 5;
                if (xLabel != null) {
                    plotHeight -= fontSize + 2;
                }

                stepY = plotHeight / 6;
                plotHeight = 6 * stepY;
            }
        }

        // pixelY is an offset from originY: 0 at the top of the range, plotHeight at the bottom.
        // Hidden points, and the case where the range has zero span, get -1.
        switch (scaleMode) {
            case 1:
            case 3:
                for (int seriesIndex = 0; seriesIndex < series.items.size(); ++seriesIndex) {
                    Series current = (Series) series.items.elementAt(seriesIndex);
                    if (flag != 0) {
                        return false;
                    }

                    for (int i = 0; i < series.labelCount; ++i) {
                        if (current.points[i] != null) {
                            if (!current.points[i].hidden && rangeMax - rangeMin != 0) {
                                // Example: a range of 0..100, a plot height of 198 and a value of
                                // 25 give 0.25 and pixelY = (int) (198 - 49.5) = 148. With fixed
                                // bounds, values outside the range map above 0 or below
                                // plotHeight.
                                double normalized = (current.points[i].value - rangeMin) / (rangeMax - rangeMin);
                                current.points[i].pixelY = (int) (plotHeight - normalized * plotHeight);
                                if (flag != 0) {
                                    current.points[i].pixelY = -1;
                                }
                            } else {
                                current.points[i].pixelY = -1;
                            }
                        }
                    }
                }

                return true;
            case 2:
                for (int seriesIndex = 0; seriesIndex < series.items.size(); ++seriesIndex) {
                    Series current = (Series) series.items.elementAt(seriesIndex);
                    if (flag != 0) {
                        return false;
                    }

                    for (int i = 0; i < series.labelCount; ++i) {
                        if (current.points[i] != null) {
                            if (!current.points[i].hidden && rangeMax * 2 != 0) {
                                // Example: rangeMax 12, plot height 198 and value -3 give (-3 +
                                // 12) / 24 = 0.375 and pixelY = (int) (198 - 74.25) = 123.
                                double normalized = (current.points[i].value + rangeMax) / (rangeMax * 2);
                                current.points[i].pixelY = (int) (plotHeight - normalized * plotHeight);
                                if (flag != 0) {
                                    current.points[i].pixelY = -1;
                                }
                            } else {
                                current.points[i].pixelY = -1;
                            }
                        }
                    }
                }

                return true;
            default:
                return true;
        }
    }

    /**
     * Draws, in this order: the grid, the series lines with their hit boxes, the background
     * strips, the frame, the zero axis and ticks, the value labels, the category labels, optional
     * markers, and finally the title and legend. It reads the layout that validateSeries stored.
     */
    public void paintFrame(Graphics g) {
        int flag = DataPoint.flag;
        // Toggles between the two label rows used when labels overlap.
        boolean firstLabel = true;
        Font font = new Font(fontName, Font.PLAIN, fontSize);
        g.setFont(font);
        g.setColor(gridColor);
        int prevX;
        int prevY;
        grid:
        {
            int line;
            drawGrid:
            {
                // When locked is set, each grid line is drawn twice one pixel apart to make it 2
                // px thick. Leaving drawGrid skips the single-pixel version that follows.
                if (locked) {
                    g.drawLine(originX, originY, originX + totalWidth, originY);
                    g.drawLine(originX, originY + 1, originX + totalWidth, originY + 1);
                    g.drawLine(originX, originY, originX, originY + plotHeight);
                    g.drawLine(originX + 1, originY, originX + 1, originY + plotHeight);

                    line = 1;
                    while (true) {
                        if (line < 6) {
                            g.drawLine(originX, originY + stepY * line, originX + totalWidth, originY + stepY * line);
                            g.drawLine(originX, originY + 1 + stepY * line, originX + totalWidth, originY + 1 + stepY * line);
                            ++line;
                            if (flag == 0) {
                                continue;
                            }
                        } else {
                            line = 1;
                        }

                        do {
                            if (line >= itemCount) {
                                break drawGrid;
                            }

                            if (flag != 0) {
                                prevX = line;
                                prevY = zoomY;
                                break grid;
                            }

                            // Vertical lines are thinned by zoomY. With zoomY 3, lines appear at
                            // categories 3, 6, 9 and so on; index 0 is the left border.
                            if (zoomY == 1 || line % zoomY == 0) {
                                g.drawLine(originX + stepX * line, originY, originX + stepX * line, originY + plotHeight);
                                g.drawLine(originX + 1 + stepX * line, originY, originX + 1 + stepX * line, originY + plotHeight);
                            }
                            ++line;
                        } while (flag == 0);
                        break;
                    }
                }

                g.drawLine(originX, originY, originX + totalWidth, originY);
                g.drawLine(originX, originY, originX, originY + plotHeight);

                line = 1;
                while (true) {
                    if (line < 6) {
                        g.drawLine(originX, originY + stepY * line, originX + totalWidth, originY + stepY * line);
                        ++line;
                        if (flag != 0) {
                            break;
                        }
                        continue;
                    }

                    line = 1;
                    break;
                }

                do {
                    if (line >= itemCount) {
                        break;
                    }

                    if (flag != 0) {
                        prevX = line;
                        prevY = zoomY;
                        break grid;
                    }

                    if (zoomY == 1 || line % zoomY == 0) {
                        g.drawLine(originX + stepX * line, originY, originX + stepX * line, originY + plotHeight);
                    }
                    ++line;
                } while (flag == 0);
            }
            // These starting values are never used as a segment start, because firstPoint or
            // seriesStarted stops the first visible point of each series from being joined.
            prevX = 0;
            prevY = 0;
        }

        int index = 0;
        Object item = null;
        int current = 0;
        int limit = 0;
        int state;

        plot:
        while (true) {
            boolean thickAxis;
            background:
            {
                if (index < series.items.size()) {
                    boolean firstPoint = true;
                    // Keeps the first visible point of this series from being joined to the last
                    // point of the previous series.
                    seriesStarted = true;
                    Series plotted = (Series) series.items.elementAt(index);
                    Color seriesColor = plotted.color;
                    thickAxis = false;
                    if (flag != 0) {
                        break background;
                    }

                    for (int j = 0; j < series.labelCount; ++j) {
                        item = plotted.points[j];
                        if (flag != 0) {
                            state = 2;
                            break plot;
                        }

                        if (item != null) {
                            int x = originX + j * stepX;
                            int y = originY + plotted.points[j].pixelY;
                            // A point's own colour overrides the series colour, both for the
                            // segment leading into it and for its marker.
                            if (plotted.points[j].color != null) {
                                g.setColor(plotted.points[j].color);
                                if (flag != 0) {
                                    g.setColor(seriesColor);
                                }
                            } else {
                                g.setColor(seriesColor);
                            }

                            if (!plotted.points[j].hidden) {
                                segment:
                                {
                                    // When dirty is set, no segments are drawn, but prevX and
                                    // prevY and the hit boxes are still updated.
                                    if (!dirty) {
                                        // In active mode firstPoint is reset only once per series,
                                        // so the line bridges null points. In the other mode a
                                        // null point sets seriesStarted and breaks the line.
                                        // Hidden points neither draw a segment nor move the
                                        // previous position, so the line passes over them in both
                                        // modes.
                                        if (active) {
                                            if (!firstPoint) {
                                                layout.drawSegment(g, prevX, prevY, x, y, scaleX, g.getColor());
                                                if (flag == 0) {
                                                    break segment;
                                                }
                                            }

                                            firstPoint = false;
                                            if (flag == 0) {
                                                break segment;
                                            }
                                        }

                                        if (!seriesStarted) {
                                            layout.drawSegment(g, prevX, prevY, x, y, scaleX, g.getColor());
                                        }

                                        seriesStarted = false;
                                    }
                                }

                                prevX = x;
                                prevY = y;
                                // Hit boxes are recorded only on the first paint after
                                // validateSeries, because showTitle is set at the end of this
                                // method; later repaints reuse them.
                                if (!showTitle) {
                                    plotted.points[j].hitLeft = prevX - pointRadius;
                                    plotted.points[j].hitTop = prevY - pointRadius;
                                    plotted.points[j].hitRight = prevX + pointRadius;
                                    plotted.points[j].hitBottom = prevY + pointRadius;
                                    if (flag != 0) {
                                        seriesStarted = true;
                                    }
                                }
                            }
                        } else {
                            seriesStarted = true;
                        }

                        if (flag != 0) {
                            break;
                        }
                    }

                    ++index;
                    if (flag == 0) {
                        continue;
                    }
                }

                // Repainting the strips above and below the plot in backColor cuts off segments
                // for values mapped outside 0..plotHeight, which fixed minValue and maxValue
                // bounds can produce. This happens after the lines are drawn and before the frame.
                g.setColor(backColor);
                g.fillRect(0, 0, itemHeight + 1, originY);
                g.fillRect(0, originY + plotHeight, itemHeight + 1, itemWidth - (originY + plotHeight));
                g.setColor(foreColor);
                thickAxis = locked;
            }

            // The thick frame doubles the bottom and right borders and extends each of them 3 px
            // past the corner.
            if (thickAxis) {
                g.drawLine(originX, originY + plotHeight, originX + totalWidth + 3, originY + plotHeight);
                g.drawLine(originX, -1 + originY + plotHeight, originX + totalWidth + 3, -1 + originY + plotHeight);
                g.drawLine(originX + totalWidth, originY, originX + totalWidth, originY + plotHeight + 3);
                g.drawLine(originX + 1 + totalWidth, originY, originX + 1 + totalWidth, originY + plotHeight + 3);
                if (flag != 0) {
                    g.drawLine(originX, originY + plotHeight, originX + totalWidth, originY + plotHeight);
                    g.drawLine(originX + totalWidth, originY, originX + totalWidth, originY + plotHeight);
                }
            } else {
                g.drawLine(originX, originY + plotHeight, originX + totalWidth, originY + plotHeight);
                g.drawLine(originX + totalWidth, originY, originX + totalWidth, originY + plotHeight);
            }

            int left = 0;
            int right = 0;
            boolean ready;
            scaleLabels:
            {
                ticks:
                {
                    boldTicks:
                    {
                        zeroAxis:
                        {
                            // The zero axis depends on the mode: mode 1 draws none because the
                            // bottom border is zero, mode 3 draws it along the top, and mode 2
                            // draws it along the middle grid line.
                            switch (scaleMode) {
                                case 1:
                                    if (flag != 0) {
                                        break;
                                    }
                                    break zeroAxis;
                                case 2:
                                    break;
                                case 3:
                                {
                                    // In mode 3 the top edge is zero: a line drawn there with a
                                    // tick 2 px above and below it at each category, doubled when
                                    // locked.
                                    if (locked) {
                                        g.drawLine(originX, originY, originX + totalWidth, originY);
                                        g.drawLine(originX, originY + 1, originX + totalWidth, originY + 1);

                                        int tick = 0;
                                        do {
                                            if (tick >= itemCount) {
                                                break zeroAxis;
                                            }
                                            g.drawLine(originX + stepX * tick, originY - 2, originX + stepX * tick, originY + 2);
                                            g.drawLine(originX + 1 + stepX * tick, originY - 2, originX + 1 + stepX * tick, originY + 2);
                                            ++tick;
                                        } while (flag == 0);
                                        break boldTicks;
                                    }

                                    g.drawLine(originX, originY, originX + totalWidth, originY);

                                    int tick = 0;
                                    do {
                                        if (tick >= itemCount) {
                                            break zeroAxis;
                                        }
                                        g.drawLine(originX + stepX * tick, originY - 2, originX + stepX * tick, originY + 2);
                                        ++tick;
                                    } while (flag == 0);
                                    break boldTicks;
                                }
                                default:
                                    break zeroAxis;
                            }

                            // zero line through the middle of the plot
                            if (locked) {
                                // stepY * 3 is the fourth line from the top, the one that carries
                                // the "0" label in mode 2.
                                g.drawLine(originX, originY + stepY * 3, originX + totalWidth, originY + stepY * 3);
                                g.drawLine(originX, originY + 1 + stepY * 3, originX + totalWidth, originY + 1 + stepY * 3);

                                int tick = 0;
                                do {
                                    if (tick >= itemCount) {
                                        break zeroAxis;
                                    }
                                    g.drawLine(originX + stepX * tick, originY + stepY * 3 - 2, originX + stepX * tick, originY + stepY * 3 + 3);
                                    g.drawLine(originX + 1 + stepX * tick, originY + stepY * 3 - 2, originX + 1 + stepX * tick, originY + stepY * 3 + 3);
                                    ++tick;
                                } while (flag == 0);
                                break boldTicks;
                            }

                            g.drawLine(originX, originY + stepY * 3, originX + totalWidth, originY + stepY * 3);

                            int tick = 0;
                            while (tick < itemCount) {
                                g.drawLine(originX + stepX * tick, originY + stepY * 3 - 2, originX + stepX * tick, originY + stepY * 3 + 2);
                                ++tick;
                                if (flag != 0) {
                                    break boldTicks;
                                }
                            }
                        }

                        // Value ticks go on the right border at each grid line, and category ticks
                        // go along the bottom. When locked they are doubled, and leaving ticks
                        // skips the thin version below.
                        if (locked) {
                            index = 0;
                            while (true) {
                                if (index < 6) {
                                    g.drawLine(originX + totalWidth - 2, originY + stepY * index, originX + totalWidth + 3, originY + stepY * index);
                                    g.drawLine(originX + totalWidth - 2, originY + 1 + stepY * index, originX + totalWidth + 3, originY + 1 + stepY * index);
                                    ++index;
                                    if (flag == 0) {
                                        continue;
                                    }
                                } else {
                                    index = 0;
                                }

                                do {
                                    if (index >= itemCount) {
                                        break ticks;
                                    }

                                    left = scaleY;
                                    right = 1;
                                    if (flag != 0) {
                                        ready = true;
                                        break scaleLabels;
                                    }

                                    // left equals right only when scaleY is 1, in which case every
                                    // category gets a tick; otherwise only every scaleY-th
                                    // category does.
                                    if (left == right || index % scaleY == 0) {
                                        g.drawLine(originX + stepX * index, originY + plotHeight - 3, originX + stepX * index, originY + plotHeight + 2);
                                        g.drawLine(originX + 1 + stepX * index, originY + plotHeight - 3, originX + 1 + stepX * index, originY + plotHeight + 2);
                                    }
                                    ++index;
                                } while (flag == 0);
                                break;
                            }
                        }
                    }

                    index = 0;
                    while (true) {
                        // The thin version draws seven right-side ticks, 0 to 6, so the last one
                        // sits on the bottom border; the locked version above draws six.
                        if (index < 7) {
                            g.drawLine(originX + totalWidth - 2, originY + stepY * index, originX + totalWidth + 2, originY + stepY * index);
                            ++index;
                            if (flag == 0) {
                                continue;
                            }
                        } else {
                            index = 0;
                        }

                        do {
                            if (index >= itemCount) {
                                break;
                            }

                            left = scaleY;
                            right = 1;
                            if (flag != 0) {
                                ready = true;
                                break scaleLabels;
                            }

                            if (left == right || index % scaleY == 0) {
                                g.drawLine(originX + stepX * index, originY + plotHeight - 2, originX + stepX * index, originY + plotHeight + 2);
                            }
                            ++index;
                        } while (flag == 0);
                        break;
                    }
                }

                // Each label is left-aligned 5 px to the right of the right border, with its
                // baseline 4 px below its grid line. The labels go from the bottom (plotHeight) up
                // to the top (0).
                g.drawString(bottomLabel, originX + totalWidth + 5, originY + plotHeight + 4);
                g.drawString(secondLabel, originX + totalWidth + 5, originY + stepY * 5 + 4);
                g.drawString(thirdLabel, originX + totalWidth + 5, originY + stepY * 4 + 4);
                g.drawString(fourthLabel, originX + totalWidth + 5, originY + stepY * 3 + 4);
                g.drawString(fifthLabel, originX + totalWidth + 5, originY + stepY * 2 + 4);
                g.drawString(sixthLabel, originX + totalWidth + 5, originY + stepY * 1 + 4);
                g.drawString(topLabel, originX + totalWidth + 5, originY + 4);
                index = 0;
                ready = false;
            }

            // Each pass handles one category. When ready is false, it sets left to index and right
            // to itemCount and tries again, until index reaches itemCount.
            while (true) {
                if (ready) {
                    if (left < right) {
                        current = zoomX;
                        limit = 1;
                        if (flag != 0) {
                            state = 1;
                            break;
                        }

                        category:
                        {
                            // Category labels are thinned by zoomX the same way the grid uses
                            // zoomY: with zoomX 2, only even indices get a label.
                            if (current == limit || index % zoomX == 0) {
                                if (!antiAlias) {
                                    text:
                                    {
                                        if (series.labels[index] != null) {
                                            // With one row, each label is centred on its x
                                            // position 17 px below the plot.
                                            if (!showLegend) {
                                                g.drawString(series.labels[index], originX + index * stepX - layout.halfStringWidth(series.labels[index], font), originY + plotHeight + 17);
                                                if (flag == 0) {
                                                    break text;
                                                }
                                            }

                                            // rotated labels alternate between two rows
                                            if (firstLabel) {
                                                // Alternate labels go in the first row at +17 or in
                                                // a second row at +23 + fontSize, so that
                                                // neighbouring labels do not overlap.
                                                g.drawString(series.labels[index], originX + index * stepX - layout.halfStringWidth(series.labels[index], font), originY + plotHeight + 17);
                                                if (flag == 0) {
                                                    break text;
                                                }
                                            }

                                            g.drawString(series.labels[index], originX + index * stepX - layout.halfStringWidth(series.labels[index], font), originY + plotHeight + 23 + fontSize);
                                        }
                                    }

                                    // The row toggles for each category that passes the zoomX
                                    // filter, even when its label is null, so the rows alternate
                                    // by position.
                                    if (firstLabel) {
                                        firstLabel = false;
                                        if (flag == 0) {
                                            break category;
                                        }
                                    }

                                    firstLabel = true;
                                    if (flag == 0) {
                                        break category;
                                    }
                                }

                                if (series.labels[index] != null) {
                                    // When antiAlias is set, each label is drawn as the image
                                    // createLabelImage returns, with its left edge fontSize / 2
                                    // before the category x and 10 px below the plot.
                                    Image labelImage = layout.createLabelImage(series.labels[index], font, true, foreColor, backColor);
                                    if (labelImage != null) {
                                        g.drawImage(labelImage, originX + index * stepX - fontSize / 2, originY + plotHeight + 10, null);
                                    }
                                }
                            }
                        }

                        ++index;
                        if (flag == 0) {
                            ready = false;
                            continue;
                        }
                    }

                    // When showPoints is set, control moves on to the marker pass, starting at
                    // series 0; otherwise painting finishes here with the title and legend.
                    if (showPoints) {
                        index = 0;
                        state = 0;
                        break;
                    }

                    paintTitle(g);
                    layout.paintLegend(g, this);
                    showTitle = true;
                    return;
                }

                left = index;
                right = itemCount;
                ready = true;
            }
            break;
        }

        markers:
        while (true) {
            // State 0 sets the bounds for the next series, state 1 checks them and fetches the
            // series, and the default state draws that series' markers and returns to state 0 with
            // index moved on by one.
            switch (state) {
                case 0:
                    current = index;
                    limit = series.items.size();
                    state = 1;
                    continue;
                case 1:
                    if (current < limit) {
                        item = series.items.elementAt(index);
                        state = 2;
                        continue;
                    }

                    paintTitle(g);
                    layout.paintLegend(g, this);
                    showTitle = true;
                    return;
                default:
                {
                    Series marked = (Series) item;
                    g.setColor(marked.color);
                    if (flag == 0) {
                        int point = 0;
                        while (point < series.labelCount) {
                            item = marked.points[point];
                            if (flag != 0) {
                                state = 2;
                                continue markers;
                            }

                            // Markers are drawn only for visible points. When visible is set,
                            // points whose values lie outside minValue..maxValue are also skipped,
                            // matching the clipped lines.
                            if (item != null && !marked.points[point].hidden
                                    && (marked.points[point].value <= maxValue && marked.points[point].value >= minValue || !visible)) {
                                if (marked.points[point].color != null) {
                                    g.setColor(marked.points[point].color);
                                    // The square starts at hitLeft and hitTop and is 2 *
                                    // pointRadius on each side. The colour goes back to the series
                                    // colour afterwards so the next point starts from it.
                                    g.fillRect(marked.points[point].hitLeft, marked.points[point].hitTop, pointRadius * 2, pointRadius * 2);
                                    g.setColor(marked.color);
                                    if (flag != 0) {
                                        g.fillRect(marked.points[point].hitLeft, marked.points[point].hitTop, pointRadius * 2, pointRadius * 2);
                                    }
                                } else {
                                    g.fillRect(marked.points[point].hitLeft, marked.points[point].hitTop, pointRadius * 2, pointRadius * 2);
                                }
                            }

                            ++point;
                            if (flag != 0) {
                                break;
                            }
                        }

                        ++index;
                        if (flag != 0) {
                            paintTitle(g);
                            layout.paintLegend(g, this);
                            showTitle = true;
                            return;
                        }

                        state = 0;
                        continue;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Highlights one point in titleColor. The point is found by identity (==) among each series'
     * first labelCount points, and its marker square is filled at the hit box paintFrame stored.
     * The search stops at the first match in a series but goes on to the next series.
     */
    public void paintModel(Graphics g, DataPoint model) {
        int flag = DataPoint.flag;
        g.setColor(titleColor);

        for (int i = 0; i < series.items.size(); ++i) {
            Object item = series.items.elementAt(i);

            recast:
            while (true) {
                Series current = (Series) item;
                for (int axisX = 0; axisX < series.labelCount; ++axisX) {
                    item = model;
                    if (flag != 0) {
                        continue recast;
                    }

                    if (item == current.points[axisX]) {
                        g.fillRect(current.points[axisX].hitLeft, current.points[axisX].hitTop, pointRadius * 2, pointRadius * 2);
                        break;
                    }
                }
                break;
            }

            if (flag != 0) {
                return;
            }
        }
    }

    /**
     * Returns the first point, in series order, whose hit box contains (x, y), with both ends of
     * each bound included; returns null if none does. It loops over seriesSize series and
     * itemCount points. When visible is set, a point outside minValue..maxValue is passed over, so
     * an overlapping point later in the order can match instead.
     */
    public DataPoint findModelAt(int x, int y) {
        int flag = DataPoint.flag;

        for (int i = 0; i < seriesSize; ++i) {
            Object item = series.items.elementAt(i);

            recast:
            while (true) {
                Series current = (Series) item;
                for (int j = 0; j < itemCount; ++j) {
                    item = current.points[j];
                    if (flag != 0) {
                        continue recast;
                    }

                    if (item != null && x >= current.points[j].hitLeft && x <= current.points[j].hitRight && y >= current.points[j].hitTop && y <= current.points[j].hitBottom) {
                        if (current.points[j].value <= maxValue && current.points[j].value >= minValue || !visible) {
                            return current.points[j];
                        }

                        continue;
                    }
                }
                break;
            }

            if (flag != 0) {
                return null;
            }
        }

        return null;
    }

    /**
     * Called at the end of paintFrame. It uses the space validateSeries reserved for xLabel and
     * yLabel.
     */
    public void paintTitle(Graphics g) {
        Font font = new Font(fontName, Font.BOLD, fontSize + 2);
        g.setFont(font);
        g.setColor(foreColor);
        title:
        {
            if (xLabel != null) {
                if (antiAlias) {
                    // With image labels, the x title goes labelOffset + fontSize + 17 below the
                    // plot, centred over availableWidth by centerOffset.
                    g.drawString(xLabel, originX + layout.centerOffset(xLabel, font, availableWidth), originY + plotHeight + labelOffset + (fontSize + 17));
                    if (DataPoint.flag == 0) {
                        break title;
                    }
                }

                // Otherwise the x title sits in the strip reserved at the bottom of the area: one
                // title line above originY + gapY.
                g.drawString(xLabel, originX + layout.centerOffset(xLabel, font, availableWidth), originY + gapY - (fontSize + 2));
            }
        }

        if (yLabel != null) {
            // The y title runs vertically from originY over the plot height, half a title-font
            // height left of the right edge of the area.
            layout.drawVerticalString(startX + gapX - (fontSize + 2) / 2, originY, g, yLabel, fontSize + 2, plotHeight);
        }

    }

    // XOR with a rotating five-character key
    private static String toggleChars(String input) {
        char[] chars = input.toCharArray();
        // Each character is XORed with the key character chosen by its position modulo 5. The
        // length stays the same, and applying the method twice gives back the input.
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] ^= switch (i % 5) {
                case 0 -> 'z';
                case 1 -> '<';
                case 2 -> '|';
                case 3 -> 'E';
                default -> 'i';
            };
        }
        return new String(chars);
    }
}
