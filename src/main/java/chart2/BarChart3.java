package chart2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

public class BarChart3 extends LegendPanel {

	private int originX = 0;
	private int originY = 0;
	private int startX = 0;
	private int labelMode = 3;
	private int groupGap = 6;
	private int barGap = 2;
	private int groupWidth = 0;
	private int barWidth = 0;
	private double rangeMax = 0;
	private double rangeMin = 0;
	private int plotWidth = 0;
	private int plotHeight = 0;
	private int availableHeight = 0;
	private int seriesCount = 0;

	public double[] values;

	public int[][] barHeights;

	private String labelTop;

	private String label75;

	private String labelHalf;

	private String label25;

	private String labelBottom;
	
	private int labelWidth = 0;
	private int scaleMode = 1;

	public BarChart3(int x, int y, int w, int h, Color bg, Color fg, int fontSize) {
		gapX = w;
		gapY = h;
		backColor = bg;
		foreColor = fg;
		originX = x + 20;
		originY = y;
		startX = x;
		this.fontSize = fontSize;
		plotWidth = gapX - 40;
		plotHeight = gapY - 25;
	}

	public boolean validateSeries(int itemCount, DataSet series, String prefix,
			String suffix) {
		double[] ticks = new double[0];
		int digits = 0;

		this.itemCount = itemCount;
		this.series = series;
		seriesCount = this.series.items.size();
		if (this.itemCount >= 1 && seriesCount >= 1) {
			// Each call starts again from the constructor's layout and an empty range.
			originX = startX + 20;
			plotWidth = gapX - 40;
			plotHeight = gapY - 25;
			rangeMax = 0;
			rangeMin = 0;
			showTitle = false;

			if (xLabel != null) {
				plotHeight -= 5 + (fontSize + 2);
			}
			if (yLabel != null) {
				originX += 15 + (fontSize + 2) / 2;
				plotWidth -= 15 + (fontSize + 2) / 2;
			}
			barHeights = new int[this.itemCount][seriesCount + 1];
			if (!(visible)) {
				for (int i = 0; i < seriesCount; ++i) {
					final Series series2 = (Series) this.series.items
							.elementAt(i);
					for (int j = 0; j < this.itemCount; ++j) {
						if (series2.points[j] == null) {
							continue;
						}
						if (series2.points[j].value > rangeMax) {
							rangeMax = series2.points[j].value;
						}
						if (series2.points[j].value < rangeMin) {
							rangeMin = series2.points[j].value;
						}
					}
				}
				if (rangeMax == 0 && rangeMin == 0) {
					rangeMax = 4;
				}
				// 1: all values positive, 2: mixed signs, 3: all values negative
				if (rangeMin >= 0) {
					scaleMode = 1;
				} else if (rangeMax <= 0) {
					scaleMode = 3;
				} else {

					scaleMode = 2;
				}
				switch (scaleMode) {
				case 1:

					rangeMin = 0;
					ticks = this.layout.computeScale(5, rangeMin, rangeMax,
							true, marginTop);

					rangeMax = ticks[4];
					digits = (int) ticks[5];
					break;
				case 2:
					rangeMax = Math.max(Math.abs(rangeMin), Math.abs(rangeMax));
					ticks = this.layout.computeScale(3, 0.0, rangeMax,
							true, marginTop);
					rangeMax = ticks[2];
					digits = (int) ticks[3];
					break;
				case 3:
					rangeMax = Math.abs(rangeMin);
					rangeMin = 0;
					ticks = this.layout.computeScale(5, rangeMin, rangeMax,
							true, marginTop);
					rangeMax = 0;
					rangeMin = -ticks[4];
					digits = (int) ticks[5];
					break;
				}

			} else {
				ticks = this.layout.computeScale(5, this.minValue, this.maxValue,
						false, marginTop);
				rangeMin = minValue;
				rangeMax = ticks[4];
				digits = (int) ticks[5];
			}

			NumberFormat format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(digits);
			format.setMinimumFractionDigits(digits);
			switch (scaleMode) {
			case 1:
				try {
					labelBottom = prefix + format.format(ticks[0]) + suffix;
					label75 = prefix + format.format(ticks[1]) + suffix;
					labelHalf = prefix + format.format(ticks[2]) + suffix;
					label25 = prefix + format.format(ticks[3]) + suffix;
					labelTop = prefix + format.format(rangeMax) + suffix;
				} catch (Exception ex) {
				}
				break;

			case 2:
				try {
					label75 = prefix + format.format(-ticks[1]) + suffix;
					labelHalf = prefix + format.format(0l) + suffix;
					label25 = prefix + format.format(ticks[1]) + suffix;
					labelTop = prefix + format.format(rangeMax) + suffix;
					labelBottom = prefix + format.format(-rangeMax) + suffix;
				} catch (Exception ex) {
				}
				break;

			case 3:
				try {
					labelBottom = prefix + format.format(rangeMin) + suffix;
					label75 = prefix + format.format(-ticks[3]) + suffix;
					labelHalf = prefix + format.format(-ticks[2]) + suffix;
					label25 = prefix + format.format(-ticks[1]) + suffix;
					labelTop = prefix + format.format(rangeMax) + suffix;
				}
				catch (Exception ex)
				{
				}
				break;
			}

			// The widest label: the negative bottom one when all values are negative.
			labelWidth = this.layout.stringWidth(
					scaleMode != 3 ? labelTop : labelBottom,
					new Font(fontName, Font.PLAIN, fontSize));
			originX += labelWidth;
			plotWidth -= labelWidth;

			if (locked) {
				groupWidth = (plotWidth - groupGap * this.itemCount)
						/ this.itemCount - 1;
				if (DataPoint.flag != 0) {
					groupWidth = (plotWidth - groupGap * this.itemCount)
							/ this.itemCount;
				}
			} else {
				groupWidth = (plotWidth - groupGap * this.itemCount)
						/ this.itemCount;
			}

			System.out.println(String.valueOf(new StringBuffer(decryptString(""))
				    .append(plotWidth)
				    .append(decryptString(""))
				    .append(groupWidth)));
			System.out.println(String.valueOf(new StringBuffer(decryptString(""))
				    .append(groupGap)
				    .append(decryptString(""))
				    .append(this.itemCount)));

			barWidth = (groupWidth - barGap * (seriesCount - 1))
					/ seriesCount;
			if (selectedIndex != 0 && barWidth > selectedIndex) {
				barWidth = selectedIndex;
				System.out
						.println(decryptString(""));
				groupWidth = (barWidth + barGap) * seriesCount;
				System.out.println(decryptString(""));
				System.out
						.println(decryptString("").concat(String.valueOf(groupWidth)));
			}

			if (!antiAlias) {
				if (zoomX == 1) {
					showLegend = this.layout.labelsOverlap(this.series, this.itemCount,
							groupWidth, fontSize);
				}
				if (showLegend) {
					plotHeight -= fontSize + 5;
					if (xLabel != null) {
						plotHeight -= (fontSize + 2);
					}
				}
			}
			switch (scaleMode) {
			case 1:
				for (int i = 0; i < seriesCount; i++) {
					Series s = (Series) this.series.items.elementAt(i);
					for (int k = 0; k < this.itemCount; k++) {
						if (s.points[k] != null) {
							barHeights[k][i] = (int) ((s.points[k].value - rangeMin)
									/ (rangeMax - rangeMin) * plotHeight);
						}
						if (barHeights[k][i] > plotHeight) {
							barHeights[k][i] = plotHeight;
						}
					}
				}
				return true;
			case 2:
				int halfHeight = plotHeight / 2;

				for (int i = 0; i < seriesCount; i++) {
					Series s = (Series) this.series.items.elementAt(i);
					for (int k = 0; k < this.itemCount; k++) {
						if (s.points[k] != null) {
							barHeights[k][i] = (int) (s.points[k].value / rangeMax
									* halfHeight);
						}
						if (barHeights[k][i] > halfHeight) {
							barHeights[k][i] = halfHeight;
						}
						if (barHeights[k][i] < -halfHeight) {
							barHeights[k][i] = -halfHeight;
						}
					}
				}
				return true;
			case 3:
				for (int i = 0; i < seriesCount; i++) {
					Series s = (Series) this.series.items.elementAt(i);
					for (int k = 0; k < this.itemCount; k++) {
						if (s.points[k] != null) {
							barHeights[k][i] = (int) ((s.points[k].value + rangeMax)
									/ (rangeMax - rangeMin) * plotHeight);
						}
						if (barHeights[k][i] < -plotHeight) {
							barHeights[k][i] = -plotHeight;
						}
					}
				}
				return true;
			default:
				return true;
			}
		} else {

			return false;
		}
	}

