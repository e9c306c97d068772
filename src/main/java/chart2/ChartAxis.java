/*
 * Lays out and paints a line or area chart with a value scale on the right edge and category
 * labels under the plot. validateItem must run first: it fixes the value range, formats the seven
 * scale labels, sizes the plot inside the panel and stores each point's vertical offset in
 * screenY. paintFrame then draws grid, data, axes, labels and markers from those fields. On its
 * first run after validateItem it also records a square hit box per point, which findModelAt and
 * paintModel later read. The scale runs in one of three modes: from zero upward, symmetric around
 * zero, or from a negative minimum up to zero.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.text.NumberFormat;

/**
 * Layout fields are shared across calls: validateItem writes plotX, plotWidth, plotHeight,
 * tickSpacing, columnSpacing, spanWidth and the labels, and the paint methods read them unchanged.
 */
public class ChartAxis extends LegendPanel {
    /**
     * Left and top edges of the plot; both start 10 pixels inside the panel, and validateItem
     * moves plotX right by half the first category label's width.
     */
    private int plotX = 0;
    private int plotY = 0;
    /**
     * Panel's left edge, kept so validateItem can rebuild plotX on each call.
     */
    private int startX = 0;
    /**
     * Value limits of the drawn scale after rounding; plotted values map between them.
     */
    private double rangeMax = 0;
    private double rangeMin = 0;
    /**
     * Plot size in pixels; validateItem keeps plotHeight a multiple of six so the six grid rows
     * are equal.
     */
    private int plotHeight = 0;
    private int plotWidth = 0;
    /**
     * Horizontal distance between neighbouring points, and the width they span (columnSpacing
     * times itemCount - 1), which can be a few pixels short of plotWidth.
     */
    private int columnSpacing = 0;
    private int spanWidth = 0;
    /**
     * Height of one of the six scale rows.
     */
    private int tickSpacing = 0;
    /**
     * Set when the range was computed from the data and is not in mode 1; the area fill then
     * closes along the zero line instead of the bottom edge.
     */
    private boolean paintDone = false;
    /**
     * Colour of the line, the filled area and markers without their own colour; setTextColor
     * replaces it.
     */
    private Color lineColor = new Color(0x0, 0x0, 0xc0);
    /**
     * Half the side of each square marker and hit box, so both are 8 pixels wide.
     */
    private int pointRadius = 4;
    /**
     * Width of the widest scale label, reserved on the right for the labels drawn after the last
     * column.
     */
    private int labelWidth = 0;
    private int firstLabelWidth = 0;
    private double minBackup = 0;
    private double maxBackup = 0;
    /**
     * 1: range from zero upward, 2: symmetric around zero, 3: from a negative minimum up to zero.
     * Only the data-driven branch of validateItem sets it.
     */
    private int scaleMode = 1;
    /**
     * Scale labels from top to bottom: topLabel at plotY, tick1Label to tick5Label at one to five
     * tickSpacings down, bottomLabel at the plot's bottom edge.
     */
    private String topLabel;
    private String tick5Label;
    private String tick4Label;
    private String tick3Label;
    private String tick2Label;
    private String tick1Label;
    private String bottomLabel;

    /**
     * Takes the panel's box and colours; the plot starts 10 pixels in from the left and top, with
     * 20 pixels less width and 30 less height than the panel. validateItem recomputes plotX,
     * plotWidth and plotHeight, while plotY keeps the value set here.
     */
    public ChartAxis(int panelX, int panelY, int panelW, int panelH, Color backgroundColor, Color textColor, int textSize) {
        gapX = panelW;
        gapY = panelH;
        backColor = backgroundColor;
        foreColor = textColor;
        plotX = panelX + 10;
        startX = panelX;
        plotY = panelY + 10;
        fontSize = textSize;
        plotHeight = gapY - 30;
        plotWidth = gapX - 20;
    }

