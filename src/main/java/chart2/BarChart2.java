/*
 * Draws a horizontal bar chart into a fixed rectangle. validateItem measures the series and picks
 * a value range, and while autoscaling it also picks one of three scale modes. It then lays out
 * the plot area and stores each point's bar length. paintFrame draws the grid, the five scale
 * labels, the bars and the item names from that stored state, so it depends on the most recent
 * validateItem. On its first call after validation, paintFrame also records each visible bar's
 * rectangle, which findModelAt uses for hit testing and which paintModel follows when it repaints
 * one bar in the title color.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.NumberFormat;

/**
 * Fields used here but not declared, such as items, gapX, layout, visible, locked and showTitle,
 * come from LegendPanel or its supertypes.
 */
public class BarChart2 extends LegendPanel {

  /**
   * plotLeft point
   */
  private int plotLeft = 0;
  /**
   * plotTop point
   */
  private int plotTop = 0;
  /**
   * titleY point
   */
  private int titleY = 0;
  /**
   * titleX point
   */
  private int titleX = 0;
  /**
   * available height on the zone
   */
  private int availableHeight = 0;
  /**
   * available width on the zone
   */
  private int plotWidth = 0;
  /**
   * height at the row on the graph
   */
  private int rowHeight = 0;
  /**
   * usefull height on the graph
   */
  private int gridHeight = 0;
  /**
   * left spacing
   */
  private int spacing = 0;
  /**
   * tick spacing on x-axis
   */
  private int tickSpacing = 0;
  /**
   * Maximum value in the graph
   */
  private double rangeMax = 0d;
  /**
   * Minimum value in the graph
   */
  private double rangeMin = 0;
  /**
   * Items flag
   */
  private boolean hasValues = false;
  /**
   * autoscale flag
   */
  private boolean autoScaleDone = false;
  /**
   * Default bar color
   */
  private Color defaultBarColor = new Color(0, 0, 192);
  /**
   * Endlabel of the graph's scale
   */
  private String endLabel;
  /**
   * Label 1 of the graph's scale
   */
  private String tickLabel1;
  /**
   * Label 2 of the graph's scale
   */
  private String tickLabel2;
  /**
   * Label 3 of the graph's scale
   */
  private String tickLabel3;
  /**
   * Startlabel of the graph's scale
   */
  private String startLabel;
  /**
   * Endlabel width
   */
  private int endLabelWidth = 0;
   /**
   * Maximum name width
   */
  private int maxNameWidth = 0;
  /**
   * Scale mode:
   * 1 for positives,  2 for positives and negatives and 3 for negatives
   */
  private int scaleMode = 1;

  /**
    * consructor
    */
   public BarChart2(int x,int y, int w,int h, Color    backColor,Color foreColor, int fontSize ) {
     // gapX and gapY keep the full zone size. The plot starts 10 px right of and 20 px below the
     // corner and loses 20 px in each dimension, so w 300 gives plotWidth 280.
     gapX = w;
     gapY = h;
     this.backColor   = backColor;
     this.foreColor   = foreColor;
     plotLeft    = x+10;
     plotTop     = y+20;
     // titleX and titleY keep the unshifted corner, so validateItem can rebuild plotLeft and
     // plotTop from scratch on every call instead of shifting them again.
     titleY      = y;
     titleX      = x;
     this.fontSize = fontSize;
     plotWidth=gapX-20;
     availableHeight=gapY-20;
   }

   /**
    * check data
    */

