/*
 * Draws a pie chart with a 3D rim and maps screen points back to slices. validateItem must run
 * first: it stores the series and item count, fills in missing labels, and assigns each data point
 * a start and end angle. paintFrame, paintModel and findModelAt all read those angles, together
 * with the ellipse geometry fixed in the constructor. paintModel repaints the same shape as
 * paintFrame, but fills the given point in the title colour.
 */
package chart2;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PieChart extends LegendPanel
{
    
    private int x = 0;
    private int y = 0;
    private int centerX = 0;
    private int centerY = 0;
    private int depth = 30;
    private int arcWidth=0;
    private int arcHeight=0;
    public Color shadowColor = Color.darkGray;
    /**
     * Derives the ellipse from the panel size and leaves room below for the rim. For w=200, h=150
     * and depth 30, the arc is 190 by 105 and the centre sits at left+95, top+52.
     */
    public PieChart(int left, int top, int w, int h, Color background, Color text,int tSize)
    {
        gapX=w;	
        gapY=h;
        backColor=background;
        foreColor=text;
        x = left;
        y = top;
        fontSize =tSize;
        arcWidth = gapX - 10;
        arcHeight = gapY - depth - 15;
        centerX = x + arcWidth / 2;
        centerY= y + arcHeight / 2;
    }

    /**
     * Returns false for an empty series, and the painting methods then have no angles to draw.
     */
    public boolean validateItem( int total,
                                 Series item,
                                 String seperator,
                                 String info )
    {
        int flag=DataPoint.flag;
        double sum = 0;
        itemCount = total;
        items = item;
        if (itemCount == 0)
        {   return false;   }
        for (int i=0;i<itemCount;i++)
        {	                
            // The running sum is narrowed to float on each step, so the percentages and angles
            // below use that rounded total.
            sum = ( float )( sum + items.points[i].value);
            if (flag!=0)	
            {   break;	}	
        }
        // degrees per unit of value
        double ratio = 360 / sum;
        NumberFormat nbr = NumberFormat.getInstance();
        DecimalFormat per = new DecimalFormat(decrypt(""));
        for (int i = 0; i < itemCount; i++)
        {
            // Only points with no label get one. It is built from info, the formatted value, the
            // separator and a percentage of value*(100/sum), so values 1,1,2 give 25, 25 and 50.
            if (items.points[i].label == null)
            {
                if (items.points[i].value == 0)
                {
                    items.points[i].label = info + nbr.format(0) + 
                                 seperator + decrypt("") + 
                                 per.format(0) + decrypt("");
                }
                else
                {
                    items.points[i].label = info + nbr.format(items.points[i].value) + 
                                 seperator + decrypt("") + 
                                 per.format((items.points[i].value*(100/sum))) + decrypt("");
                }
            }
            if (flag!=0)	
            {   break;	}	
        }
        // Angles run counter-clockwise from three o'clock, matching Graphics arcs. With values
        // 1,1,2 the ratio is 90, so the slices span 0–90, 90–180 and 180–360.
        items.points[0].startAngle = 0;
        items.points[0].endAngle = ( int )Math.round(items.points[0].value * ratio);
        for (int i = 1; i < itemCount; i++)
        {
            items.points[i].startAngle = items.points[i - 1].endAngle;
            items.points[i].endAngle = ( int )(Math.round(items.points[i].value * ratio) + items.points[i].startAngle);
            if (flag!=0)	
            {	return true;	}	
        }
        // Rounding can leave the last slice short of or past a full turn, so it is forced to end
        // at 360.
        items.points[itemCount - 1].endAngle = 360;
        return true;
    }

    public void paintFrame( Graphics g )
    {
        int flag=DataPoint.flag;
        g.setColor(shadowColor);
        // The shadow oval is painted first, so the rim and top cover it.
        g.fillOval(x, y + depth - 5, gapX, gapY - depth + 5);
        // side walls of the slices in the lower half, one arc per pixel of depth
        for (int i =0;i<itemCount;i++)
        {
            // In Graphics arcs, angles from 180 to 360 are the lower half, the only part of the
            // rim that shows. Only slices reaching that range get walls.
            if ( items.points[i].endAngle >= 180 )
            {
                g.setColor(items.points[i].color.darker());
                for (int j = 0; j < depth; j++)
                { 
                    // The same arc is traced once per pixel of depth, moving down each time, which
                    // builds up a solid side wall.
                    g.drawArc(x, y + j, arcWidth, arcHeight, items.points[i].startAngle, 
                                                            items.points[i].endAngle - items.points[i].startAngle );
                    if (flag!=0)	
                    {	break;	}	
                }
            }
            if (flag!=0)	
                {	break;	}	
        }
        // Tops are filled after the walls, at the top edge, so they overlap the upper rows of the
        // wall.
        for ( int i = 0; i < itemCount; i++ )
        {
            g.setColor(items.points[i].color);
            g.fillArc(x, y, arcWidth, arcHeight, items.points[i].startAngle, 
                                items.points[i].endAngle - items.points[i].startAngle );
            if (flag!=0)	
                {	return;	}	
        }
        layout.paintLegend( g, this );
    }

    public void paintModel( Graphics g, DataPoint point )
    {
        int flag=DataPoint.flag;
        for ( int i =0;i<itemCount;i++ )
        {
            if ( items.points[i].endAngle >= 180 )
            {
                // Points are matched by reference, so only the exact object passed in is
                // highlighted.
                if (point == items.points[i])
                {
                    g.setColor(titleColor.darker());
                    if (flag!=0)
                    {	g.setColor(items.points[i].color.darker());	}	
                }                		
                else {
                    g.setColor(items.points[i].color.darker());
                }
                for (int j = 0; j < depth; j++)
                {   
                    g.drawArc(x, y + j, arcWidth, arcHeight, 
                            items.points[i].startAngle, items.points[i].endAngle - items.points[i].startAngle );
                    if (flag!=0){  break;   }
                }
            }
        }
        for (int i=0;i<itemCount;i++)
        {
            if (point == items.points[i])
            {
                g.setColor(titleColor);
                if (flag!=0)
                {	g.setColor(items.points[i].color);	}	
            }
            else
            {
                g.setColor(items.points[i].color);
            }
            g.fillArc(x, y, arcWidth, arcHeight, items.points[i].startAngle, 
                                        items.points[i].endAngle - items.points[i].startAngle );
            if (flag!=0)	
            {	break;	}	
        }
    }

    public DataPoint findModelAt( int x, int y )
    {
        int flag=DataPoint.flag;
        double dx = x - centerX;
        // Screen y grows downward, so it is reversed here to make angles grow counter-clockwise,
        // as validateItem assigns them.
        double dy = centerY - y;
        // position relative to the ellipse radii
        double nx = dx / (arcWidth / 2);
        double ny = dy / (arcHeight / 2);
        // The inside-ellipse test uses integer half-axes, so odd widths lose half a pixel.
        if ((nx * nx + ny * ny) <= 1.0)
        {
            // atan(nx/ny) measures from the vertical axis. A point due right has ny=0, giving
            // atan(+∞)=90 and a final angle of 0. A point straight up gives 90, and straight down
            // gives 270.
            int angle = ( int )(180/Math.PI*(Math.atan(nx / ny)));
            if (dy >= 0)
            {	
                angle = 90 - angle;	
                if (flag!=0)
                {   angle = 270 - angle;    }
            }
            else 
            angle = 270 - angle;
            for ( int i = 0; i < itemCount; i++ )
            {
                // The bounds are inclusive, so a point exactly on a shared edge goes to the
                // earlier slice.
                if ( angle >= items.points[i].startAngle && 
                                angle <= items.points[i].endAngle )
                        return( items.points[i] );
                    if (flag!=0)	
                    {	break;	}	
            }
        }
        return( null );
    }

    public void setTextColor( Color color )
    {
        // Despite its name, this changes the shadow oval's colour, not any text colour.
        shadowColor = color;
    }

    /**
     * XORs each character with a five-entry key that cycles by position, so the output has the
     * same length as the input.
     */
    private static String decrypt(String in)
    {
        final char[] array = new char[] {
            (char) 55,
            (char) 9,
            (char) 3,
            (char) 4,
            (char) 47
        };
        final char[] ca = in.toCharArray();
        for (int i = 0, max = ca.length; i < max; i++)
            ca[i] ^= array[i % 5];    
        return new String(ca);
    } 
}
