package chart2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The helpers a chart reaches through its layout field: the value scale, text measuring, the
 * vertical and rotated labels, line segments and the legend, drawn at the place given here.
 */
public class Theme {

	// text is measured on an image's graphics, so it works without a display
	private static final Graphics2D measure =
		new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	private int left;
	private int top;
	private int width;
	private int columns;

	public Theme(int left, int top, int width, int columns) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.columns = columns;
	}

	/**
	 * Returns count levels from min up to the top of the scale, then the number of fraction digits
	 * for their labels. With round, the step is the smallest of 1, 2, 2.5 and 5 times a power of ten
	 * that covers the range, otherwise the top is max. The digits are those the rounded step needs,
	 * and never fewer than minDigits.
	 */
	public double[] computeScale(int count, double min, double max, boolean round, int minDigits) {
		double[] scale = new double[count + 1];
		double step = (max - min) / (count - 1);
		double niceStep = step;
		int digits = minDigits;
		if (step > 0) {
			int exponent = (int) Math.floor(Math.log10(step));
			double unit = Math.pow(10, exponent);
			double factor = 10;
			for (double candidate : new double[] {5, 2.5, 2, 1}) {
				if (unit * candidate >= step) {
					factor = candidate;
				}
			}
			niceStep = unit * factor;
			int needed = factor == 10 ? -exponent - 1 : factor == 2.5 ? 1 - exponent : -exponent;
			digits = Math.max(minDigits, needed);
		}
		if (round) {
			step = niceStep;
		}
		for (int i = 0; i < count; i++) {
			scale[i] = min + step * i;
		}
		if (!round) {
			scale[count - 1] = max;
		}
		scale[count] = digits;
		return scale;
	}

	public int stringWidth(String text, Font font) {
		return measure.getFontMetrics(font).stringWidth(text);
	}

	public int halfStringWidth(String text, Font font) {
		return stringWidth(text, font) / 2;
	}

	public int centerOffset(String text, Font font, int width) {
		return (width - stringWidth(text, font)) / 2;
	}

	/**
	 * True when a category label is wider than its slot, so the chart staggers the labels on two
	 * rows.
	 */
	public boolean labelsOverlap(Series items, int count, int slot, int fontSize) {
		for (int i = 0; i < count; i++) {
			if (items.points[i] != null && widerThan(items.points[i].label, slot, fontSize)) {
				return true;
			}
		}
		return false;
	}

	public boolean labelsOverlap(DataSet series, int count, int slot, int fontSize) {
		for (int i = 0; i < count; i++) {
			if (widerThan(series.labels[i], slot, fontSize)) {
				return true;
			}
		}
		return false;
	}

	private boolean widerThan(String label, int slot, int fontSize) {
		return label != null && stringWidth(label, new Font(Font.DIALOG, Font.PLAIN, fontSize)) > slot;
	}

	/**
	 * Draws text one character under the other, size px apart in g's font, each centred on x, the
	 * column centred in the height below y.
	 */
	public void drawVerticalString(int x, int y, Graphics g, String text, int size, int height) {
		FontMetrics metrics = g.getFontMetrics();
		int baseline = y + (height - text.length() * size) / 2;
		for (int i = 0; i < text.length(); i++) {
			baseline += size;
			String letter = text.substring(i, i + 1);
			g.drawString(letter, x - metrics.stringWidth(letter) / 2, baseline);
		}
	}

	/**
	 * An image of the text turned a quarter turn clockwise, so it reads from top to bottom.
	 */
	public Image createLabelImage(String text, Font font, boolean antiAlias, Color fore, Color back) {
		FontMetrics metrics = measure.getFontMetrics(font);
		BufferedImage image = new BufferedImage(metrics.getHeight(), Math.max(1, metrics.stringWidth(text)),
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(back);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAlias
			? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.translate(metrics.getDescent(), 0);
		g.rotate(Math.PI / 2);
		g.setFont(font);
		g.setColor(fore);
		g.drawString(text, 0, 0);
		g.dispose();
		return image;
	}

	public void drawSegment(Graphics g, int x0, int y0, int x1, int y1, int width, Color color) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(width));
		g2.drawLine(x0, y0, x1, y1);
		g2.dispose();
	}

	/**
	 * Draws the chart's legend: its series when it has a DataSet, otherwise the labels of its
	 * points.
	 */
	public void paintLegend(Graphics g, LegendPanel chart) {
		if (chart.series != null) {
			chart.drawSeriesItems(g, left, top, width, chart.fontSize + 5, columns);
		} else {
			chart.drawLegendItems(g, left, top, width, chart.fontSize + 5, columns);
		}
	}
}