   public boolean validateItem(int itemCount,Series series,String suffix,String prefix) {
       // Must run before paintFrame, which draws the labels and rows set here. plotLeft, plotTop,
       // plotWidth and availableHeight start again from the constructor's values, then are
       // adjusted in place. An empty series is refused.
       this.itemCount = itemCount;
       items = series;
       // Returns before the geometry reset, so labels and row sizes from the last successful call
       // remain while itemCount is already 0.
       if (itemCount == 0)
         return false;
       plotLeft    = titleX+10;
       plotTop     = titleY+20;
       plotWidth=gapX-20;
       availableHeight=gapY-20;
       hasValues = false;
       maxNameWidth = 0;
       // Clearing showTitle makes the next paintFrame record fresh hit rectangles for this new
       // layout.
       showTitle = false;

       double [] ticks = new double[0];
       double max = 0d;
       int extraDigits = 0;
       int i=0;
       Font f = new Font(fontName,Font.PLAIN,fontSize);

      // make room for axis labels (if any)
      if (xLabel!=null) {
        // The top band of fontSize+7 px is where paintTitle draws xLabel, at baseline
        // titleY+fontSize.
        plotTop+=(fontSize+2)+5;
        availableHeight-=(fontSize+2)+5;
      }
      if (yLabel!=null) {
        // Leaves a left strip for the vertical yLabel. With fontSize 12 the strip is 15+7 = 22 px.
        plotLeft +=15+(fontSize+2)/2;
        plotWidth-=(15+(fontSize+2)/2);
      }

      // When visible is false the range is autoscaled from the data; otherwise the fixed
      // minValue..maxValue range is used. Hidden points take no part in the autoscaled range or in
      // any bar length.
      if(!visible) {
        for (i=0;i<itemCount;i++) {
            if (items.points[i].hidden==true) {
                  continue;
            }
            else {
                // The first non-hidden point seeds both ends of the range.
                if (!hasValues) {
                 hasValues = true;
                 rangeMax=items.points[i].value;
                 rangeMin=rangeMax;
                }
                if (items.points[i].value>rangeMax) {
                    rangeMax=items.points[i].value;
                }
                if (items.points[i].value<rangeMin) {
                    rangeMin=items.points[i].value;
                }
            }
        }
     //check null values
        if ( (!hasValues) || (rangeMax==0 && rangeMin==0) ) {
            // When no point is visible, or every visible value is zero, the range falls back to
            // 0..4 so the scale still has a nonzero span.
            rangeMax=4.0d;
            rangeMin=0d;
        }
     //if has only positives values
     if (rangeMin>=0) {
            // Example: values -5 and 12 give mode 2, values -8 and -3 give mode 3, and values 0
            // and 7 give mode 1.
            scaleMode=1;
      }
      else if (rangeMax<0) {         ///if has only negatives values
            scaleMode=3;

       }
      else {                          ///if has positives and negatives values
            scaleMode=2;
        }
        switch (scaleMode) {
            case 1:
                rangeMin=0d;
                // Called with 5, computeScale returns five tick values in ticks[0..4] followed by
                // a fraction-digit count in ticks[5]. rangeMax is replaced by the top tick.
                ticks=layout.computeScale(5,rangeMin,rangeMax,true,marginTop);
                rangeMax=ticks[4];
                extraDigits=(int)ticks[5];
                break;
            case 2:
                // Mode 2 is symmetric about zero: the larger magnitude becomes rangeMax, and only
                // three ticks from 0 to rangeMax are computed, with the digit count in ticks[3].
                // Values -5 and 12 give a half-scale of 12 before the scale adjusts it.
                rangeMax = Math.max( Math.abs(rangeMin), Math.abs(rangeMax) );
                ticks=layout.computeScale(3,0d,rangeMax,true,marginTop);
                rangeMax=ticks[2];
                extraDigits=(int)ticks[3];
                break;
            case 3:
                // Negative-only data are scaled on their magnitude, 0..|rangeMin|. The tick labels
                // after the first are negated later.
                rangeMax = Math.abs(rangeMin);
                rangeMin=0d;
                ticks=layout.computeScale(5,rangeMin,rangeMax,true,marginTop);
                rangeMax=ticks[4];
                extraDigits=(int)ticks[5];
                break;
            default: break;
        }
      }
      else  {
          // With a fixed range, scaleMode is not recomputed. It keeps the value from an earlier
          // autoscaled call, or the initial 1, and rangeMin is minValue rather than a tick.
          ticks=layout.computeScale(5,minValue,maxValue,false,marginTop);
          rangeMin=minValue;
          rangeMax=ticks[4];
          extraDigits=(int)ticks[5];
      }

    //Format End Label
    endLabel=prefix+(int)rangeMax+suffix;

    /* measure label widths */
    endLabelWidth = layout.stringWidth(endLabel,f);
    // The provisional end label, integer part only, is measured so that half its width can be
    // reserved at the right edge. Names of hidden points are measured too, because paintFrame
    // still draws their labels.
    for (i=0;i<itemCount;i++) {
      DataPoint obj = items.points[i];

      /* widest item name */
      if (obj.label!=null) {
        if (layout.stringWidth(items.points[i].label,f)>maxNameWidth)
          maxNameWidth = layout.stringWidth(items.points[i].label,f);
      }

    }
    // The 10 px added here is the gap between the names and the axis, matching the plotLeft-10
    // right edge where paintFrame draws the names.
    maxNameWidth+=10;
    plotLeft += maxNameWidth;
    plotWidth -= (maxNameWidth+endLabelWidth/2);
    // Rounding the width down to four equal intervals puts every tick at an exact multiple of
    // tickSpacing: 283 px gives tickSpacing 70 and plotWidth 280.
    tickSpacing = (plotWidth)/4;   //->compute 4 interval points
    plotWidth = tickSpacing*4;
    if(scaleMode!=2) {

     for (i=0;i<this.itemCount;i++) {
        if (items.points[i].hidden==true) {
            continue;
        }
        else {
            // Length is proportional to |value| above rangeMin, so in mode 3 negative bars grow
            // rightward. value 25 on 0..50 with plotWidth 280 gives 140.
            items.points[i].barLength =(int)((Math.abs(items.points[i].value)-rangeMin)/(rangeMax-rangeMin)*plotWidth);
        }
    }

    // clamp the bar lengths to the plot width
    if(visible) {
        // Only the fixed range is clamped; without this, a value above maxValue would draw past
        // the right edge.
        for (i=0;i<this.itemCount ;i++) {
        if(items.points[i].barLength>plotWidth) {
          items.points[i].barLength=plotWidth;
        }
       }
     }
   }
   else {
       // In mode 2 the length is signed and scaled to half the width, because bars grow left or
       // right from the center. Value -6 with rangeMax 12 and plotWidth 280 gives -70.
       for (i=0;i<this.itemCount ;i++) {
          if (items.points[i].hidden==true) {
              continue;
          }
          else {
              items.points[i].barLength =(int)((items.points[i].value/rangeMax)*(plotWidth/2));
          }
       }
  }

    // The fraction digits come from the scale computation, so all five labels show the same
    // precision. NumberFormat.getInstance uses the default locale's separators.
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(extraDigits);
    nf.setMinimumFractionDigits(extraDigits);

      // An exception while formatting is swallowed. Any label not yet reached keeps its earlier
      // value, which is null before the first call, and endLabel may stay in its integer form.
      switch (scaleMode) {
        case 1:
          try {
            startLabel =(prefix+(nf.format(ticks[0])))+suffix;
            tickLabel1 =(prefix+(nf.format(ticks[1])))+suffix;
            tickLabel2 =(prefix+(nf.format(ticks[2])))+suffix;
            tickLabel3 =(prefix+(nf.format(ticks[3])))+suffix;
            endLabel   =(prefix+(nf.format(rangeMax)))+suffix;
          }
          catch (Exception e) {}
          break;
        case 2:
          try {
            // Mode 2 mirrors the positive ticks, so the labels read -rangeMax, -ticks[1], 0,
            // ticks[1], rangeMax from left to right.
            tickLabel1 =(prefix+(nf.format(-ticks[1])))+suffix;
            tickLabel2 =(prefix+(nf.format(0L)))+suffix;
            tickLabel3 =(prefix+(nf.format(ticks[1])))+suffix;
            endLabel   =(prefix+(nf.format(rangeMax)))+suffix;
            startLabel =(prefix+(nf.format(-rangeMax)))+suffix;
          }
          catch (Exception e) {}
          break;
        case 3:
          try {
            // Mode 3 keeps ticks[0] as it is and negates the rest, so the axis reads out to
            // -rangeMax while the bars still grow rightward.
            startLabel =(prefix+(nf.format(ticks[0])))+suffix;
            tickLabel1 =(prefix+(nf.format(-ticks[1])))+suffix;
            tickLabel2 =(prefix+(nf.format(-ticks[2])))+suffix;
            tickLabel3 =(prefix+(nf.format(-ticks[3])))+suffix;
            endLabel   =(prefix+(nf.format(-rangeMax)))+suffix;
          }
          catch (Exception e) {}
          break;
        default: break;
      }

    /* calculate row height */
    rowHeight = availableHeight/itemCount;
    // A nonzero selectedIndex caps the bar height, rowHeight-7, at selectedIndex.
    if (selectedIndex != 0 && rowHeight-7 > selectedIndex)
      rowHeight = selectedIndex+7;
    // Integer division can leave a few pixels unused: availableHeight 200 with six items gives
    // rowHeight 33 and gridHeight 198, and the grid ends at gridHeight.
    gridHeight = rowHeight*itemCount;

      return true;
  }