	public void paintFrame(Graphics g) {
		
		boolean upperRow = true;
		Font font = new Font(fontName, Font.PLAIN, fontSize);
		g.setFont(font);
		g.setColor(gridColor);
		
		if (locked) {
			g.drawRect(originX, originY, plotWidth - 1, plotHeight);
			g.drawRect(originX + 1, originY - 1, plotWidth - 1,
					plotHeight + 2);

			g.drawLine(originX, originY + plotHeight + 6, originX,
					originY + plotHeight);
			g.drawLine(originX + 1, originY + plotHeight + 6,
					originX + 1, originY + plotHeight);
			g.drawLine(originX + plotWidth, originY + plotHeight + 6,
					originX + plotWidth, originY + plotHeight);
			g.drawLine(originX + -1 + plotWidth, originY
					+ plotHeight + 6, originX + -1 + plotWidth,
					originY + plotHeight);
			g.drawLine(originX, originY + plotHeight / 4, originX
					+ plotWidth, originY + plotHeight / 4);
			g.drawLine(originX, originY + 1 + plotHeight / 4,
					originX + plotWidth, originY + 1 + plotHeight / 4);
			g.drawLine(originX, originY + plotHeight / 2, originX
					+ plotWidth, originY + plotHeight / 2);
			g.drawLine(originX, originY + 1 + plotHeight / 2, originX
					+ plotWidth, originY + 1 + plotHeight / 2);
			g.drawLine(originX, originY + plotHeight / 4 * 3, originX
					+ plotWidth, originY + plotHeight / 4 * 3);
			g.drawLine(originX, originY + 1 + plotHeight / 4 * 3,
					originX + plotWidth, originY + 1 + plotHeight / 4
							* 3);
			g.setColor(foreColor);
			g.drawString(labelBottom, originX
					- 15
					- this.layout.stringWidth(labelBottom, font), originY
					+ plotHeight + 3);
			g.drawString(label75, originX - 15
					- this.layout.stringWidth(label75, font), originY
					+ plotHeight / 4 * 3 + 3);
			g.drawString(labelHalf,
					originX - 15
							- this.layout.stringWidth(labelHalf, font), originY
							+ plotHeight / 2 + 3);
			g.drawString(label25, originX - 15
					- this.layout.stringWidth(label25, font), originY + plotHeight
					/ 4 + 3);
			g.drawString(labelTop, originX - 15
					- this.layout.stringWidth(labelTop, font), originY + 3);
			g.setColor(foreColor);
			g.drawLine(originX - 6, originY + plotHeight, originX,
					originY + plotHeight);
			g.drawLine(originX - 6, originY + 1 + plotHeight, originX,
					originY + 1 + plotHeight);

			g.drawLine(originX, originY - 1, originX, originY
					+ plotHeight + 6);
			g.drawLine(originX + 1, originY - 1, originX + 1, originY
					+ plotHeight + 6);

			g.drawLine(originX, originY + plotHeight, originX
					+ plotWidth, originY + plotHeight);
			g.drawLine(originX, originY + plotHeight + 1, originX
					+ plotWidth, originY + plotHeight + 1);

			g.drawLine(originX - 6, originY + plotHeight / 4, originX,
					originY + plotHeight / 4);
			g.drawLine(originX - 6, originY + 1 + plotHeight / 4,
					originX, originY + 1 + plotHeight / 4);

			g.drawLine(originX - 6, originY + plotHeight / 2, originX,
					originY + plotHeight / 2);
			g.drawLine(originX - 6, originY + 1 + plotHeight / 2,
					originX, originY + 1 + plotHeight / 2);

			g.drawLine(originX - 6, originY + plotHeight / 4 * 3,
					originX, originY + plotHeight / 4 * 3);
			g.drawLine(originX - 6, originY + 1 + plotHeight / 4 * 3,
					originX, originY + 1 + plotHeight / 4 * 3);

			g.drawLine(originX - 6, originY, originX, originY);
			g.drawLine(originX - 6, originY - 1, originX, originY - 1);

			g.drawLine(originX + plotWidth, originY + plotHeight + 6,
					originX + plotWidth, originY + plotHeight);
			g.drawLine(originX + plotWidth + -1, originY + plotHeight
					+ 6, originX + plotWidth + -1, originY
					+ plotHeight);
		} else {
			g.drawRect(originX, originY, plotWidth, plotHeight);

			g.drawLine(originX, originY + plotHeight + 6, originX,
					originY + plotHeight);
			g
					.drawLine(originX + plotWidth, originY
							+ plotHeight + 6, originX + plotWidth,
							originY + plotHeight);
			g.drawLine(originX - 6, originY + plotHeight, originX,
					originY + plotHeight);
			g.drawLine(originX - 6, originY + plotHeight / 4, originX,
					originY + plotHeight / 4);
			g.drawLine(originX - 6, originY + plotHeight / 2, originX,
					originY + plotHeight / 2);
			g.drawLine(originX - 6, originY + plotHeight / 4 * 3,
					originX, originY + plotHeight / 4 * 3);
			g.drawLine(originX - 6, originY, originX, originY);

			g.drawLine(originX, originY + plotHeight / 4, originX
					+ plotWidth, originY + plotHeight / 4);
			g.drawLine(originX, originY + plotHeight / 2, originX
					+ plotWidth, originY + plotHeight / 2);
			g.drawLine(originX, originY + plotHeight / 4 * 3, originX
					+ plotWidth, originY + plotHeight / 4 * 3);

			g.setColor(foreColor);
			g.drawString(labelBottom, originX
					- 15
					- this.layout.stringWidth(labelBottom, font), originY
					+ plotHeight + 3);
			g.drawString(label75, originX - 15
					- this.layout.stringWidth(label75, font), originY
					+ plotHeight / 4 * 3 + 3);
			g.drawString(labelHalf,
					originX - 15
							- this.layout.stringWidth(labelHalf, font), originY
							+ plotHeight / 2 + 3);
			g.drawString(label25, originX - 15
					- this.layout.stringWidth(label25, font), originY + plotHeight
					/ 4 + 3);
			g.drawString(labelTop, originX - 15
					- this.layout.stringWidth(labelTop, font), originY + 3);

			g.setColor(foreColor);
			g.drawLine(originX - 6, originY + plotHeight, originX,
					originY + plotHeight);
			g.drawLine(originX, originY, originX, originY + plotHeight
					+ 6);

			g.drawLine(originX, originY + plotHeight, originX
					+ plotWidth, originY + plotHeight);

			g.drawLine(originX - 6, originY + plotHeight / 4, originX,
					originY + plotHeight / 4);
			g.drawLine(originX - 6, originY + plotHeight / 2, originX,
					originY + plotHeight / 2);
			g.drawLine(originX - 6, originY + plotHeight / 4 * 3,
					originX, originY + plotHeight / 4 * 3);
			g.drawLine(originX - 6, originY, originX, originY);

			g.drawLine(originX + plotWidth, originY + plotHeight + 6,
					originX + plotWidth, originY + plotHeight);
		}

		if (availableHeight < 25) {
			labelMode = 1;
		}

		for (int i = 0; i < itemCount; i++) {
			int x = originX + 2 + groupGap / 2 + groupWidth * i + groupGap
					* i;
			g.setColor(gridColor);

			if (i != 0) {

				int x1 = x - groupGap / 2 - 1;
				if (locked) {
					g.drawLine(x1, originY + plotHeight - 1, x1, originY);
					g.drawLine(x1 + 1, originY + plotHeight - 1, x1 + 1,
							originY);

					g.setColor(foreColor);
					g.drawLine(x1, originY + plotHeight + 6, x1, originY
							+ plotHeight);
					g.drawLine(x1 + 1, originY + plotHeight + 6, x1 + 1,
							originY + plotHeight);
					if (DataPoint.flag != 0) {
						g.drawLine(x1, originY + plotHeight, x1, originY);
						g.setColor(foreColor);
						g.drawLine(x1, originY + plotHeight + 6, x1, originY
								+ plotHeight);
					}
				} else {

					g.drawLine(x1, originY + plotHeight, x1, originY);
					g.setColor(foreColor);
					g.drawLine(x1, originY + plotHeight + 6, x1, originY
							+ plotHeight);
				}
			}
			g.setColor(foreColor);
			if (antiAlias) {
				if (series.labels[i] != null) {
					Image img = this.layout.createLabelImage(series.labels[i], font,
							true, foreColor, backColor);
					if (img != null) {
						g.drawImage(img, x + groupWidth / 2 - fontSize / 2,
								originY + plotHeight + 10, null);
					}
					img = null;
				}
			} else {
				if (series.labels[i] != null) {
					int labelX = x
							+ groupWidth
							/ 2
							- this.layout.halfStringWidth(series.labels[i],
									font);
					if (showLegend) {
						// labels alternate between two rows
						if (upperRow) {
							g.drawString(series.labels[i], labelX, originY
									+ plotHeight + 20);
							if (DataPoint.flag != 0) {
								g.drawString(series.labels[i], labelX, originY
										+ plotHeight + 20 + 5 + fontSize);
							}
						} else {
							g.drawString(series.labels[i], labelX, originY
									+ plotHeight + 20 + 5 + fontSize);
						}
					} else {

						g.drawString(series.labels[i], labelX, originY
								+ plotHeight + 20);
					}
				}
				upperRow = !upperRow;
			}

			for (int j = 0; j < seriesCount; j++) {

				Series s = (Series) this.series.items.elementAt(j);
				Color barColor = s.color;

				if (barHeights[i][j] == 0) {
					continue;
				}
				int h = barHeights[i][j];
				int y = 0;
				int barX = x + barWidth * j + barGap * j;
				if (s.points[i].color != null) {
					barColor = s.points[i].color;
				}
				g.setColor(barColor);
				switch (scaleMode) {
				case 1:
					y = originY + plotHeight - h;
					g.fillRect(barX, y, barWidth, h);
					break;

				case 2:
					y = originY + plotHeight / 2 - h;
					if (h < 0) {
						y = originY + plotHeight / 2;
						h = Math.abs(h);
					}
					g.fillRect(barX, y, barWidth, h);
					break;

				case 3:
					h = Math.abs(h);
					y = originY;
					g.fillRect(barX, y, barWidth, h);
					break;

				}
				// bar bounds are recorded on the first paint after validateSeries only
				if (!showTitle && s.points[i] != null) {
					s.points[i].left = barX;
					s.points[i].top = y;
					s.points[i].right = barX + barWidth;
					s.points[i].bottom = y + h;
				}
				barHeights[i][seriesCount] += barHeights[i][j];
			}
		}

		g.setColor(foreColor);
		switch (scaleMode) {
		case 2:
			int h = plotHeight / 2;
			if (locked) {
				g.drawLine(originX, originY + h, originX + plotWidth,
						originY + h);
				g.drawLine(originX, originY + h + 1, originX + plotWidth,
						originY + h + 1);
			} else {
				g.drawLine(originX, originY + h, originX + plotWidth, originY
						+ h);
			}
			break;

		case 3:
			if (locked) {
				g.drawLine(originX, originY, originX + plotWidth, originY);
				g.drawLine(originX, originY - 1, originX + plotWidth,
						originY - 1);
			} else {
				g.drawLine(originX, originY, originX + plotWidth, originY);
			}
			break;

		}

		for (int i = 0; i < itemCount; i++) {
			barHeights[i][seriesCount] = 0;
		}
		paintTitle(g);
		this.layout.paintLegend(g, this);
		showTitle = true;
	}