    /**
     * Stores count and series, then derives range, labels and layout and writes screenY on every
     * point up to count. Returns false with only itemCount and items updated when count is below
     * two, otherwise true. prefix and suffix wrap every scale label, e.g. prefix "$" with two
     * decimals gives $0.50.
     */
    public boolean validateItem(int count, Series series, String prefix, String suffix) {
        itemCount = count;
        items = series;
        double[] scaleData = new double[0];
        int fractionDigits = 0;
        boolean valueFound = false;
        Font labelFont = new Font(fontName, Font.PLAIN, fontSize);
        // A line needs two items, as the column spacing divides by itemCount - 1.
        if (itemCount < 2) {
            return false;
        }
        // Each call starts again from the constructor's layout and an empty range.
        plotX = startX + 10;
        plotHeight = gapY - 30;
        plotWidth = gapX - 20;
        rangeMax = 0;
        rangeMin = 0;
        firstLabelWidth = 0;
        showTitle = false;

        // Room for the x-axis title: a gap of 5 plus the title font height fontSize + 2, e.g. 19
        // pixels at size 12.
        if (xLabel != null) {
            plotHeight -= 5 + (fontSize + 2);
        }

        // Room for the vertical y-axis title at the right edge: 15 plus half the title font size.
        if (yLabel != null) {
            plotWidth -= 15 + (fontSize + 2) / 2;
        }

        // With visible set, the range comes from minValue and maxValue instead of the data, and
        // scaleMode is left as an earlier call set it (1 at first), so the label switch and
        // mapping below follow that mode.
        if (visible) {
            // computeScale is called with 7; the code reads entries 0 to 5 as tick values, entry 6
            // as the rounded top and entry 7 as the number of decimals.
            scaleData = layout.computeScale(7, minValue, maxValue, false, marginTop);
            rangeMin = minValue;
            rangeMax = scaleData[6];
            fractionDigits = (int) scaleData[7];
        } else {

            // Finds the extremes among visible, non-null points; the first one seeds both limits
            // so a range of only negative values is not pinned to zero.
            for (int index = 0; index < itemCount; index++) {

                if (items.points[index] == null || items.points[index].hidden) {
                    continue;
                }

                if (!valueFound) {
                    rangeMax = items.points[index].value;
                    rangeMin = rangeMax;
                    valueFound = true;
                }

                if (items.points[index].value > rangeMax) {
                    rangeMax = items.points[index].value;
                }

                if (items.points[index].value < rangeMin) {
                    rangeMin = items.points[index].value;
                }
            }

            // When both extremes are zero (every value zero, or no visible point),
            // the scale becomes 0 to 6 so the ratios below never divide by a zero range.
            if ((rangeMax == 0) && (rangeMin == 0)) {
                rangeMax = 6;
            }

            // 1: all values non-negative, 2: mixed signs (symmetric around zero), 3: all values negative
            if (rangeMin >= 0) {
                scaleMode = 1;
            } else if (rangeMax < 0) {
                scaleMode = 3;
            } else {
                scaleMode = 2;
            }

            switch (scaleMode) {
            case 1:
                // The scale starts at zero even when the smallest value is larger, e.g. values 20
                // to 55 scale from 0 upward.
                rangeMin = 0;
                scaleData = layout.computeScale(7, rangeMin, rangeMax, true, marginTop);
                rangeMax = scaleData[6];
                fractionDigits = (int) scaleData[7];
                break;
            case 2:
                // The larger magnitude becomes both limits: values -3 and 8 give 8, computeScale
                // rounds 0 to 8 over four entries, entry 3 is the top and its negative the bottom,
                // so zero sits on the middle row.
                rangeMax = Math.max(Math.abs(rangeMin), Math.abs(rangeMax));
                scaleData = layout.computeScale(4, 0, rangeMax, true, marginTop);
                rangeMax = scaleData[3];
                rangeMin = -rangeMax;
                fractionDigits = (int) scaleData[4];
                break;
            case 3:
                // The negative range is scaled as its mirror, e.g. -40 to -5 becomes 0 to 40;
                // after rounding the top is 0 and the rounded limit, negated, is the bottom.
                rangeMax = Math.abs(rangeMin);
                rangeMin = 0;
                scaleData = layout.computeScale(7, rangeMin, rangeMax, true, marginTop);
                rangeMax = 0;
                rangeMin = -scaleData[6];
                fractionDigits = (int) scaleData[7];
            }
        }
        // True only for data-driven modes 2 and 3, where zero is not the bottom edge.
        paintDone = !visible && scaleMode != 1;

        NumberFormat formatter = NumberFormat.getInstance();
        // Both limits use the same count so every label shows exactly fractionDigits decimals,
        // e.g. 2 gives 0.50 rather than 0.5.
        formatter.setMaximumFractionDigits(fractionDigits);
        formatter.setMinimumFractionDigits(fractionDigits);

        try {
            // Mode 2 mirrors computeScale entries 1 and 2 below zero, giving -top, -e2, -e1, 0,
            // e1, e2, top from bottom up. Mode 3 negates entries 5 down to 1, so values grow
            // upward to 0 at the top.
            switch (scaleMode) {
            case 1:
                bottomLabel = prefix + formatter.format(scaleData[0]) + suffix;
                tick5Label = prefix + formatter.format(scaleData[1]) + suffix;
                tick4Label = prefix + formatter.format(scaleData[2]) + suffix;
                tick3Label = prefix + formatter.format(scaleData[3]) + suffix;
                tick2Label = prefix + formatter.format(scaleData[4]) + suffix;
                tick1Label = prefix + formatter.format(scaleData[5]) + suffix;
                topLabel = prefix + formatter.format(rangeMax) + suffix;
                break;

            case 2:
                bottomLabel = prefix + formatter.format(-rangeMax) + suffix;
                tick5Label = prefix + formatter.format(-scaleData[2]) + suffix;
                tick4Label = prefix + formatter.format(-scaleData[1]) + suffix;
                tick3Label = prefix + formatter.format(0L) + suffix;
                tick2Label = prefix + formatter.format(scaleData[1]) + suffix;
                tick1Label = prefix + formatter.format(scaleData[2]) + suffix;
                topLabel = prefix + formatter.format(rangeMax) + suffix;
                break;

            case 3:
                bottomLabel = prefix + formatter.format(rangeMin) + suffix;
                tick5Label = prefix + formatter.format(-scaleData[5]) + suffix;
                tick4Label = prefix + formatter.format(-scaleData[4]) + suffix;
                tick3Label = prefix + formatter.format(-scaleData[3]) + suffix;
                tick2Label = prefix + formatter.format(-scaleData[2]) + suffix;
                tick1Label = prefix + formatter.format(-scaleData[1]) + suffix;
                topLabel = prefix + formatter.format(rangeMax) + suffix;
            }

        } catch (Exception e) {}

        // The label at the end farthest from zero is measured: the top one, or in mode 3 the
        // bottom one, which has the largest magnitude and the minus sign.
        if (scaleMode != 3) {
            labelWidth = layout.stringWidth(topLabel, labelFont);
        } else {
            labelWidth = layout.stringWidth(bottomLabel, labelFont);
        }

        // Reads points[0] directly, so it must exist. Half of firstLabelWidth becomes left margin
        // so the first category label has room.
        if ((items.points[0] != null) && (items.points[0].label != null) && (layout.stringWidth(items.points[0].label, labelFont) > firstLabelWidth)) {
            firstLabelWidth = layout.stringWidth(items.points[0].label, labelFont);
        }

        plotX += firstLabelWidth / 2;
        plotWidth = (plotWidth - firstLabelWidth / 2) - labelWidth;
        // Rounds the height down to a multiple of six, e.g. 247 gives rows of 41 and a height of
        // 246.
        tickSpacing = plotHeight / 6;
        plotHeight = 6 * tickSpacing;
        // itemCount is at least two here. spanWidth is the width actually used, e.g. plotWidth 300
        // with 8 items gives spacing 42 and span 294.
        columnSpacing = plotWidth / (itemCount - 1);
        spanWidth = columnSpacing * (itemCount - 1);

        // Without antiAlias, category labels are drawn as text. When zoomX is 1, labelsOverlap
        // decides whether they collide at this spacing, and if so they alternate between two rows,
        // which needs extra height below the plot. With any other zoomX, showLegend keeps its
        // earlier value.
        if (!antiAlias) {

            if (zoomX == 1) {
                showLegend = layout.labelsOverlap(items, itemCount, columnSpacing, fontSize);
            }

            if (showLegend) {
                // Takes the second label row's height, and again the x title's height, then
                // re-rounds to whole rows.
                plotHeight -= fontSize + 5;

                if (xLabel != null) {
                    plotHeight -= fontSize + 2;
                }

                tickSpacing = plotHeight / 6;
                plotHeight = 6 * tickSpacing;
            }
        }

        switch (scaleMode) {
        case 1:
            for (int index = 0; index < itemCount; index++) {
                // screenY is an offset from plotY, growing downward: rangeMin maps to plotHeight
                // and rangeMax to 0. Every point up to itemCount is mapped, hidden ones too, so
                // none may be null here. Values outside the scale land above or below the plot.
                double ratio = (items.points[index].value - rangeMin) / (rangeMax - rangeMin);
                // e.g. range 0 to 60, plotHeight 300, value 15: ratio 0.25, screenY 225.
                items.points[index].screenY = (int)(plotHeight - ratio * plotHeight);
            }

            break;

        case 2:
            for (int index = 0; index < itemCount; index++) {
                // Maps -rangeMax to the bottom and rangeMax to the top: with rangeMax 10 and
                // plotHeight 300, value -3 gives ratio 0.35 and screenY 195, and 0 gives 150, the
                // middle row.
                double ratio = (items.points[index].value + rangeMax) / (rangeMax * 2);
                items.points[index].screenY = (int)(plotHeight - ratio * plotHeight);
            }

            break;

        case 3:
            for (int index = 0; index < itemCount; index++) {
                // rangeMax is 0 here, so zero is at the top: with rangeMin -40 and height 300,
                // value -10 gives ratio 0.75 and screenY 75.
                double ratio = (items.points[index].value - rangeMin) / (rangeMax - rangeMin);
                items.points[index].screenY = (int)(plotHeight - ratio * plotHeight);
            }
        }

        return true;
    }