  /**
   * draws the grid, the scale labels, the bars and the item names
   */

  public void paintFrame(java.awt.Graphics g) {


    Font f;
    int j=0;


    /* used for drawing text */
    f = new Font(fontName,Font.PLAIN,fontSize);
    g.setFont(f);

    g.setColor(gridColor);

    // When locked, every line is drawn twice, the second copy 1 px right or down, which gives 2 px
    // lines. The unlocked branch draws the same layout with single lines.
    if (locked){
        // draw grid lines
        g.drawLine(plotLeft,plotTop+gridHeight,plotLeft+plotWidth,plotTop+gridHeight);
        g.drawLine(plotLeft,plotTop+1+gridHeight,plotLeft+plotWidth,plotTop+1+gridHeight);
        g.drawLine(plotLeft+tickSpacing,plotTop,plotLeft+tickSpacing,plotTop+gridHeight);
        g.drawLine(plotLeft+1+tickSpacing,plotTop,plotLeft+1+tickSpacing,plotTop+gridHeight);
        g.drawLine(plotLeft+tickSpacing*2,plotTop,plotLeft+tickSpacing*2,plotTop+gridHeight);
        g.drawLine(plotLeft+1+tickSpacing*2,plotTop,plotLeft+1+tickSpacing*2,plotTop+gridHeight);
        g.drawLine(plotLeft+tickSpacing*3,plotTop,plotLeft+tickSpacing*3,plotTop+gridHeight);
        g.drawLine(plotLeft+1+tickSpacing*3,plotTop,plotLeft+1+tickSpacing*3,plotTop+gridHeight);
        g.drawLine(plotLeft+plotWidth,plotTop,plotLeft+plotWidth,plotTop+gridHeight);
        g.drawLine(plotLeft+1+plotWidth,plotTop,plotLeft+1+plotWidth,plotTop+gridHeight);

        //draw  x-axis lines
        for (j=0;j<itemCount;j++) {
             g.setColor(gridColor);
             // Row separators sit at multiples of rowHeight in the grid color, with a short
             // foreColor tick crossing the left axis.
             g.drawLine(plotLeft,plotTop+rowHeight*(j+1),plotLeft+plotWidth,plotTop+rowHeight*(j+1));
             g.drawLine(plotLeft,plotTop+1+rowHeight*(j+1),plotLeft+plotWidth,plotTop+1+rowHeight*(j+1));
             g.setColor(foreColor);
             g.drawLine(plotLeft-2,plotTop+rowHeight*(j+1),plotLeft+2,plotTop+rowHeight*(j+1));
             g.drawLine(plotLeft-2,plotTop+1+rowHeight*(j+1),plotLeft+2,plotTop+1+rowHeight*(j+1));
        }
        g.setColor(foreColor);
        //draw y-axis
        g.drawLine(plotLeft,plotTop,plotLeft+plotWidth,plotTop);
        g.drawLine(plotLeft,plotTop-1,plotLeft+plotWidth,plotTop-1);
        g.drawLine(plotLeft,plotTop,plotLeft,plotTop+gridHeight);
        g.drawLine(plotLeft+1,plotTop,plotLeft+1,plotTop+gridHeight);

        g.drawLine(plotLeft+tickSpacing,plotTop-2,plotLeft+tickSpacing,plotTop+2);
        g.drawLine(plotLeft+1+tickSpacing,plotTop-2,plotLeft+1+tickSpacing,plotTop+2);

        g.drawLine(plotLeft+tickSpacing*2,plotTop-2,plotLeft+tickSpacing*2,plotTop+2);
        g.drawLine(plotLeft+1+tickSpacing*2,plotTop-2,plotLeft+1+tickSpacing*2,plotTop+2);

        g.drawLine(plotLeft+tickSpacing*3,plotTop-2,plotLeft+tickSpacing*3,plotTop+2);
        g.drawLine(plotLeft+1+tickSpacing*3,plotTop-2,plotLeft+1+tickSpacing*3,plotTop+2);

        g.drawLine(plotLeft+plotWidth,plotTop-2,plotLeft+plotWidth,plotTop+2);
        g.drawLine(plotLeft+1+plotWidth,plotTop-2,plotLeft+1+plotWidth,plotTop+2);

        // draw (scale) labels
        g.drawString(startLabel,plotLeft-layout.halfStringWidth(startLabel,f)-3,plotTop-5);
        // Each tick label is centered on its tick, 5 px above the top axis. The startLabel above
        // is shifted a further 3 px left to clear the axis.
        g.drawString(tickLabel1,plotLeft+tickSpacing-layout.halfStringWidth(tickLabel1,f),plotTop-5);
        g.drawString(tickLabel2,plotLeft+tickSpacing*2-layout.halfStringWidth(tickLabel2,f),plotTop-5);
        g.drawString(tickLabel3,plotLeft+tickSpacing*3-layout.halfStringWidth(tickLabel3,f),plotTop-5);
        g.drawString(endLabel,plotLeft+plotWidth-layout.halfStringWidth(endLabel,f),plotTop-5);
    }
    else {

        // draw y-lines
        g.drawLine(plotLeft,plotTop+gridHeight,plotLeft+plotWidth,plotTop+gridHeight);
        g.drawLine(plotLeft+tickSpacing,plotTop,plotLeft+tickSpacing,plotTop+gridHeight);
        g.drawLine(plotLeft+tickSpacing*2,plotTop,plotLeft+tickSpacing*2,plotTop+gridHeight);
        g.drawLine(plotLeft+tickSpacing*3,plotTop,plotLeft+tickSpacing*3,plotTop+gridHeight);
        g.drawLine(plotLeft+plotWidth,plotTop,plotLeft+plotWidth,plotTop+gridHeight);


//draw  x-axis lines
        for (j=0;j<itemCount;j++) {
             g.setColor(gridColor);
             g.drawLine(plotLeft,plotTop+rowHeight*(j+1),plotLeft+plotWidth,plotTop+rowHeight*(j+1));
             g.setColor(foreColor);
             g.drawLine(plotLeft-2,plotTop+rowHeight*(j+1),plotLeft+2,plotTop+rowHeight*(j+1));
        }
//draw y-axis
        g.setColor(foreColor);
        g.drawLine(plotLeft,plotTop,plotLeft+plotWidth,plotTop);
        g.drawLine(plotLeft,plotTop,plotLeft,plotTop+gridHeight);

        g.drawLine(plotLeft+tickSpacing,plotTop-2,plotLeft+tickSpacing,plotTop+2);
        g.drawLine(plotLeft+tickSpacing*2,plotTop-2,plotLeft+tickSpacing*2,plotTop+2);
        g.drawLine(plotLeft+tickSpacing*3,plotTop-2,plotLeft+tickSpacing*3,plotTop+2);
        g.drawLine(plotLeft+plotWidth,plotTop-2,plotLeft+plotWidth,plotTop+2);

// draw (scale) labels
        g.drawString(startLabel,plotLeft-layout.halfStringWidth(startLabel,f)-3,plotTop-5);
        g.drawString(tickLabel1,plotLeft+tickSpacing-layout.halfStringWidth(tickLabel1,f),plotTop-5);
        g.drawString(tickLabel2,plotLeft+tickSpacing*2-layout.halfStringWidth(tickLabel2,f),plotTop-5);
        g.drawString(tickLabel3,plotLeft+tickSpacing*3-layout.halfStringWidth(tickLabel3,f),plotTop-5);
        g.drawString(endLabel,plotLeft+plotWidth-layout.halfStringWidth(endLabel,f),plotTop-5);

      }

    /* draw bars */
  if (scaleMode!=2){
      for (j=0;j<itemCount;j++) {
          // Points without their own color use defaultBarColor, which setTextColor replaces.
          if (items.points[j].color==null) {
             g.setColor(defaultBarColor);
          }
          else {
              g.setColor(items.points[j].color);
          }
     if (items.points[j].hidden==false) {
              // Each bar starts 1 px right of the axis and 4 px below its row's top line, and is
              // rowHeight-7 px tall, which leaves 3 px before the next separator. With rowHeight
              // 33, row j=2 gets y plotTop+70 and height 26.
              g.fillRect(plotLeft+1,plotTop+((rowHeight*(j+1)-rowHeight)+4),items.points[j].barLength,rowHeight-7);
      }
          if (items.points[j].label!=null) {
              g.setColor(foreColor);
	 	 // Names are drawn even for hidden points, right-aligned 10 px left of the axis, with the
	 	 // baseline 5 px below the row's middle.
	 	 g.drawString(items.points[j].label,plotLeft-10-layout.stringWidth(items.points[j].label,f),plotTop+rowHeight*(j+1)-rowHeight/2 + 5);
     }
          // Hit rectangles are recorded only while showTitle is false, which is before the first
          // paintFrame after validateItem finishes; findModelAt reads them.
          if (items.points[j].hidden==false&&showTitle==false) {
            items.points[j].x1=(plotLeft+1);
            items.points[j].y1=(plotTop+((rowHeight*(j+1)-rowHeight)+4));
            items.points[j].x2=(plotLeft+1+items.points[j].barLength);
            items.points[j].y2=(plotTop+((rowHeight*(j+1)-rowHeight)+4)+rowHeight-7);
          }
      }
   }
  else {
    for (j=0;j<itemCount;j++) {
          if (items.points[j].color==null) {
            g.setColor(defaultBarColor);
          }
          else {
              g.setColor(items.points[j].color);
          }
     // A negative length is filled from center+barLength with width |barLength|, so the recorded
     // x2 lands back at the center. Positive bars start at the center.
     if (items.points[j].barLength<0){
       if (items.points[j].hidden==false) {
              g.fillRect((plotLeft+1+plotWidth/2)+items.points[j].barLength,plotTop+((rowHeight*(j+1)-rowHeight)+4),Math.abs(items.points[j].barLength),rowHeight-7);
              if (showTitle==false) {
              items.points[j].x1=((plotLeft+1+plotWidth/2)+items.points[j].barLength);
              items.points[j].y1=(plotTop+((rowHeight*(j+1)-rowHeight)+4) );
              items.points[j].x2=(plotLeft+1+plotWidth/2)+items.points[j].barLength+Math.abs(items.points[j].barLength);
              items.points[j].y2=(plotTop+((rowHeight*(j+1)-rowHeight)+4) +rowHeight-7);
              }
       }
     }
     else if (items.points[j].hidden==false) {
       g.fillRect((plotLeft+1+plotWidth/2),plotTop+((rowHeight*(j+1)-rowHeight)+4),items.points[j].barLength,rowHeight-7);
       if (showTitle==false) {
       items.points[j].x1=((plotLeft+1+plotWidth/2));
       items.points[j].y1=(plotTop+((rowHeight*(j+1)-rowHeight)+4));
       items.points[j].x2=(plotLeft+1+plotWidth/2)+items.points[j].barLength;
       items.points[j].y2=(plotTop+((rowHeight*(j+1)-rowHeight)+4)+rowHeight-7);
       }
     }
//draw labels
        if (items.points[j].label!=null) {
              g.setColor(foreColor);
	 	 g.drawString(items.points[j].label,plotLeft-10-layout.stringWidth(items.points[j].label,f),plotTop+rowHeight*(j+1)-rowHeight/2 + 5);
      }
 }

        g.setColor(foreColor);

        // zero line in the middle of the plot
        if (locked){
           // The zero line is drawn after the bars so they cannot cover it. The bars' plotWidth/2
           // equals tickSpacing*2 here because plotWidth was set to exactly four tick spacings.
           g.drawLine(plotLeft+tickSpacing*2,plotTop,plotLeft+tickSpacing*2,plotTop+gridHeight);
           g.drawLine(plotLeft+1+tickSpacing*2,plotTop,plotLeft+1+tickSpacing*2,plotTop+gridHeight);

        }
        else{
           g.drawLine(plotLeft+tickSpacing*2,plotTop,plotLeft+tickSpacing*2,plotTop+gridHeight);

        }

        // Short ticks cross the zero line at every row boundary.
        for (j=0;j<itemCount;j++) {
            g.drawLine(plotLeft+tickSpacing*2-2,plotTop+rowHeight*(j+1),plotLeft+tickSpacing*2+2,plotTop+rowHeight*(j+1));
        }
  }

            // The title and legend come last so they overlay the plot. Setting showTitle
            // afterwards stops later repaints from rewriting the hit rectangles until validateItem
            // runs again.
            paintTitle(g);

            layout.paintLegend(g,this);
            showTitle=true;
   }

