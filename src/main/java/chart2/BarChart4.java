/*
 * Draws a stacked bar chart with a 3D look inside a LegendPanel, and maps mouse positions back to
 * the drawn data points. validateSeries takes the item count and data set, shrinks the plot area
 * for axis titles, tick labels and staggered item labels, picks the scale, and turns each point
 * value into a pixel height in barHeights. paintFrame then draws the back frame, the front axes
 * offset by margin, tick marks and labels, each non-zero bar segment stacked on the ones below it,
 * the item labels, the title and the legend. paintModel redraws only the bars with one point
 * highlighted, and findModelAt looks points up by the rectangles paintFrame stored. Both rely on a
 * successful validateSeries followed by paintFrame.
 */
package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

//3D積み上げ棒グラフ
public class BarChart4 extends LegendPanel {
	/**
	 * Layout fields start from the constructor's values, and validateSeries sets them back to
	 * those values before it takes the axis label, tick label and legend space off them.
	 */
	private int plotLeft = 0;
	private int plotTop = 0;
	/**
	 * The constructor's left edge is kept so validateSeries can rebuild plotLeft from scratch each
	 * time, and so paintTitle can place the vertical axis title at a fixed spot.
	 */
	private int leftX = 0;
	/**
	 * This is a field, so once paintFrame lowers it to 1 for narrow slots, later paints of this
	 * chart keep 1 until validateSeries sets it back to 3.
	 */
	private int barOffset = 3;
	private int barSpacing = 6;
	private int topPad = 0;
	private int leftPad = 0;
	/**
	 * Holds the largest column total while validateSeries scans the data, then the scale's top
	 * value once the scale is chosen. Every bar height is divided by it.
	 */
	private double rangeMax = 0;
	
	private int plotWidth = 0;	//グラフの幅
	private int plotHeight = 0;	//グラフの高さ
	/**
	 * Used both as the 3D depth offset (the front axes sit margin pixels left of and below the
	 * back frame) and as a layout inset. barDepth is derived from it as margin - 6.
	 */
	private int margin = 20;
	private int barSlot = 0;	//棒グラフのスロット幅
	private int seriesCount = 0;//系列の数
	
	/**
	 * Sum of all series for each item. The array has one slot more than itemCount, and only the
	 * first itemCount slots are filled or read.
	 */
	public double[] columnTotals;
	/**
	 * Indexed [item][series] in pixels. The extra last column is not data: during painting it
	 * holds the running height already stacked for the item, and it is reset to 0 after each item.
	 */
	public int[][] barHeights;
	
	/**
	 * Set by validateSeries. tickLabel0 is drawn at the bottom of the axis, tickLabel1 to
	 * tickLabel3 at the quarter marks going up, and tickLabelMax at the top.
	 */
	private String tickLabelMax, tickLabel1, tickLabel2, tickLabel3, tickLabel0;
	private int labelWidth = 0;

