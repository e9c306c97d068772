/*
 * Draws a vertical bar chart for one series inside a panel whose area is set by the constructor.
 * validateItem must run before paintFrame. It fits the axis to the visible points, or to the fixed
 * minValue and maxValue when visible is true. It then chooses one of three scale modes, builds
 * five axis labels and turns each value into a signed pixel barHeight. paintFrame draws the grid,
 * labels and bars from that state, records each bar's pixel bounds on its DataPoint and sets
 * dirty. findModelAt and paintModel use those bounds, and the layout field supplies tick scales,
 * text measurement and legend painting.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

/**
 * The geometry fields below are pixel positions in the panel's Graphics, and validateItem resets
 * and recomputes them on every call that has data.
 */
public class BarChart5 extends LegendPanel
{
    /**
     * Top-left corner of the plot rectangle. validateItem moves plotX right past the vertical
     * title and the axis text.
     */
    private int plotX = 0;
    private int plotY = 0;
    /**
     * Left edge given to the constructor. It is kept so validateItem can rebuild plotX from
     * scratch and paintTitle can place the vertical title at startX + 5.
     */
    private int startX = 0;
    private int labelGap = 3;
    /**
     * Blank pixels on each side of every bar, so one slot is barWidth + 2 * barGap wide.
     */
    private int barGap = 3;
    /**
     * Bar width in pixels, derived in validateItem from the remaining plot width and the item
     * count.
     */
    private int barWidth = 0;
    /**
     * Axis bounds after scaling. After auto-scaling, mode 2 holds the symmetric half-range in
     * rangeMax and leaves the raw data minimum in rangeMin, while mode 3 has rangeMax 0.
     */
    private double rangeMax = 0.0;
    private double rangeMin = 0.0;
    private int plotWidth = 0;
    private int plotHeight = 0;
    /**
     * Fill for bars whose point has no color of its own; setTextColor replaces it.
     */
    private Color defaultBarColor;
    /**
     * False until the range scan in validateItem meets its first visible point.
     */
    private boolean rangeInitialized;
    /**
     * Axis texts for the five tick rows, each wrapped in the caller's prefix and suffix.
     */
    private String topLabel;
    private String lowerMidLabel;
    private String midLabel;
    private String upperMidLabel;
    private String bottomLabel;
    /**
     * Pixel width of the one axis label that was measured; the same amount is taken off plotWidth.
     */
    private int labelWidth;
    // 1: all values non-negative, 2: mixed signs, 3: all values non-positive
    private int scaleMode;

    /**
     * Stores the panel size and colors and sets a first plot area: 20 px left inset, 40 px less
     * width and 25 px less height for the text below. With gapX 400 and gapY 300 the plot starts
     * at 360 by 275 px before validateItem trims it.
     */
    public BarChart5(final int plotX0, final int plotY0, final int gapX, final int gapY, final Color backColor, final Color foreColor, final int fontSize) {
        this.defaultBarColor = new Color(0, 0, 192);
        this.rangeInitialized = false;
        this.labelWidth = 0;
        this.scaleMode = 1;
        this.gapX = gapX;
        this.gapY = gapY;
        this.backColor = backColor;
        this.foreColor = foreColor;
        this.plotX = plotX0 + 20;
        this.plotY = plotY0;
        this.startX = plotX0;
        this.fontSize = fontSize;
        this.plotWidth = this.gapX - 40;
        this.plotHeight = this.gapY - 25;
    }