    /**
     * Overpaints the given point's bar in titleColor, using the same rectangle paintFrame uses.
     * The point is matched by reference, not equals, so a point outside the series paints nothing.
     * Whether the point is hidden is not checked.
     */
    public void paintModel(Graphics g, DataPoint model) {
        g.setFont(new Font(fontName,Font.PLAIN,fontSize));
        g.setColor(titleColor);
        if (scaleMode!=2){
            for (int i = 0; i < itemCount; i++) {
               if (model==items.points[i])
                g.fillRect(plotLeft+1,plotTop+((rowHeight*(i+1)-rowHeight)+4),items.points[i].barLength,rowHeight-7);
    	}
            return;
        }
         for (int i = 0; i < itemCount; i++) {
                if (model==items.points[i]) {
                 // A negative mode-2 bar is filled leftward from the center, as in paintFrame;
                 // continue then skips the positive-bar fill for this point.
                 if (items.points[i].barLength<0){
                  g.fillRect((plotLeft+1+plotWidth/2)+items.points[i].barLength,plotTop+((rowHeight*(i+1)-rowHeight)+4),Math.abs(items.points[i].barLength),rowHeight-7);
                  continue;
                 }
                 g.fillRect((plotLeft+1+plotWidth/2),plotTop+((rowHeight*(i+1)-rowHeight)+4),items.points[i].barLength,rowHeight-7);
                }
         }
    }


