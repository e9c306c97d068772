package chart2;

import java.awt.Color;

/**
 * One value of a chart. The charts write the screen fields below while they validate and paint,
 * and read the hit boxes back in findModelAt.
 */
public class DataPoint
{
    /**
     * Raised by BarChart in debugMode; the charts take their nonzero-flag branches while it is set.
     */
    public static int flag;

    public double value;
    public String label;
    public Color color;
    public boolean hidden;

    // hit boxes: BarChart3, BarChart4, BarChart5, ChartAxis, StackedAreaChart
    public int left;
    public int top;
    public int right;
    public int bottom;
    // AxisChart
    public int hitLeft;
    public int hitTop;
    public int hitRight;
    public int hitBottom;
    // BarChart, BarChart2
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    // bar sizes: BarChart, BarChart2, BarChart5
    public int length;
    public int barLength;
    public int barHeight;
    // offsets from the plot top: AxisChart, ChartAxis
    public int pixelY;
    public int screenY;
    // PieChart
    public int startAngle;
    public int endAngle;
    // the legend's colour box
    public int boxX;
    public int boxY;
}