	//グラフの背景色、文字の色、グラフサイズの設定
	public BarChart4(int left, int top, int width, int height, 
			Color back, Color text, int fontSize){
		// Example: left 10, width 400, height 300 gives plotLeft 10+20+20 = 50, plotWidth
		// 400-20-20-20 = 340 and plotHeight 300-20-5-20 = 255.
		gapX = width;
		gapY = height;
		backColor = back;
		foreColor = text;
		plotLeft = left + margin;
		plotLeft = plotLeft + 20;
		plotTop = top;
		leftX = left;
		this.fontSize = fontSize;//フォントの大きさ代入
		plotWidth = gapX - 20;
		plotWidth = plotWidth - 20;
		plotWidth = plotWidth - margin;
		plotHeight = gapY - 20;
		plotHeight = plotHeight - 5;
		plotHeight = plotHeight - margin;
	}
	//データの設定と描画サイズの計算
	public boolean validateSeries(int itemCount, DataSet newSeries, String suffix, String prefix){
		this.itemCount = itemCount;	//グラフの項目数
		this.series = newSeries;	//データを格納
		seriesCount = series.items.size();	//系列の数
		boolean valid = true;
		
		// With zero items the method returns false at once, after itemCount and series have
		// already been replaced. Layout fields, arrays and tick labels keep whatever an earlier
		// call left.
		if (this.itemCount == 0)
			valid = false;	//項目が無ければfalse
		else{
			plotLeft = leftX + margin + 20;
			plotWidth = gapX - 20 - 20 - margin;
			plotHeight = gapY - 20 - 5 - margin;
			barOffset = 3;
			rangeMax = 0;
			// Clearing this makes the next paintFrame record each bar's hit rectangle; paintFrame
			// sets it back to true when it finishes.
			showTitle = false;
			if (xLabel != null){
				// An x-axis title costs fontSize + 2 + 5 pixels of height; with fontSize 12 that
				// is 19.
				plotHeight = plotHeight - (fontSize + 2);
				plotHeight = plotHeight - 5;
			}

			if (yLabel != null){	//縦軸ラベルが入っている場合、描画範囲を縮小する
				// A y-axis title moves the plot right and narrows it by 15 + (fontSize + 2)/2;
				// with fontSize 12 that is 15 + 7 = 22.
				plotLeft = plotLeft + 15;
				plotLeft = plotLeft + (fontSize + 2)/2;
				plotWidth = plotWidth - 15;
				plotWidth = plotWidth - (fontSize + 2)/2;
			}
			
			// Each call allocates fresh arrays and starts the maximum at 0, so no heights or totals
			// carry over from earlier data.
			columnTotals = new double[this.itemCount + 1];
			barHeights = new int[this.itemCount][seriesCount + 1];
			
			//系列の分だけ回る
			for (int i = 0; i<seriesCount; i++){
				Series ser = (Series) series.items.elementAt(i);
				//項目数の分だけ回る
				for (int ii = 0; ii < this.itemCount; ii++){
					// Missing points add nothing to the total. Negative values lower it, so the
					// maximum below only looks at net column sums.
					if (ser.points[ii] != null){
						columnTotals[ii] = columnTotals[ii] + ser.points[ii].value;
					}
				}
			}
			//項目の数の分だけ回る
			for (int i = 0; i < this.itemCount; i++){
				if (columnTotals[i] > rangeMax)
					rangeMax = columnTotals[i];
			}
			if (rangeMax == 0)
				rangeMax = 4;	//格納されているデータの最大値が0の場合のみ4を代入する

			double[] plotLabels = new double[6];
			if (visible == false){
				//グリッド間隔と最大値を計算
				plotLabels = layout.computeScale(5, 0, rangeMax, true, marginTop);
			}else{	
				//手動の最大値の方が大きい場合は、それを優先する
				if (maxValue > rangeMax){
					plotLabels = layout.computeScale(5, 0, maxValue, false, marginTop);
				}else{	
					plotLabels = layout.computeScale(5, 0, rangeMax, false, marginTop);
				}
					
			}
			
			// From the scale array, slots 0 to 3 are the tick values, slot 4 the top of the axis
			// and slot 5 the number of decimals. Bar heights use this top value, not the raw data
			// maximum.
			rangeMax = plotLabels[4];
			int maxLabelDigits = (int) plotLabels[5];	//小数点以下の桁数
			// Minimum and maximum decimals are both fixed, so every label has the same decimals:
			// with 1 digit the values 2.5 and 5 format as "2.5" and "5.0".
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(maxLabelDigits);
			formatter.setMinimumFractionDigits(maxLabelDigits);
			
			// If formatting throws, labels set before the failure keep their new text and the rest
			// keep their old text.
			try{
				//0から4の値を書式化
				tickLabel0 = prefix + formatter.format(plotLabels[0]) + suffix;
				tickLabel1 = prefix + formatter.format(plotLabels[1]) + suffix;
				tickLabel2 = prefix + formatter.format(plotLabels[2]) + suffix;
				tickLabel3 = prefix + formatter.format(plotLabels[3]) + suffix;
				tickLabelMax = prefix + formatter.format(rangeMax) + suffix;
			}
			catch(Exception e) { ; }
			
			// Only the top label's width is reserved to the left of the plot; the lower labels are
			// right-aligned to the same edge in paintFrame.
			labelWidth =
				layout.stringWidth(tickLabelMax, new Font(fontName,Font.PLAIN,fontSize));
	
			plotLeft = plotLeft + labelWidth;
			plotWidth = plotWidth - labelWidth;
		
			// Integer division drops the remainder: plotWidth 305 over 4 items gives a slot of 76.
			barSlot = plotWidth / this.itemCount;
			
			// Caps the bar width at selectedIndex when bars would be wider. With margin 20 and
			// barSpacing 6, the later barWidth = barSlot - 4 - barSpacing equals selectedIndex
			// exactly. Example: slot 100 and selectedIndex 40 give slot 40 - 10 + 20 = 50 and bar
			// width 40.
			if (selectedIndex!=0 && (barSlot-4-barSpacing)>selectedIndex){
				barSlot = selectedIndex - 4 - barSpacing + margin;
			}
			// The width is rebuilt from the final slot so the frame spans exactly itemCount slots
			// plus 20 pixels; the remainder dropped above is lost.
			plotWidth = barSlot * this.itemCount;
			plotWidth = plotWidth + 20;
		
			// showLegend is recomputed only when zoomX is 1. When it is true, paintFrame
			// alternates item labels between two rows, so the plot gives up a second row of height
			// here.
			if (antiAlias == false){
				if (zoomX == 1)
					showLegend = layout.labelsOverlap(series, this.itemCount, barSlot, fontSize);
				if (showLegend){
					plotHeight = plotHeight - (fontSize + 5);
					if (xLabel != null)
						plotHeight = plotHeight - (fontSize + 2);
				}
			}	
			
			//系列の分だけ回る
			for (int i = 0; i < seriesCount; i++){
				Series ser = (Series) series.items.elementAt(i);
				//項目の数の分だけ回る
				for (int ii = 0; ii < this.itemCount; ii++){
					if (ser.points[ii] != null){
						//グリッドのスロット毎の棒の高さ
						barHeights[ii][i] = (int) ((ser.points[ii].value / rangeMax) * plotHeight);
					}
				}
			}
		}//else	
		
		return valid;
	}
	
