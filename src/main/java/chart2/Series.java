/*
 * Groups a fixed-size, initially empty DataPoint array with a label and a color.
 */
package chart2;

import java.awt.Color;

public class Series
{
    public DataPoint[] points;
    public String label;
    public Color color;
    
    public Series(final int size) {
        this.points = new DataPoint[size];
    }
}