	public void paintModel(Graphics g, DataPoint cur) {
		g.setColor(titleColor);
		g.fillRect(cur.left, cur.top, cur.right - cur.left, cur.bottom - cur.top);
	}

	public DataPoint findModelAt(final int x, final int y) {
		for (int i = 0; i < seriesCount; ++i) {
			final Series s = (Series) this.series.items.elementAt(i);
			for (int j = 0; j < itemCount; ++j) {
				if (s.points[j] == null) {
					continue;
				}
				if (x >= s.points[j].left) {
					if (x <= s.points[j].right) {
						if (y >= s.points[j].top) {
							if (y <= s.points[j].bottom) {
								return s.points[j];
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public void paintTitle(Graphics g) {
		Font font = new Font(fontName, Font.BOLD, fontSize + 2);
		g.setFont(font);
		g.setColor(foreColor);

		if (xLabel != null) {
			if (antiAlias) {
				g.drawString(xLabel, originX
						+ this.layout.centerOffset(xLabel, font, plotWidth), originY
						+ plotHeight + labelOffset + fontSize + 17);
				if (DataPoint.flag != 0) {
					g.drawString(xLabel, originX
							+ this.layout.centerOffset(xLabel, font, plotWidth), originY
							+ gapY);
				}
			} else {

				g.drawString(xLabel, originX
						+ this.layout.centerOffset(xLabel, font, plotWidth), originY
						+ gapY);
			}
		}
		if (yLabel != null) {
			this.layout.drawVerticalString(startX + 5, originY, g, yLabel, fontSize
					+ 2, plotHeight);
		}
	}

	private static String decryptString(final String s) {
		final char[] charArray = s.toCharArray();
		for (int length = charArray.length, i = 0; i < length; ++i) {
			final int n = i;
			charArray[n] = (char) (charArray[n] ^ "7ok\u0007k".charAt(i % 5));
		}
		return new String(charArray);
	}
}