	//枠組に関する部分の描画
	public void paintFrame(Graphics g){
		// Toggled for every item even when its label is null, so the row a label lands in depends
		// only on its index.
		boolean upperRow = true;
		Font labelFont =
			new Font(fontName, Font.PLAIN, fontSize);
		
		g.setFont(labelFont);
		g.setColor(gridColor);
		
		// With locked set, each frame line is drawn twice, one pixel apart, to make it thicker.
		// The back rectangle starts at (plotLeft, plotTop), the front axes are shifted by -margin
		// in x and +margin in y, and diagonal lines join the two.
		if (locked==true){
			g.drawRect(plotLeft, plotTop, plotWidth, plotHeight);
			g.drawRect(plotLeft+1, plotTop+1, plotWidth-2, plotHeight-2);
	
			//枠の立体的な奥行きを出す為の座標を決定
			//縦軸部分
			g.drawLine(plotLeft - margin, plotTop + margin, plotLeft - margin, plotTop + margin + plotHeight);
			g.drawLine(plotLeft - margin + 1, plotTop + margin, plotLeft - margin + 1, plotTop + margin + plotHeight);	//太く
			//横軸部分
			g.drawLine(plotLeft - margin, plotTop + margin + plotHeight, plotLeft - margin + plotWidth, plotTop + margin + plotHeight);
			g.drawLine(plotLeft - margin, plotTop + margin + plotHeight - 1, plotLeft - margin + plotWidth, plotTop + margin + plotHeight - 1);	//太く

			//枠をつなげる線を描画する
			g.drawLine(plotLeft, plotTop, plotLeft - margin, plotTop + margin);		//左上
			g.drawLine(plotLeft + 1, plotTop, plotLeft + 1 - margin, plotTop + margin);
			g.drawLine(plotLeft, plotTop + plotHeight, plotLeft - margin, plotTop + margin + plotHeight);			//左下
			g.drawLine(plotLeft + 1, plotTop + plotHeight, plotLeft + 1 - margin, plotTop + margin + plotHeight);
			
			g.drawLine(plotLeft + plotWidth, plotTop + plotHeight, plotLeft - margin + plotWidth, plotTop + margin + plotHeight);	//右下
			g.drawLine(plotLeft - 1 + plotWidth, plotTop + plotHeight, plotLeft - 1 - margin + plotWidth, plotTop + margin + plotHeight);	//太く
	
			//縦線の描画部分
			g.drawLine(plotLeft - margin, plotTop + plotHeight + margin + 6, plotLeft - margin, plotTop + margin + plotHeight);
			g.drawLine(plotLeft + 1 - margin, plotTop + plotHeight + margin + 6, plotLeft + 1 - margin, plotTop + margin + plotHeight);//太く
			g.drawLine(plotLeft + plotWidth - margin, plotTop + plotHeight + margin + 6, plotLeft + plotWidth - margin, plotTop + margin + plotHeight);
			g.drawLine(plotLeft + 1 + plotWidth - margin, plotTop + plotHeight + margin + 6, plotLeft + 1 + plotWidth - margin, plotTop + margin + plotHeight);//太く
	
			//横線の描画部分
			g.drawLine(plotLeft - margin - 6, plotTop + plotHeight + margin, plotLeft - margin, plotTop + margin + plotHeight);
			g.drawLine(plotLeft - margin - 6, plotTop - 1 + plotHeight + margin, plotLeft - margin, plotTop - 1 + margin + plotHeight);	//太く
			
			// Tick marks sit at quarters of plotHeight using integer division, so with plotHeight
			// 255 they fall at 63, 127 and 189 pixels below the front top.
			g.drawLine(plotLeft - margin - 6, plotTop + margin + (plotHeight/4), plotLeft - margin, plotTop + margin + (plotHeight/4));
			g.drawLine(plotLeft - margin - 6, plotTop + 1 + margin + (plotHeight/4), plotLeft - margin, plotTop + 1 + margin + (plotHeight/4));//太く
			
			g.drawLine(plotLeft - margin - 6, plotTop + margin + (plotHeight/2), plotLeft - margin, plotTop + margin + (plotHeight/2));
			g.drawLine(plotLeft - margin - 6, plotTop - 1 + margin + (plotHeight/2), plotLeft - margin, plotTop - 1 + margin + (plotHeight/2));//太く
			
			g.drawLine(plotLeft - margin - 6, plotTop + margin + ((plotHeight/4)*3), plotLeft - margin, plotTop + margin + ((plotHeight/4)*3));
			g.drawLine(plotLeft - margin - 6, plotTop + 1 + margin + ((plotHeight/4)*3), plotLeft - margin, plotTop + 1 + margin + ((plotHeight/4)*3));//太く
			
			g.drawLine(plotLeft - margin - 6, plotTop +  margin, plotLeft - margin, plotTop + margin);
			g.drawLine(plotLeft - margin - 6, plotTop + 1 + margin, plotLeft - margin, plotTop + 1 + margin);//太く
	//左下から右上及び右下から左上の線
			g.drawLine(plotLeft, plotTop + (plotHeight/4), plotLeft - margin, plotTop + margin + (plotHeight/4));
			g.drawLine(plotLeft + 1, plotTop + (plotHeight/4), plotLeft + 1 - margin, plotTop + margin + (plotHeight/4));
			
			g.drawLine(plotLeft, plotTop + ((plotHeight/4)*3), plotLeft - margin, plotTop + margin + ((plotHeight/4)*3));
			g.drawLine(plotLeft + 1, plotTop + ((plotHeight/4)*3), plotLeft + 1 - margin, plotTop + margin + ((plotHeight/4)*3));
	//横方向のグリッド線	
			g.drawLine(plotLeft, plotTop + (plotHeight/4), plotLeft + plotWidth, plotTop + (plotHeight/4));
			g.drawLine(plotLeft, plotTop + 1 + (plotHeight/4), plotLeft + plotWidth, plotTop + 1 + (plotHeight/4));
			
			g.drawLine(plotLeft, plotTop + ((plotHeight/4)*3), plotLeft + plotWidth, plotTop + ((plotHeight/4)*3));
			g.drawLine(plotLeft, plotTop + 1 + ((plotHeight/4)*3), plotLeft + plotWidth, plotTop + 1 + ((plotHeight/4)*3));
			
			g.drawLine(plotLeft, plotTop + (plotHeight/2), plotLeft - margin, plotTop + margin + (plotHeight/2));
			g.drawLine(plotLeft + 1, plotTop + (plotHeight/2), plotLeft + 1 - margin, plotTop + margin + (plotHeight/2));
			
			g.drawLine(plotLeft, plotTop + (plotHeight/2), plotLeft + plotWidth, plotTop + (plotHeight/2));
			g.drawLine(plotLeft, plotTop + 1 + (plotHeight/2), plotLeft + plotWidth, plotTop + 1 + (plotHeight/2));
		}else{
			// Same frame with single-pixel lines.
			g.drawRect(plotLeft, plotTop, plotWidth, plotHeight);

		//枠組が表示されるように描画枠の座標を決定
	//縦軸部分
			g.drawLine(plotLeft - margin, plotTop + margin, plotLeft - margin, plotTop + margin + plotHeight);
	//横軸部分		
			g.drawLine(plotLeft - margin, plotTop + margin + plotHeight, plotLeft - margin + plotWidth, plotTop + margin + plotHeight);
	//枠をつなげる線を描画する
			g.drawLine(plotLeft, plotTop, plotLeft - margin, plotTop + margin);		//左上
			g.drawLine(plotLeft, plotTop + plotHeight, plotLeft - margin, plotTop + margin + plotHeight);			//左下
			g.drawLine(plotLeft + plotWidth, plotTop + plotHeight, plotLeft - margin + plotWidth, plotTop + margin + plotHeight);	//右下
	//縦線の描画部分	
			g.drawLine(plotLeft - margin, plotTop + plotHeight + margin + 6, plotLeft - margin, plotTop + margin + plotHeight);
			g.drawLine(plotLeft + plotWidth - margin, plotTop + plotHeight + margin + 6, plotLeft + plotWidth - margin, plotTop + margin + plotHeight);

	//横線の描画部分		
			g.drawLine(plotLeft - margin - 6, plotTop + plotHeight + margin, plotLeft - margin, plotTop + margin + plotHeight);
			g.drawLine(plotLeft - margin - 6, plotTop + margin + (plotHeight/4), plotLeft - margin, plotTop + margin + (plotHeight/4));
			g.drawLine(plotLeft - margin - 6, plotTop + margin + (plotHeight/2), plotLeft - margin, plotTop + margin + (plotHeight/2));
			g.drawLine(plotLeft - margin - 6, plotTop + margin + ((plotHeight/4)*3), plotLeft - margin, plotTop + margin + ((plotHeight/4)*3));
			g.drawLine(plotLeft - margin - 6, plotTop +  margin, plotLeft - margin, plotTop + margin);
			
	//左下から右上及び右下から左上の線
			g.drawLine(plotLeft, plotTop + (plotHeight/4), plotLeft - margin, plotTop + margin + (plotHeight/4));
			g.drawLine(plotLeft, plotTop + (plotHeight/2), plotLeft - margin, plotTop + margin + (plotHeight/2));
			g.drawLine(plotLeft, plotTop + ((plotHeight/4)*3), plotLeft - margin, plotTop + margin + ((plotHeight/4)*3));

	//横方向のびるグリッド線	
			g.drawLine(plotLeft, plotTop + (plotHeight/4), plotLeft + plotWidth, plotTop + (plotHeight/4));
			g.drawLine(plotLeft, plotTop + (plotHeight/2), plotLeft + plotWidth, plotTop + (plotHeight/2));
			g.drawLine(plotLeft, plotTop + ((plotHeight/4)*3), plotLeft + plotWidth, plotTop + ((plotHeight/4)*3));
		}
		g.setColor(foreColor);
		
		// Labels are right-aligned 15 pixels left of the front axis and 3 pixels below each tick,
		// which roughly centres the text on the tick.
		g.drawString(tickLabel0, plotLeft-15-margin - layout.stringWidth(tickLabel0,labelFont), plotTop + margin + plotHeight + 3);
		g.drawString(tickLabel1, plotLeft-15-margin - layout.stringWidth(tickLabel1,labelFont), plotTop + margin + ((plotHeight/4)*3) + 3);
		g.drawString(tickLabel2, plotLeft-15-margin - layout.stringWidth(tickLabel2,labelFont), plotTop + margin + (plotHeight/2) + 3);
		g.drawString(tickLabel3, plotLeft-15-margin - layout.stringWidth(tickLabel3,labelFont), plotTop + margin + (plotHeight/4) + 3);
		g.drawString(tickLabelMax, plotLeft-15-margin - layout.stringWidth(tickLabelMax,labelFont), plotTop + margin + 3);

		//Bar部分の描画処理
		int barWidth;
	//Barの奥行きと幅
		if (barSlot<25)
			barOffset = 1;
		// Each bar face is 14 pixels deep and barSlot minus 10 wide; a 60 pixel slot gives 50. A
		// slot under 25 also shrinks barOffset to 1.
		int barDepth = margin - 6;
		barWidth = barSlot-4-barSpacing;
	
		int yPos, barX, barHeight;
		Color barColor;

		for (int i = 0; i < itemCount; i++){	//グリッド数の分繰り返し
			g.setColor(gridColor);			

			// A separator is drawn before each item except the first, at the slot start plus 5,
			// across the back wall, the floor diagonal and the front tick.
			if (i!=0){
				if (locked == true){
					g.drawLine(plotLeft - margin + (barSlot*i)+5, plotTop + plotHeight + margin + 6, plotLeft - margin + (barSlot*i)+5, plotTop + margin + plotHeight);
					g.drawLine(plotLeft + 1 - margin + (barSlot*i)+5, plotTop + plotHeight + margin + 6, plotLeft + 1 - margin + (barSlot*i)+5, plotTop + margin + plotHeight);
					g.drawLine(plotLeft + (barSlot*i)+5, plotTop + plotHeight, plotLeft - margin + (barSlot*i)+5, plotTop + margin + plotHeight);
					g.drawLine(plotLeft + 1 + (barSlot*i)+5, plotTop + plotHeight, plotLeft + 1 - margin + (barSlot*i)+5, plotTop + margin + plotHeight);
					g.drawLine(plotLeft + (barSlot*i)+5, plotTop + plotHeight, plotLeft + (barSlot*i)+5, plotTop);
					g.drawLine(plotLeft + 1 + (barSlot*i)+5, plotTop + plotHeight, plotLeft + 1 + (barSlot*i)+5, plotTop);
				}else{
					g.drawLine(plotLeft - margin + (barSlot*i)+5, plotTop + plotHeight + margin + 6, plotLeft - margin + (barSlot*i)+5, plotTop + margin + plotHeight);
					g.drawLine(plotLeft + (barSlot*i)+5, plotTop + plotHeight, plotLeft - margin + (barSlot*i)+5, plotTop + margin + plotHeight);
					g.drawLine(plotLeft + (barSlot*i)+5, plotTop + plotHeight, plotLeft + (barSlot*i)+5, plotTop);
				}
			}
		
			//系列の分繰り返し
			for (int ii = 0; ii < seriesCount; ii++){
				Series ser = (Series) series.items.elementAt(ii);
				barColor = ser.color;
				//棒が作られる部分のみ処理
				if (barHeights[i][ii] != 0){
					barHeight = barHeights[i][ii];
					// The running total in the extra column lifts each segment onto the ones
					// below. Example: plotTop 0, plotHeight 200, depth 14, offset 3, heights 50
					// then 30: the first front face spans y 167 to 217, the second 137 to 167.
					yPos = plotTop + plotHeight - (barHeight)+barDepth+barOffset-barHeights[i][seriesCount];
					// The bar starts 5 pixels left of its slot, so the separator at slot start + 5
					// sits 10 pixels inside the next bar.
					barX = plotLeft + (barSlot*i)-5;
				
					// Side face: a parallelogram from the front face's right edge shifted right
					// and up by barDepth, running from the segment's top to its bottom.
					int barXpoints[] = {barX+barWidth, barX+barWidth+barDepth, barX+barWidth+barDepth, barX+barWidth};
					int barYpoints[] = {yPos, yPos-barDepth, plotTop + plotHeight + barOffset - barHeights[i][seriesCount], plotTop + plotHeight + barDepth + barOffset - barHeights[i][seriesCount]};
				
					// Top face: a parallelogram above the front face, slanting up and right by
					// barDepth.
					int topXpoints[] = {barX+barDepth, barX, barX+barWidth, barX+barWidth+barDepth};
					int topYpoints[] = {yPos-barDepth, yPos, yPos, yPos-barDepth};

					// A non-zero height was only ever set for a non-null point, so ser.points[i]
					// exists here.
					if (ser.points[i].color!=null)
						barColor = ser.points[i].color;	//ポイント個別の色があれば優先
					else
						barColor = ser.color;

				//Barのベースが描画される部分
					g.setColor(barColor);
					g.fillRect(barX, yPos, barWidth, barHeight);	//方形塗りつぶし
					g.setColor(barColor.darker());
					g.fillPolygon(barXpoints, barYpoints, 4);	//多角形塗りつぶし(奥行きが暗い)
					g.setColor(barColor.brighter());
					g.fillPolygon(topXpoints, topYpoints, 4);	//多角形塗りつぶし(上面が明るい)

					// Hit rectangles are stored only on the first paint after validateSeries, because
					// showTitle is set true at the end of this method.
					if (showTitle == false){
						if (ser.points[i] != null){
							//当たり判定用に棒の範囲を保存
							ser.points[i].left = barX;
							ser.points[i].top = yPos;
							ser.points[i].right = barX + barWidth;
							ser.points[i].bottom = yPos + barHeight;
						}
					}		
					// Adding this segment's height makes the next series' segment start on top of
					// it.
					barHeights[i][seriesCount] = barHeights[i][seriesCount]+barHeights[i][ii];
				}

			}
			// Clears the running totals so the next item, and the next paint, start stacking from
			// 0.
			for (int ii = 0; ii < itemCount; ii++)
				barHeights[ii][seriesCount] = 0;
		}
		
		g.setColor(foreColor);
		
		//項目数分繰り返し
		for (int i = 0; i < itemCount; i++){
			//文字列の描画
			if (antiAlias == false){
				// When showLegend is true, even-indexed labels go 20 pixels below the front axis
				// and odd-indexed labels go fontSize + 25 below it, so neighbouring labels do not
				// collide.
				if (series.labels[i] != null){
					if (showLegend == false)
						g.drawString(series.labels[i], plotLeft + (i*barSlot) + (barWidth/2) - 10 - layout.halfStringWidth(series.labels[i],labelFont), plotTop + plotHeight + margin + 20);
					else if (upperRow == true)
						g.drawString(series.labels[i], plotLeft + (i*barSlot) + (barWidth/2) - 10 - layout.halfStringWidth(series.labels[i],labelFont), plotTop + plotHeight + margin + 20);
					else
						g.drawString(series.labels[i], plotLeft + (i*barSlot) + (barWidth/2) - 10 - layout.halfStringWidth(series.labels[i],labelFont), plotTop + plotHeight + margin + 25 + fontSize);
				}
				//凡例表示時はラベルを上下交互にずらす
				if (upperRow == true)
					upperRow = false;
				else
					upperRow = true;
			}
			else{
				// With antiAlias set the label is drawn as an image from layout, 5 pixels below
				// the front axis, without the row staggering.
				if (series.labels[i] != null){
					Image titleImage;
					
				//labels[i]を画像として取得
					titleImage = 
						layout.createLabelImage(series.labels[i],labelFont,true,foreColor, backColor);
					if (titleImage!=null){
						g.drawImage(titleImage, plotLeft + (i*barSlot) + (barWidth/2) - 10 - (fontSize/2), plotTop + plotHeight + margin + 5 , null);
					}
					titleImage = null;
				}
			}

		}
		// showTitle is set only after bars, title and legend are drawn, so every hit rectangle of
		// this paint is recorded first.
		paintTitle(g);
		layout.paintLegend(g, this);
		showTitle = true;
	}