    /**
     * Paints in layers: grid in gridColor, the data in lineColor, background strips that hide
     * anything above or below the plot, then axes, zero line, ticks, scale and category labels,
     * markers, titles and legend. Positions come only from the layout and screenY values left by
     * validateItem.
     */
    public void paintFrame(Graphics g) {
        // toggles between the two label rows when labels are staggered
        boolean upperRow = true;
        Font labelFont = new Font(fontName, Font.PLAIN, fontSize);
        g.setFont(labelFont);
        g.setColor(gridColor);

        // When locked, every grid and axis line is drawn twice one pixel apart, making it two
        // pixels thick.
        if (locked) {
            g.drawLine(plotX, plotY, plotX + spanWidth, plotY);
            g.drawLine(plotX, plotY + 1, plotX + spanWidth, plotY + 1);
            g.drawLine(plotX, plotY, plotX, plotY + plotHeight);
            g.drawLine(plotX + 1, plotY, plotX + 1, plotY + plotHeight);

            for (int tick = 1; tick < 6; tick++) {
                g.drawLine(plotX, plotY + tick * tickSpacing, plotX + spanWidth, plotY + tick * tickSpacing);
                g.drawLine(plotX, plotY + 1 + tick * tickSpacing, plotX + spanWidth, plotY + 1 + tick * tickSpacing);
            }

            // Vertical grid lines start at column 1, as column 0 is the left axis; with zoomY
            // above 1 only every zoomY-th column gets one.
            for (int tick = 1; tick < itemCount; tick++) {
                if ((zoomY == 1) || (tick % zoomY == 0)) {
                    g.drawLine(plotX + tick * columnSpacing, plotY, plotX + tick * columnSpacing, plotY + plotHeight);
                    g.drawLine(plotX + 1 + tick * columnSpacing, plotY, plotX + 1 + tick * columnSpacing, plotY + plotHeight);
                }
            }
        } else {
            g.drawLine(plotX, plotY, plotX + spanWidth, plotY);
            g.drawLine(plotX, plotY, plotX, plotY + plotHeight);

            for (int tick = 1; tick < 6; tick++) {
                g.drawLine(plotX, plotY + tick * tickSpacing, plotX + spanWidth, plotY + tick * tickSpacing);
            }

            for (int tick = 1; tick < itemCount; tick++) {
                if ((zoomY == 1) || (tick % zoomY == 0)) {
                    g.drawLine(plotX + tick * columnSpacing, plotY, plotX + tick * columnSpacing, plotY + plotHeight);
                }
            }
        }

        g.setColor(lineColor);

        // Area mode: the polygon runs through every point, hidden ones included, then closes back
        // along a baseline chosen from paintDone.
        if (fillArea) {
            Polygon polygon = new Polygon();
            polygon.addPoint(plotX, plotY + items.points[0].screenY);

            // Hit box: a square reaching pointRadius on each side of the vertex.
            if (!showTitle) {
                items.points[0].left = plotX - pointRadius;
                items.points[0].top = plotY + items.points[0].screenY - pointRadius;
                items.points[0].right = plotX + pointRadius;
                items.points[0].bottom = plotY + items.points[0].screenY + pointRadius;
            }

            for (int j = 1; j < itemCount; j++) {
                polygon.addPoint(plotX + j * columnSpacing, plotY + items.points[j].screenY);

                if (!showTitle) {
                    items.points[j].left = (plotX + j * columnSpacing) - pointRadius;
                    items.points[j].top = (plotY + items.points[j].screenY) - pointRadius;
                    items.points[j].right = plotX + j * columnSpacing + pointRadius;
                    items.points[j].bottom = plotY + items.points[j].screenY + pointRadius;
                }
            }

            // Closing edge: the bottom for mode 1 or a preset range, the middle row when the range
            // is symmetric, otherwise the top, where mode 3 puts zero.
            if (!paintDone) {
                polygon.addPoint(plotX + spanWidth, plotY + plotHeight);
                polygon.addPoint(plotX, plotY + plotHeight);
            } else if (rangeMax == Math.abs(rangeMin)) {
                polygon.addPoint(plotX + spanWidth, plotY + plotHeight / 2);
                polygon.addPoint(plotX, plotY + plotHeight / 2);
            } else {
                polygon.addPoint(plotX + spanWidth, plotY);
                polygon.addPoint(plotX, plotY);
            }

            g.fillPolygon(polygon);
        } else {
            // x0 and y0 hold the start of the next segment.
            int x0 = plotX;
            int y0 = plotY + items.points[0].screenY;

            if (!showTitle) {

                if (!items.points[0].hidden) {
                    items.points[0].left = x0 - pointRadius;
                    items.points[0].top = y0 - pointRadius;
                    items.points[0].right = x0 + pointRadius;
                    items.points[0].bottom = y0 + pointRadius;
                }
            }

            for (int j = 1; j < itemCount; j++) {
                int x1 = plotX + j * columnSpacing;
                int y1 = plotY + items.points[j].screenY;

                // A segment is drawn to a visible point when the previous point is visible too.
                // With showGrid set, x0 and y0 are not moved across hidden points, so from j == 2
                // on a visible point is joined to that earlier position and the gap is bridged;
                // without it they advance and the gap stays open.
                if (!items.points[j].hidden) {

                    if ((showGrid && j != 1) || !items.points[j - 1].hidden) {
                        layout.drawSegment(g, x0, y0, x1, y1, scaleX, g.getColor());
                    }

                    x0 = x1;
                    y0 = y1;
                } else if (!showGrid) {
                    x0 = x1;
                    y0 = y1;
                }

                // Only visible points get a hit box here.
                if (!showTitle && !items.points[j].hidden) {
                    items.points[j].left = x0 - pointRadius;
                    items.points[j].top = y0 - pointRadius;
                    items.points[j].right = x0 + pointRadius;
                    items.points[j].bottom = y0 + pointRadius;
                }
            }
        }

        // Covers the strip above plotY and the area below the plot's bottom edge with backColor,
        // hiding line or fill parts that fall outside the scale; itemHeight + 1 serves as the
        // width and itemWidth as the lower limit.
        g.setColor(backColor);
        g.fillRect(0, 0, itemHeight + 1, plotY);
        g.fillRect(0, plotY + plotHeight, itemHeight + 1, itemWidth - (plotY + plotHeight));
        g.setColor(foreColor);

        // Bottom and right edges are drawn after the background strips, in foreColor, so they stay
        // on top.
        if (locked) {
            g.drawLine(plotX, plotY + plotHeight, plotX + spanWidth, plotY + plotHeight);
            g.drawLine(plotX, plotY + 1 + plotHeight, plotX + spanWidth, plotY + 1 + plotHeight);
            g.drawLine(plotX + spanWidth, plotY, plotX + spanWidth, plotY + plotHeight);
            g.drawLine(plotX + 1 + spanWidth, plotY, plotX + 1 + spanWidth, plotY + plotHeight + 1);
        } else {
            g.drawLine(plotX, plotY + plotHeight, plotX + spanWidth, plotY + plotHeight);
            g.drawLine(plotX + spanWidth, plotY, plotX + spanWidth, plotY + plotHeight);
        }

        // No case for mode 1: a data-driven scale already has zero on the bottom edge.
        switch (scaleMode) {
        case 2:
            // zero line in the middle of the plot
            if (locked) {
                g.drawLine(plotX, plotY + 3 * tickSpacing, plotX + spanWidth, plotY + 3 * tickSpacing);
                g.drawLine(plotX, plotY + 1 + 3 * tickSpacing, plotX + spanWidth, plotY + 1 + 3 * tickSpacing);

                for (int j = 0; j < itemCount; j++) {
                    g.drawLine(plotX + j * columnSpacing, plotY + 3 * tickSpacing - 2, plotX + j * columnSpacing, plotY + 3 * tickSpacing + 3);
                    g.drawLine(plotX + 1 + j * columnSpacing, plotY + 3 * tickSpacing - 2, plotX + 1 + j * columnSpacing, plotY + 3 * tickSpacing + 3);
                }
            } else {
                g.drawLine(plotX, plotY + 3 * tickSpacing, plotX + spanWidth, plotY + 3 * tickSpacing);

                for (int j = 0; j < itemCount; j++) {
                    g.drawLine(plotX + j * columnSpacing, plotY + 3 * tickSpacing - 2, plotX + j * columnSpacing, plotY +  3 * tickSpacing + 2);
                }
            }

            break;

        case 3:
            // zero line at the top of the plot
            if (locked) {
                g.drawLine(plotX, plotY, plotX + spanWidth, plotY);
                g.drawLine(plotX, plotY + 1, plotX + spanWidth, plotY + 1);

                for (int j = 0; j < itemCount; j++) {
                    g.drawLine(plotX + j * columnSpacing, plotY - 2, plotX + j * columnSpacing, plotY + 3);
                    g.drawLine(plotX + 1 + j * columnSpacing, plotY - 2, plotX + 1 + j * columnSpacing, plotY + 3);
                }
            } else {
                g.drawLine(plotX, plotY, plotX + spanWidth, plotY);

                for (int j = 0; j < itemCount; j++) {
                    g.drawLine(plotX + j * columnSpacing, plotY - 2, plotX + j * columnSpacing, plotY + 2);
                }
            }

            break;
        }

        // Seven ticks on the right edge, one per scale label (rows 0 to 6); bottom ticks follow
        // scaleY as the vertical grid follows zoomY.
        if (locked) {

            for (int j = 0; j < 7; j++) {
                g.drawLine(plotX + spanWidth - 2, plotY + j * tickSpacing, plotX + spanWidth + 3, plotY + j * tickSpacing);
                g.drawLine(plotX + spanWidth - 2, plotY + 1 + j * tickSpacing, plotX + spanWidth + 3, plotY + 1 + j * tickSpacing);
            }

            for (int j = 0; j < itemCount; j++) {
                if ((scaleY == 1) || (j % scaleY == 0)) {
                    g.drawLine(plotX + j * columnSpacing, (plotY + plotHeight) - 2, plotX + j * columnSpacing, plotY + plotHeight + 3);
                    g.drawLine(plotX + 1 + j * columnSpacing, (plotY + plotHeight) - 2, plotX + 1 + j * columnSpacing, plotY + plotHeight + 3);
                }
            }
        } else {

            for (int j = 0; j < 7; j++) {
                g.drawLine(plotX + spanWidth - 2, plotY + j * tickSpacing, plotX + spanWidth + 2, plotY + j * tickSpacing);
            }

            for (int j = 0; j < itemCount; j++) {
                if ((scaleY == 1) || (j % scaleY == 0)) {
                    g.drawLine(plotX + j * columnSpacing, (plotY + plotHeight) - 2, plotX + j * columnSpacing, plotY + plotHeight + 2);
                }
            }
        }

        // Scale labels sit 5 pixels right of the last column; the +4 moves each baseline below its
        // tick so the text lines up with it.
        g.drawString(bottomLabel, (plotX + spanWidth) + 5, (plotY + plotHeight) + 4);
        g.drawString(tick5Label, (plotX + spanWidth) + 5, plotY + 5 * tickSpacing + 4);
        g.drawString(tick4Label, (plotX + spanWidth) + 5, plotY + 4 * tickSpacing + 4);
        g.drawString(tick3Label, (plotX + spanWidth) + 5, plotY + 3 * tickSpacing + 4);
        g.drawString(tick2Label, (plotX + spanWidth) + 5, plotY + 2 * tickSpacing + 4);
        g.drawString(tick1Label, (plotX + spanWidth) + 5, plotY + 1 * tickSpacing + 4);
        g.drawString(topLabel, (plotX + spanWidth) + 5, plotY + 4);

        // Category labels are centred under their column, every zoomX-th one; each point must be
        // non-null, as its label is read directly.
        for (int tick = 0; tick < itemCount; tick++) {
            DataPoint point = items.points[tick];

            if (point.label != null && ((zoomX == 1) || (tick % zoomX == 0))) {

                if (!antiAlias) {

                    // Staggered rows alternate between labelled points, with the second row
                    // fontSize + 6 pixels below the first.
                    if (!showLegend) {
                        g.drawString(items.points[tick].label, plotX + tick * columnSpacing - layout.halfStringWidth(items.points[tick].label, labelFont),
                                     plotY + plotHeight + 17);
                    } else if (upperRow) {
                        g.drawString(items.points[tick].label, plotX + tick * columnSpacing - layout.halfStringWidth(items.points[tick].label, labelFont),
                                     plotY + plotHeight + 17);
                        upperRow = false;
                    } else {
                        g.drawString(items.points[tick].label, plotX + tick * columnSpacing - layout.halfStringWidth(items.points[tick].label, labelFont),
                                     plotY + plotHeight + 23 + fontSize);
                        upperRow = true;
                    }
                } else {
                    // With antiAlias the label comes from layout.createLabelImage and is placed
                    // fontSize / 2 left of the column, 10 pixels below the plot; a null image is
                    // skipped.
                    Image labelImage = layout.createLabelImage(items.points[tick].label, labelFont, true, foreColor, backColor);

                    if (labelImage != null) {
                        g.drawImage(labelImage, plotX + tick * columnSpacing - fontSize / 2, plotY + plotHeight + 10, null);
                    }
                }
            }
        }

        // When active, visible points get a square at their hit box; with visible set, only values
        // inside minValue to maxValue are marked. A point's own colour is used for its square,
        // then lineColor is restored.
        if (active) {
            g.setColor(lineColor);

            for (int j = 0; j < itemCount; j++) {

                if (!items.points[j].hidden && (items.points[j].value <= maxValue && items.points[j].value >= minValue || !visible)) {

                    if (items.points[j].color != null) {
                        g.setColor(items.points[j].color);
                        g.fillRect(items.points[j].left, items.points[j].top, pointRadius * 2, pointRadius * 2);
                        g.setColor(lineColor);
                    } else {
                        g.fillRect(items.points[j].left, items.points[j].top, pointRadius * 2, pointRadius * 2);
                    }
                }
            }
        }

        paintTitle(g);
        layout.paintLegend(g, this);
        // Hit boxes are filled in only while showTitle is false, so they are computed on the first
        // paint after validateItem and reused later by findModelAt, paintModel and the markers.
        showTitle = true;
    }