  /**
   * Returns the first point in series order whose recorded rectangle contains (x,y), edges
   * included, or null if none does. The rectangles come from the last paintFrame that recorded
   * them, so results follow that layout.
   */
  public DataPoint findModelAt(int x,int y){
    for (int i=0;i<itemCount;i++) {
   	    if (x>=items.points[i].x1&& x <=items.points[i].x2 && y>=items.points[i].y1&& y<=items.points[i].y2 )
         return items.points[i];
        }
       return null;
   }

   /**
    * Draws the axis captions in a bold font two sizes larger. xLabel is centered over the plot
    * width in the top band that validateItem reserves, and yLabel runs vertically in the left
    * strip from plotTop, spanning availableHeight.
    */
   public void paintTitle(Graphics g) {
        Font f = new Font(fontName,Font.BOLD,fontSize+2);
        g.setFont(f);
        g.setColor(foreColor);
   // draw axis labels (if any)
        if (xLabel!=null) {
        g.drawString(xLabel,plotLeft+layout.centerOffset(xLabel,f,plotWidth),titleY+fontSize);
        }
        if (yLabel!=null) {
          layout.drawVerticalString(titleX+5,plotTop,g,yLabel,fontSize+2,availableHeight);
        }
  }


    /* access to members */
    public void setTextColor(Color c) {defaultBarColor=c;}

}