	//選択されたデータの棒を強調して再描画
	public void paintModel(Graphics g, DataPoint selectedPoint){
		// Uses the same geometry as paintFrame, including the current barOffset. That matches
		// paintFrame's bars only if paintFrame has run since the last validateSeries. Hit
		// rectangles are not updated.
		int barWidth, barDepth;
		barDepth = margin - 6;
		barWidth = barSlot-4-barSpacing;

	//項目の数だけループ
		for (int i = 0; i < itemCount; i++){		
		
	//系列の数だけループ
			for (int ii = 0; ii < seriesCount; ii++){

				Series ser = (Series) series.items.elementAt(ii);
				Color barColor = ser.color;
				if (barHeights[i][ii] != 0){
					int barHeight = barHeights[i][ii];
					int yPos = plotTop + plotHeight - barHeight + barDepth + barOffset-barHeights[i][seriesCount];
					int barX = plotLeft + (barSlot*i)-5;
			
			//各項目に対してBar用の配列を作成、代入
					int barXpoints[] = {barX+barWidth, barX+barWidth+barDepth, barX+barWidth+barDepth, barX+barWidth};
					int barYpoints[] = {yPos, yPos-barDepth, plotTop + plotHeight + barOffset - barHeights[i][seriesCount], plotTop + plotHeight + barDepth + barOffset-barHeights[i][seriesCount]};
					
					int topXpoints[] = {barX+barDepth, barX, barX+barWidth, barX+barWidth+barDepth};
					int topYpoints[] = {yPos-barDepth, yPos, yPos, yPos-barDepth};
			
					// Compared by reference. A null selectedPoint matches no drawn bar, because
					// drawn bars always have a point, so all bars keep their normal colours.
					if (ser.points[i] == selectedPoint){
						g.setColor(titleColor);
						g.fillRect(barX, yPos, barWidth, barHeight);	//方形塗りつぶし
						g.setColor(titleColor.darker());
						g.fillPolygon(barXpoints, barYpoints, 4);	//多角形塗りつぶし(奥行きが暗い)
						g.setColor(titleColor.brighter());
						g.fillPolygon(topXpoints, topYpoints, 4);	//多角形塗りつぶし(上面が明るい)
					}else{
				
						if (ser.points[i].color!=null)
							barColor = ser.points[i].color;
						else
							barColor = ser.color;
						g.setColor(barColor);
				
						g.fillRect(barX, yPos, barWidth, barHeight);
						g.setColor(barColor.darker());
						g.fillPolygon(barXpoints, barYpoints, 4);	//多角形塗りつぶし(奥行きが暗い)
						g.setColor(barColor.brighter());
						g.fillPolygon(topXpoints, topYpoints, 4);	//多角形塗りつぶし(上面が明るい)
					}
				
					barHeights[i][seriesCount] = barHeights[i][seriesCount]+barHeights[i][ii];
				}
			}
			// Resets the running stack heights as in paintFrame; without it the next item or call
			// would stack on stale totals.
			for (int ii = 0; ii < itemCount; ii++)
				barHeights[ii][seriesCount] = 0;
		}
	}