    /**
     * Scales the series to the plot. It picks the value range and scaleMode, formats the five axis
     * labels with prefix and suffix, then sizes the bars. Returns true once every point has been
     * visited, and false for an empty series.
     */
    @Override
    public boolean validateItem(final int itemCount, final Series series, final String suffix, final String prefix) {
        // Read once. The loops and branches below take their ordinary path while DataPoint.flag is
        // zero, and these comments follow that path.
        final int guard = DataPoint.flag;
        // Starts empty. The scaling step replaces it with the array from computeScale, reading
        // tick values from its front and the fraction digit count from the entry after them.
        double[] ticks = new double[0];
        int fractionDigits = 0;
        // The series and count are stored before the empty check. paintFrame and findModelAt
        // therefore see the new, possibly empty, data even when false is returned.
        this.itemCount = itemCount;
        this.items = series;
        // An empty series stops here, before geometry, range or labels change, so those keep their
        // values from the previous call.
        if (this.itemCount == 0) {
            return false;
        }
        // The plot and range start again from the constructor's values, so each call takes these
        // offsets once.
        this.plotX = this.startX + 20;
        this.plotWidth = this.gapX - 40;
        this.plotHeight = this.gapY - 25;
        this.rangeInitialized = false;
        this.rangeMax = 0.0;
        this.rangeMin = 0.0;
        // Clearing dirty lets the next paintFrame record fresh bar bounds for the rescaled bars.
        this.dirty = false;
        if (this.xLabel != null) {
            // Room for the x title: with fontSize 12 the plot loses 5 + 14 = 19 px of height.
            this.plotHeight -= 5 + (this.fontSize + 2);
        }
        if (this.yLabel != null) {
            // Room for the vertical y title: with fontSize 12 the plot moves 15 + 7 = 22 px right
            // and narrows by the same amount.
            this.plotX += 15 + (this.fontSize + 2) / 2;
            this.plotWidth -= 15 + (this.fontSize + 2) / 2;
        }
        rangeDone: {
            // The range is auto-scaled from the data when visible is false. When it is true, the
            // fixed minValue and maxValue at the end of this block set the axis instead.
            if (!this.visible) {
                int index = 0;
                int state;
                while (true) {
                    if (index >= this.itemCount) {
                        // After the scan, state holds the sign of rangeMax: 1 for positive, 0 for
                        // zero, -1 for negative.
                        state = this.rangeMax > 0 ? 1 : this.rangeMax == 0 ? 0 : -1;
                        break;
                    }
                    // Hidden points neither widen the range nor get a new barHeight further down.
                    state = this.items.points[index].hidden ? 1 : 0;
                    if (guard != 0) {
                        break;
                    }
                    scan: {
                        if (state == 0) {
                            // The first visible point seeds both bounds.
                            if (!this.rangeInitialized) {
                                this.rangeInitialized = true;
                                // Seeding from the first visible point rather than from 0.0 lets
                                // an all-negative series keep a negative rangeMax, which selects
                                // mode 3.
                                this.rangeMax = this.items.points[index].value;
                                this.rangeMin = this.rangeMax;
                                if (guard == 0) {
                                    break scan;
                                }
                            }
                            if (this.items.points[index].value > this.rangeMax) {
                                this.rangeMax = this.items.points[index].value;
                            }
                            if (this.items.points[index].value < this.rangeMin) {
                                this.rangeMin = this.items.points[index].value;
                            }
                        }
                    }
                    index++;
                    if (guard != 0) {
                        state = this.rangeMax > 0 ? 1 : this.rangeMax == 0 ? 0 : -1;
                        break;
                    }
                }
                // an all-zero range gets a default span
                if (state == 0 && this.rangeMin == 0) {
                    // Also reached when no point is visible, because both bounds start at 0.0. A
                    // top of 4.0 gives computeScale a nonzero span.
                    this.rangeMax = 4.0;
                }
                modeChosen: {
                    // Data never below zero gives mode 1, data never above zero gives mode 3, and
                    // data spanning zero gives mode 2. For example, values 5..40 give 1, -30..20
                    // give 2 and -50..0 give 3.
                    if (this.rangeMin >= 0) {
                        this.scaleMode = 1;
                        if (guard == 0) {
                            break modeChosen;
                        }
                    }
                    if (this.rangeMax <= 0) {
                        this.scaleMode = 3;
                        if (guard != 0) {
                            this.scaleMode = 2;
                        }
                    } else {
                        this.scaleMode = 2;
                    }
                }
                scaleDone: {
                    negativeScale: {
                        switch (this.scaleMode) {
                            case 1:
                                // Mode 1 always starts the axis at 0, so data 5..40 is scaled over
                                // 0..40, and the top becomes the fifth tick that computeScale
                                // returns.
                                this.rangeMin = 0.0;
                                ticks = this.layout.computeScale(5, this.rangeMin, this.rangeMax, true, this.marginTop);
                                this.rangeMax = ticks[4];
                                fractionDigits = (int) ticks[5];
                                if (guard != 0) {
                                    break;
                                }
                                break rangeDone;
                            case 2:
                                break;
                            case 3:
                                break negativeScale;
                            default:
                                break scaleDone;
                        }
                        // Mode 2 is symmetric around zero. Data -30..20 is scaled over 0..30 with
                        // three ticks, and the rounded top, negated, also serves as the bottom.
                        this.rangeMax = Math.max(Math.abs(this.rangeMin), Math.abs(this.rangeMax));
                        ticks = this.layout.computeScale(3, 0.0, this.rangeMax, true, this.marginTop);
                        this.rangeMax = ticks[2];
                        fractionDigits = (int) ticks[3];
                        if (guard == 0) {
                            break rangeDone;
                        }
                    }
                    // Mode 3 scales the magnitude 0..|min| and then mirrors it, so the axis runs
                    // from -ticks[4] at the bottom up to 0 at the top.
                    this.rangeMax = Math.abs(this.rangeMin);
                    this.rangeMin = 0.0;
                    ticks = this.layout.computeScale(5, this.rangeMin, this.rangeMax, true, this.marginTop);
                    this.rangeMax = 0.0;
                    this.rangeMin = -ticks[4];
                    fractionDigits = (int) ticks[5];
                }
                if (guard == 0) {
                    break rangeDone;
                }
            }
            // On this fixed-range path scaleMode is not changed, so labels and bar heights follow
            // the mode left by the constructor or by an earlier auto-scaled call. The bottom stays
            // at minValue and the top becomes the fifth tick.
            ticks = this.layout.computeScale(5, this.minValue, this.maxValue, false, this.marginTop);
            this.rangeMin = this.minValue;
            this.rangeMax = ticks[4];
            fractionDigits = (int) ticks[5];
        }
        // All five labels use the fraction digit count reported by computeScale, so they show the
        // same number of decimals.
        final NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(fractionDigits);
        numberFormat.setMinimumFractionDigits(fractionDigits);
        labelsDone: {
            negativeLabels: {
                switch (this.scaleMode) {
                    // Mode 1 labels are the ticks from bottom to top, with the top text taken from
                    // rangeMax.
                    case 1:
                        try {
                            this.bottomLabel = prefix + numberFormat.format(ticks[0]) + suffix;
                            this.lowerMidLabel = prefix + numberFormat.format(ticks[1]) + suffix;
                            this.midLabel = prefix + numberFormat.format(ticks[2]) + suffix;
                            this.upperMidLabel = prefix + numberFormat.format(ticks[3]) + suffix;
                            this.topLabel = prefix + numberFormat.format(this.rangeMax) + suffix;
                            break labelsDone;
                        } catch (Exception ex) {
                            if (guard != 0) {
                                break;
                            }
                            break labelsDone;
                        }
                    case 2:
                        break;
                    case 3:
                        break negativeLabels;
                    default:
                        break labelsDone;
                }
                try {
                    // Mode 2 labels mirror the middle tick. The quarter rows show -ticks[1] and
                    // ticks[1], the middle shows zero, and the ends show minus and plus rangeMax.
                    this.lowerMidLabel = prefix + numberFormat.format(-ticks[1]) + suffix;
                    this.midLabel = prefix + numberFormat.format(0L) + suffix;
                    this.upperMidLabel = prefix + numberFormat.format(ticks[1]) + suffix;
                    this.topLabel = prefix + numberFormat.format(this.rangeMax) + suffix;
                    this.bottomLabel = prefix + numberFormat.format(-this.rangeMax) + suffix;
                    break labelsDone;
                } catch (Exception ex2) {
                    if (guard == 0) {
                        break labelsDone;
                    }
                }
            }
            try {
                // Mode 3 labels negate the magnitude ticks, so the rows read rangeMin, -ticks[3],
                // -ticks[2], -ticks[1] and 0 from bottom to top.
                this.bottomLabel = prefix + numberFormat.format(this.rangeMin) + suffix;
                this.lowerMidLabel = prefix + numberFormat.format(-ticks[3]) + suffix;
                this.midLabel = prefix + numberFormat.format(-ticks[2]) + suffix;
                this.upperMidLabel = prefix + numberFormat.format(-ticks[1]) + suffix;
                this.topLabel = prefix + numberFormat.format(this.rangeMax) + suffix;
            } catch (Exception ex3) {}
        }
        // The widest label is measured, the negative bottom one in mode 3, and the plot is shifted
        // right by its width to make room for the axis text.
        this.labelWidth = this.layout.stringWidth(this.scaleMode != 3 ? this.topLabel : this.bottomLabel, new Font(this.fontName, Font.PLAIN, this.fontSize));
        this.plotX += this.labelWidth;
        this.plotWidth -= this.labelWidth;
        // Each slot is barWidth plus a gap on both sides. With plotWidth 300, 10 items and barGap
        // 3: (300 - 60 + 1) / 10 = 24. itemCount is positive here, as zero is refused above.
        this.barWidth = (this.plotWidth - (this.barGap + this.barGap) * this.itemCount + 1) / this.itemCount;
        // A nonzero selectedIndex caps the bar width in pixels, and zero leaves the computed
        // width.
        if (this.selectedIndex != 0 && this.barWidth > this.selectedIndex) {
            this.barWidth = this.selectedIndex;
        }
        // Two-row placement applies only to text labels. With antiAlias set, paintFrame draws
        // labels as images, and the plot keeps its height.
        if (!this.antiAlias) {
            if (this.zoomX == 1) {
                // Overlap is recomputed only at zoomX 1; otherwise showLegend keeps its earlier
                // value.
                this.showLegend = this.layout.labelsOverlap(this.items, this.itemCount, this.barWidth, this.fontSize);
            }
            if (this.showLegend) {
                // The second label row costs fontSize + 5 px, and the x title below it another
                // fontSize + 2. plotHeight must be final at this point, because the bar heights
                // below are scaled to it.
                this.plotHeight -= this.fontSize + 5;
                if (this.xLabel != null) {
                    this.plotHeight -= this.fontSize + 2;
                }
            }
        }
        // Bar heights are signed pixel lengths that paintFrame reads according to the mode. Hidden
        // points keep whatever barHeight they held before.
        boolean hidden;
        switch (this.scaleMode) {
            case 1: {
                int index = 0;
                do {
                    if (index >= this.itemCount) {
                        return true;
                    }
                    hidden = this.items.points[index].hidden;
                    if (guard != 0) {
                        return hidden;
                    }
                    if (!hidden) {
                        // Maps rangeMin..rangeMax onto 0..plotHeight: value 30 on 0..50 with
                        // plotHeight 200 gives 120. The cap keeps values above rangeMax, possible
                        // with a fixed range, inside the plot.
                        this.items.points[index].barHeight = (int) ((this.items.points[index].value - this.rangeMin) / (this.rangeMax - this.rangeMin) * this.plotHeight);
                        if (this.items.points[index].barHeight > this.plotHeight) {
                            this.items.points[index].barHeight = this.plotHeight;
                        }
                    }
                    index++;
                } while (guard == 0);
            }
            case 2: {
                // Mode 2 bars grow from the middle line, up to half the plot either way. Value -15
                // with rangeMax 30 and plotHeight 200 gives -50, and both directions are clamped
                // to plus or minus halfHeight.
                final int halfHeight = this.plotHeight / 2;
                int index = 0;
                do {
                    if (index >= this.itemCount) {
                        return true;
                    }
                    hidden = this.items.points[index].hidden;
                    if (guard != 0) {
                        return hidden;
                    }
                    if (!hidden) {
                        this.items.points[index].barHeight = (int) (this.items.points[index].value / this.rangeMax * halfHeight);
                        if (this.items.points[index].barHeight > halfHeight) {
                            this.items.points[index].barHeight = halfHeight;
                        }
                        if (this.items.points[index].barHeight < -halfHeight) {
                            this.items.points[index].barHeight = -halfHeight;
                        }
                    }
                    index++;
                } while (guard == 0);
            }
            case 3: {
                int index = 0;
                while (index < this.itemCount) {
                    hidden = this.items.points[index].hidden;
                    if (guard != 0) {
                        return hidden;
                    }
                    if (!hidden) {
                        // rangeMax is 0 here, so this is value / -rangeMin * plotHeight, a
                        // negative height. Value -20 on a -50..0 axis with plotHeight 200 gives
                        // -80, which paintFrame draws downward from the top edge by its magnitude.
                        this.items.points[index].barHeight = (int) ((this.rangeMax + this.items.points[index].value) / (this.rangeMax - this.rangeMin) * this.plotHeight);
                        if (this.items.points[index].barHeight > this.plotHeight) {
                            this.items.points[index].barHeight = this.plotHeight;
                        }
                    }
                    index++;
                    if (guard != 0) {
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
        // Reached after the mode 3 loop or for any other mode value, and the series counts as
        // scaled.
        return true;
    }
    
    /**
     * Draws the frame, quarter grid lines and axis labels, then the bars, their labels and slot
     * separators. Then it draws the zero line for modes 2 and 3, the titles and the overlay.
     * Marking the chart dirty afterwards stops later paints from overwriting the recorded bar
     * bounds until validateItem clears it.
     */
    @Override
    public void paintFrame(final Graphics graphics) {
        final int guard = DataPoint.flag;
        // bar labels alternate between two rows when they would overlap
        boolean upperRow = true;
        // One plain font serves both the axis and bar labels. paintTitle later switches to a bold
        // font and leaves it set on the Graphics.
        final Font font = new Font(this.fontName, Font.PLAIN, this.fontSize);
        graphics.setFont(font);
        graphics.setColor(this.gridColor);
        frameDone: {
            // When locked is set, every grid line, edge and tick is drawn twice, one pixel apart,
            // giving a two-pixel stroke. The branch below draws the same frame one pixel thick.
            if (this.locked) {
                graphics.drawRect(this.plotX, this.plotY, this.plotWidth - 1, this.plotHeight);
                graphics.drawRect(this.plotX + 1, this.plotY - 1, this.plotWidth - 1, this.plotHeight + 2);
                graphics.drawLine(this.plotX, this.plotY + this.plotHeight + 6, this.plotX, this.plotY + this.plotHeight);
                graphics.drawLine(this.plotX + 1, this.plotY + this.plotHeight + 6, this.plotX + 1, this.plotY + this.plotHeight);
                graphics.drawLine(this.plotX + this.plotWidth, this.plotY + this.plotHeight + 6, this.plotX + this.plotWidth, this.plotY + this.plotHeight);
                graphics.drawLine(this.plotX - 1 + this.plotWidth, this.plotY + this.plotHeight + 6, this.plotX - 1 + this.plotWidth, this.plotY + this.plotHeight);
                // Grid lines sit at the quarter rows that match the three middle labels. Integer
                // division puts them at 50, 100 and 150 for a plotHeight of 200 or 201.
                graphics.drawLine(this.plotX, this.plotY + this.plotHeight / 4, this.plotX + this.plotWidth, this.plotY + this.plotHeight / 4);
                graphics.drawLine(this.plotX, this.plotY + 1 + this.plotHeight / 4, this.plotX + this.plotWidth, this.plotY + 1 + this.plotHeight / 4);
                graphics.drawLine(this.plotX, this.plotY + this.plotHeight / 2, this.plotX + this.plotWidth, this.plotY + this.plotHeight / 2);
                graphics.drawLine(this.plotX, this.plotY + 1 + this.plotHeight / 2, this.plotX + this.plotWidth, this.plotY + 1 + this.plotHeight / 2);
                graphics.drawLine(this.plotX, this.plotY + this.plotHeight / 4 * 3, this.plotX + this.plotWidth, this.plotY + this.plotHeight / 4 * 3);
                graphics.drawLine(this.plotX, this.plotY + 1 + this.plotHeight / 4 * 3, this.plotX + this.plotWidth, this.plotY + 1 + this.plotHeight / 4 * 3);
                graphics.setColor(this.foreColor);
                // Each axis label ends 15 px left of the axis, which is found by subtracting its
                // measured width. It is also lowered 3 px so the text sits level with its tick.
                graphics.drawString(this.bottomLabel, this.plotX - 15 - this.layout.stringWidth(this.bottomLabel, font), this.plotY + this.plotHeight + 3);
                graphics.drawString(this.lowerMidLabel, this.plotX - 15 - this.layout.stringWidth(this.lowerMidLabel, font), this.plotY + this.plotHeight / 4 * 3 + 3);
                graphics.drawString(this.midLabel, this.plotX - 15 - this.layout.stringWidth(this.midLabel, font), this.plotY + this.plotHeight / 2 + 3);
                graphics.drawString(this.upperMidLabel, this.plotX - 15 - this.layout.stringWidth(this.upperMidLabel, font), this.plotY + this.plotHeight / 4 + 3);
                graphics.drawString(this.topLabel, this.plotX - 15 - this.layout.stringWidth(this.topLabel, font), this.plotY + 3);
                graphics.setColor(this.foreColor);
                // Ticks reach 6 px left of the axis at each label row and 6 px below the plot at
                // both ends.
                graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight, this.plotX, this.plotY + this.plotHeight);
                graphics.drawLine(this.plotX - 6, this.plotY + 1 + this.plotHeight, this.plotX, this.plotY + 1 + this.plotHeight);
                graphics.drawLine(this.plotX, this.plotY - 1, this.plotX, this.plotY + this.plotHeight + 6);
                graphics.drawLine(this.plotX + 1, this.plotY - 1, this.plotX + 1, this.plotY + this.plotHeight + 6);
                graphics.drawLine(this.plotX, this.plotY + this.plotHeight, this.plotX + this.plotWidth, this.plotY + this.plotHeight);
                graphics.drawLine(this.plotX, this.plotY + this.plotHeight + 1, this.plotX + this.plotWidth, this.plotY + this.plotHeight + 1);
                graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 4, this.plotX, this.plotY + this.plotHeight / 4);
                graphics.drawLine(this.plotX - 6, this.plotY + 1 + this.plotHeight / 4, this.plotX, this.plotY + 1 + this.plotHeight / 4);
                graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 2, this.plotX, this.plotY + this.plotHeight / 2);
                graphics.drawLine(this.plotX - 6, this.plotY + 1 + this.plotHeight / 2, this.plotX, this.plotY + 1 + this.plotHeight / 2);
                graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 4 * 3, this.plotX, this.plotY + this.plotHeight / 4 * 3);
                graphics.drawLine(this.plotX - 6, this.plotY + 1 + this.plotHeight / 4 * 3, this.plotX, this.plotY + 1 + this.plotHeight / 4 * 3);
                graphics.drawLine(this.plotX - 6, this.plotY, this.plotX, this.plotY);
                graphics.drawLine(this.plotX - 6, this.plotY - 1, this.plotX, this.plotY - 1);
                graphics.drawLine(this.plotX + this.plotWidth, this.plotY + this.plotHeight + 6, this.plotX + this.plotWidth, this.plotY + this.plotHeight);
                graphics.drawLine(this.plotX + this.plotWidth - 1, this.plotY + this.plotHeight + 6, this.plotX + this.plotWidth - 1, this.plotY + this.plotHeight);
                if (guard == 0) {
                    break frameDone;
                }
            }
            // Single-pixel frame with the same rows, labels and ticks as the locked branch.
            graphics.drawRect(this.plotX, this.plotY, this.plotWidth, this.plotHeight);
            graphics.drawLine(this.plotX, this.plotY + this.plotHeight + 6, this.plotX, this.plotY + this.plotHeight);
            graphics.drawLine(this.plotX + this.plotWidth, this.plotY + this.plotHeight + 6, this.plotX + this.plotWidth, this.plotY + this.plotHeight);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight, this.plotX, this.plotY + this.plotHeight);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 4, this.plotX, this.plotY + this.plotHeight / 4);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 2, this.plotX, this.plotY + this.plotHeight / 2);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 4 * 3, this.plotX, this.plotY + this.plotHeight / 4 * 3);
            graphics.drawLine(this.plotX - 6, this.plotY, this.plotX, this.plotY);
            graphics.drawLine(this.plotX, this.plotY + this.plotHeight / 4, this.plotX + this.plotWidth, this.plotY + this.plotHeight / 4);
            graphics.drawLine(this.plotX, this.plotY + this.plotHeight / 2, this.plotX + this.plotWidth, this.plotY + this.plotHeight / 2);
            graphics.drawLine(this.plotX, this.plotY + this.plotHeight / 4 * 3, this.plotX + this.plotWidth, this.plotY + this.plotHeight / 4 * 3);
            graphics.setColor(this.foreColor);
            graphics.drawString(this.bottomLabel, this.plotX - 15 - this.layout.stringWidth(this.bottomLabel, font), this.plotY + this.plotHeight + 3);
            graphics.drawString(this.lowerMidLabel, this.plotX - 15 - this.layout.stringWidth(this.lowerMidLabel, font), this.plotY + this.plotHeight / 4 * 3 + 3);
            graphics.drawString(this.midLabel, this.plotX - 15 - this.layout.stringWidth(this.midLabel, font), this.plotY + this.plotHeight / 2 + 3);
            graphics.drawString(this.upperMidLabel, this.plotX - 15 - this.layout.stringWidth(this.upperMidLabel, font), this.plotY + this.plotHeight / 4 + 3);
            graphics.drawString(this.topLabel, this.plotX - 15 - this.layout.stringWidth(this.topLabel, font), this.plotY + 3);
            graphics.setColor(this.foreColor);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight, this.plotX, this.plotY + this.plotHeight);
            graphics.drawLine(this.plotX, this.plotY, this.plotX, this.plotY + this.plotHeight + 6);
            graphics.drawLine(this.plotX, this.plotY + this.plotHeight, this.plotX + this.plotWidth, this.plotY + this.plotHeight);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 4, this.plotX, this.plotY + this.plotHeight / 4);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 2, this.plotX, this.plotY + this.plotHeight / 2);
            graphics.drawLine(this.plotX - 6, this.plotY + this.plotHeight / 4 * 3, this.plotX, this.plotY + this.plotHeight / 4 * 3);
            graphics.drawLine(this.plotX - 6, this.plotY, this.plotX, this.plotY);
            graphics.drawLine(this.plotX + this.plotWidth, this.plotY + this.plotHeight + 6, this.plotX + this.plotWidth, this.plotY + this.plotHeight);
        }
        // barTop and barLeft carry over between iterations, and barLeft is later overwritten with
        // the separator position.
        int barTop = 0;
        int barLeft = 0;
        // Slot width must match the formula in validateItem. With barWidth 24 and barGap 3 each
        // slot is 30 px, so bar 2 starts at plotX + 1 + 3 + 60.
        final int slotWidth = this.barWidth + this.barGap + this.barGap;
        int i = 0;
        int state;
        while (true) {
            if (i < this.itemCount) {
                state = this.items.points[i].hidden ? 1 : 0;
                if (guard != 0) {
                    break;
                }
                if (state == 0) {
                    // A point whose color is null is filled with defaultBarColor.
                    if (this.items.points[i].color == null) {
                        graphics.setColor(this.defaultBarColor);
                        if (guard != 0) {
                            graphics.setColor(this.items.points[i].color);
                        }
                    } else {
                        graphics.setColor(this.items.points[i].color);
                    }
                    // Each bar starts one pixel inside the axis, plus the left gap of its slot.
                    barLeft = this.plotX + 1 + this.barGap + i * slotWidth;
                    int height = this.items.points[i].barHeight;
                    barDrawn: {
                        downwardBar: {
                            switch (this.scaleMode) {
                                case 1:
                                    // Mode 1 bars stand on the bottom edge. barHeight 120 with
                                    // plotY 10 and plotHeight 200 puts the top at 90.
                                    barTop = this.plotY + this.plotHeight - this.items.points[i].barHeight;
                                    graphics.fillRect(barLeft, barTop, this.barWidth, height);
                                    if (guard != 0) {
                                        break;
                                    }
                                    break barDrawn;
                                case 2:
                                    break;
                                case 3:
                                    break downwardBar;
                                default:
                                    break barDrawn;
                            }
                            // Mode 2 bars start at the middle line. A negative height moves the
                            // rectangle so it hangs below that line with a positive height.
                            barTop = this.plotY + this.plotHeight / 2 - height;
                            if (height < 0) {
                                barTop = this.plotY + this.plotHeight / 2;
                                height = Math.abs(height);
                            }
                            graphics.fillRect(barLeft, barTop, this.barWidth, height);
                            if (guard == 0) {
                                break barDrawn;
                            }
                        }
                        // Mode 3 bars hang from the top edge, where the zero line is drawn, using
                        // the magnitude of their negative height.
                        height = Math.abs(height);
                        barTop = this.plotY;
                        graphics.fillRect(barLeft, barTop, this.barWidth, height);
                    }
                    // Bounds are recorded only until the first paint after validateItem completes,
                    // because dirty is set at the end of this method. findModelAt and paintModel
                    // rely on these bounds.
                    if (!this.dirty && this.items.points[i] != null) {
                        // The stored rectangle is the one just filled, with its height already
                        // made positive in modes 2 and 3.
                        this.items.points[i].left = barLeft;
                        this.items.points[i].top = barTop;
                        this.items.points[i].right = barLeft + this.barWidth;
                        this.items.points[i].bottom = barTop + height;
                    }
                }
                graphics.setColor(this.foreColor);
                labelDone: {
                    if (!this.antiAlias) {
                        textDone: {
                            // The label is centred under its bar by subtracting half its measured
                            // width from the bar's middle.
                            if (this.items.points[i].label != null) {
                                final int textX = this.plotX + 1 + this.barGap + (this.barGap * 2 + this.barWidth) * i + this.barWidth / 2 - this.layout.halfStringWidth(this.items.points[i].label, font);
                                // Without overlap, every label sits on one row 20 px below the
                                // plot.
                                if (!this.showLegend) {
                                    graphics.drawString(this.items.points[i].label, textX, this.plotY + this.plotHeight + 20);
                                    if (guard == 0) {
                                        break textDone;
                                    }
                                }
                                // With overlap, labels alternate between that row and one fontSize
                                // + 5 px lower.
                                if (upperRow) {
                                    graphics.drawString(this.items.points[i].label, textX, this.plotY + this.plotHeight + 20);
                                    if (guard != 0) {
                                        graphics.drawString(this.items.points[i].label, textX, this.plotY + this.plotHeight + 25 + this.fontSize);
                                    }
                                } else {
                                    graphics.drawString(this.items.points[i].label, textX, this.plotY + this.plotHeight + 25 + this.fontSize);
                                }
                            }
                        }
                        // The row flips after every item, labelled or not, so even indices use the
                        // upper row and odd indices the lower one.
                        if (upperRow) {
                            upperRow = false;
                            if (guard == 0) {
                                break labelDone;
                            }
                        }
                        upperRow = true;
                        if (guard == 0) {
                            break labelDone;
                        }
                    }
                    // Image labels start fontSize / 2 left of the bar's middle and 10 px below the
                    // plot, and a null image draws nothing.
                    if (this.items.points[i].label != null) {
                        final int textX = this.plotX + 1 + this.barGap + (this.barGap * 2 + this.barWidth) * i + this.barWidth / 2 - this.fontSize / 2;
                        final Image image = this.layout.createLabelImage(this.items.points[i].label, font, true, this.foreColor, this.backColor);
                        if (image != null) {
                            graphics.drawImage(image, textX, this.plotY + this.plotHeight + 10, null);
                        }
                    }
                }
                graphics.setColor(this.gridColor);
                // Separators go between slots, so slot 0 gets none because the axis already bounds
                // it.
                if (i != 0) {
                    // barLeft now marks the slot boundary at plotX + i * slotWidth rather than the
                    // bar.
                    barLeft = this.plotX + i * slotWidth;
                    if (this.locked) {
                        graphics.drawLine(barLeft, this.plotY + this.plotHeight - 1, barLeft, this.plotY);
                        graphics.drawLine(barLeft + 1, this.plotY + this.plotHeight - 1, barLeft + 1, this.plotY);
                        graphics.setColor(this.foreColor);
                        graphics.drawLine(barLeft, this.plotY + this.plotHeight + 6, barLeft, this.plotY + this.plotHeight);
                        graphics.drawLine(barLeft + 1, this.plotY + this.plotHeight + 6, barLeft + 1, this.plotY + this.plotHeight);
                        if (guard != 0) {
                            graphics.drawLine(barLeft, this.plotY + this.plotHeight, barLeft, this.plotY);
                            graphics.setColor(this.foreColor);
                            graphics.drawLine(barLeft, this.plotY + this.plotHeight + 6, barLeft, this.plotY + this.plotHeight);
                        }
                    } else {
                        graphics.drawLine(barLeft, this.plotY + this.plotHeight, barLeft, this.plotY);
                        graphics.setColor(this.foreColor);
                        graphics.drawLine(barLeft, this.plotY + this.plotHeight + 6, barLeft, this.plotY + this.plotHeight);
                    }
                }
                i++;
                if (guard == 0) {
                    continue;
                }
            }
            // After the loop, state carries scaleMode into the zero-line switch.
            graphics.setColor(this.foreColor);
            state = this.scaleMode;
            break;
        }
        // Mode 2 draws its zero line across the middle, mode 3 across the top and mode 1 none.
        // Each path ends by painting the titles and legend and then setting dirty.
        switch (state) {
            case 2: {
                final int halfHeight = this.plotHeight / 2;
                if (this.locked) {
                    graphics.drawLine(this.plotX, this.plotY + halfHeight, this.plotX + this.plotWidth, this.plotY + halfHeight);
                    graphics.drawLine(this.plotX, this.plotY + halfHeight + 1, this.plotX + this.plotWidth, this.plotY + halfHeight + 1);
                    if (guard == 0) {
                        this.paintTitle(graphics);
                        this.layout.paintLegend(graphics, this);
                        this.dirty = true;
                        return;
                    }
                }
                graphics.drawLine(this.plotX, this.plotY + halfHeight, this.plotX + this.plotWidth, this.plotY + halfHeight);
                if (guard != 0) {
                    break;
                }
                this.paintTitle(graphics);
                this.layout.paintLegend(graphics, this);
                this.dirty = true;
                return;
            }
            case 3:
                break;
            default:
                this.paintTitle(graphics);
                this.layout.paintLegend(graphics, this);
                this.dirty = true;
                return;
        }
        // Mode 3's zero line lies on the top edge and is thickened like the frame when locked is
        // set.
        if (this.locked) {
            graphics.drawLine(this.plotX, this.plotY, this.plotX + this.plotWidth, this.plotY);
            graphics.drawLine(this.plotX, this.plotY - 1, this.plotX + this.plotWidth, this.plotY - 1);
            if (guard != 0) {
                graphics.drawLine(this.plotX, this.plotY, this.plotX + this.plotWidth, this.plotY);
            }
        } else {
            graphics.drawLine(this.plotX, this.plotY, this.plotX + this.plotWidth, this.plotY);
        }
        this.paintTitle(graphics);
        this.layout.paintLegend(graphics, this);
        this.dirty = true;
    }
    
    /**
     * Fills the bounds that paintFrame recorded for the point with titleColor, so the point must
     * have been painted at least once.
     */
    @Override
    public void paintModel(final Graphics graphics, final DataPoint dataPoint) {
        graphics.setColor(this.titleColor);
        graphics.fillRect(dataPoint.left, dataPoint.top, dataPoint.right - dataPoint.left, dataPoint.bottom - dataPoint.top);
    }
    
    /**
     * Returns the first point whose recorded bounds contain (x, y), edges included, or null. The
     * bounds are set by paintFrame.
     */
    @Override
    public DataPoint findModelAt(final int x, final int y) {
        // Scans the first itemCount points in index order, so the lowest matching index is
        // returned.
        int index = 0;
        while (index < this.itemCount) {
            if (x >= this.items.points[index].left && x <= this.items.points[index].right && y >= this.items.points[index].top && y <= this.items.points[index].bottom) {
                return this.items.points[index];
            }
            ++index;
            if (DataPoint.flag != 0) {
                break;
            }
        }
        return null;
    }
    
    /**
     * Draws the x title centred over plotWidth and the y title vertically, in a bold font 2 points
     * larger. With antiAlias set, the x title sits labelOffset + fontSize + 15 px below the plot;
     * otherwise it sits at plotY + gapY.
     */
    @Override
    public void paintTitle(final Graphics graphics) {
        final Font font = new Font(this.fontName, Font.BOLD, this.fontSize + 2);
        graphics.setFont(font);
        graphics.setColor(this.foreColor);
        if (this.xLabel != null) {
            if (this.antiAlias) {
                graphics.drawString(this.xLabel, this.plotX + this.layout.centerOffset(this.xLabel, font, this.plotWidth), this.plotY + this.plotHeight + this.labelOffset + this.fontSize + 15);
                if (DataPoint.flag != 0) {
                    graphics.drawString(this.xLabel, this.plotX + this.layout.centerOffset(this.xLabel, font, this.plotWidth), this.plotY + this.gapY);
                }
            } else {
                graphics.drawString(this.xLabel, this.plotX + this.layout.centerOffset(this.xLabel, font, this.plotWidth), this.plotY + this.gapY);
            }
        }
        if (this.yLabel != null) {
            // The vertical title spans the plot height, 5 px in from the panel's left edge.
            this.layout.drawVerticalString(this.startX + 5, this.plotY, graphics, this.yLabel, this.fontSize + 2, this.plotHeight);
        }
    }
    
    /**
     * Sets defaultBarColor, the fill for points whose color is null; text colors stay unchanged.
     */
    public void setTextColor(final Color defaultBarColor) {
        this.defaultBarColor = defaultBarColor;
    }
}