    /**
     * Fills the candidate's hit box in titleColor, matched by identity among the first itemCount
     * points; nothing is drawn if no point matches. The boxes come from an earlier paintFrame.
     */
    public void paintModel(Graphics g, DataPoint candidate) {
        g.setColor(titleColor);

        for (int index = 0; index < itemCount; index++) {

            if (candidate == items.points[index]) {
                g.fillRect(items.points[index].left, items.points[index].top, pointRadius * 2, pointRadius * 2);
                return;
            }
        }
    }

    /**
     * Returns the first non-null point whose hit box contains the mouse position, edges included.
     * If that point's value falls outside minValue to maxValue while visible is set, null is
     * returned at once and later points are not checked.
     */
    public DataPoint findModelAt(int mouseX, int mouseY) {

        for (int index = 0; index < itemCount; index++) {

            if (items.points[index] == null) {
                continue;
            }

            if (mouseX < items.points[index].left || mouseX > items.points[index].right || mouseY < items.points[index].top || mouseY > items.points[index].bottom) {
                continue;
            }

            if (items.points[index].value <= maxValue && items.points[index].value >= minValue || !visible) {
                return items.points[index];
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Draws the x title centred over plotWidth below the plot, and the y title vertically near the
     * panel's right edge through layout.drawVerticalString.
     */
    public void paintTitle(Graphics g) {
        // The size fontSize + 2 matches the space reserved in validateItem.
        Font titleFont = new Font(fontName, Font.BOLD, fontSize + 2);
        g.setFont(titleFont);
        g.setColor(foreColor);

        if (xLabel != null) {

            if (antiAlias) {
                // With antiAlias the x title sits labelOffset plus fontSize + 15 below the plot;
                // otherwise it is placed from the panel height, fontSize + 2 above plotY + gapY.
                g.drawString(xLabel, plotX + layout.centerOffset(xLabel, titleFont, plotWidth), plotY + plotHeight + labelOffset + (fontSize + 15));
            } else {
                g.drawString(xLabel, plotX + layout.centerOffset(xLabel, titleFont, plotWidth), plotY + gapY - (fontSize + 2));
            }
        }

        if (yLabel != null) {
            layout.drawVerticalString(startX + gapX - (fontSize + 2) / 2, plotY, g, yLabel, fontSize + 2, plotHeight);
        }
    }

    /**
     * Sets lineColor, which colours the line, area fill and markers; scale and category text use
     * foreColor instead.
     */
    public void setTextColor(Color textColor) {
        lineColor = textColor;
    }
}