	/**
	 * Checks series in order and, within each, items in order, returning the first point whose
	 * stored rectangle contains (x, y) with edges inclusive, or null. Stacked segments share a
	 * boundary row, so a click there returns the lower segment, whose series comes first.
	 */
	public DataPoint findModelAt(int x, int y){
		for (int i = 0; i<seriesCount; i++){
			Series ser = (Series) series.items.elementAt(i);
			for (int ii = 0; ii < itemCount; ii++){
				if (ser.points[ii] != null){
					if (x >= ser.points[ii].left && x <= ser.points[ii].right){
						if (y >= ser.points[ii].top && y <= ser.points[ii].bottom)
							return ser.points[ii];
					}
				}
			}
		}
		return null;
	}

//タイトルの描画処理
	public void paintTitle(Graphics g){
		// Titles use a bold font two points larger than the tick labels.
		Font titleFont =
			new Font(fontName,Font.BOLD,fontSize+2);
		g.setFont(titleFont);
		g.setColor(foreColor);
	//横軸のタイトル
		if (xLabel!=null){
			// Without antiAlias the x title's baseline sits at plotTop + gapY; with antiAlias it
			// sits below the label images, shifted by labelOffset. Both are placed with layout's
			// centre offset for plotWidth, measured from the front axis.
			if (antiAlias == false)
				g.drawString(xLabel, plotLeft-margin+layout.centerOffset(xLabel,titleFont,plotWidth), plotTop + gapY);
			else
				g.drawString(xLabel, plotLeft-margin+layout.centerOffset(xLabel,titleFont,plotWidth), plotTop + plotHeight + margin + fontSize+10 + labelOffset);
		}
	//縦軸のタイトル
		if (yLabel!=null){
			// The vertical title starts 5 pixels right of the chart's left edge and spans
			// plotHeight from the front axis top.
			layout.drawVerticalString(leftX+5, plotTop + margin, g, yLabel, fontSize+2,  plotHeight);
		}
	}
}
