/*
 * Checks every chart class by validating data, painting it onto a white 400 by 420 image and
 * comparing findModelAt and paintModel against the drawn pixels. Further tests cover how bars
 * follow the sign of their values, validating a chart twice, hidden points, a fixed range, legend
 * layout, label staggering, pie labels and angles, area filling, refusal of too few items and bar
 * size caps. The helpers setUp, series and dataSet build charts and data the way ChartExample
 * does. Each test validates before it paints, and several read the DataPoint screen fields only
 * after painting.
 */
package chart2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class ChartsTest {

	/**
	 * Set as titleColor, and assertHitAndHighlight expects a highlighted pixel to take exactly
	 * this colour.
	 */
	static final Color TITLE = Color.yellow;
	/**
	 * series() picks PALETTE[i] for point i, so it handles at most seven values; the legend test
	 * uses exactly seven.
	 */
	static final Color[] PALETTE = { Color.red, Color.blue, Color.green, Color.orange, Color.magenta, Color.cyan, Color.pink };

	/** Places the chart as a caller does, with its legend below it. */
	static <T extends LegendPanel> T setUp(T chart) {
		// Puts the legend at left 10, top 330 and width 380, in three columns, within the painted
		// image.
		chart.layout = new Theme(10, 330, 380, 3);
		chart.fontName = "Dialog";
		chart.gridColor = Color.lightGray;
		chart.titleColor = TITLE;
		chart.xLabel = "Category";
		chart.yLabel = "Value";
		chart.itemHeight = 400;
		chart.itemWidth = 320;
		chart.showPoints = true;
		chart.active = true;
		return chart;
	}

	/**
	 * Points are labelled "1", "2" and so on and each gets its own palette colour; the series
	 * label and colour stay unset.
	 */
	static Series series(double... values) {
		Series series = new Series(values.length);
		for (int i = 0; i < values.length; i++) {
			series.points[i] = new DataPoint();
			series.points[i].value = values[i];
			series.points[i].label = String.valueOf(i + 1);
			series.points[i].color = PALETTE[i];
		}
		return series;
	}

	@SuppressWarnings("unchecked")
	static DataSet dataSet(double[]... rows) {
		DataSet set = new DataSet();
		// Only the first row's length sets the label count, so all rows are expected to be equally
		// long.
		set.labelCount = rows[0].length;
		set.allocateLabels();
		for (int i = 0; i < set.labelCount; i++) {
			set.labels[i] = String.valueOf(i + 1);
		}
		for (int r = 0; r < rows.length; r++) {
			Series series = series(rows[r]);
			series.label = "Series " + (r + 1);
			series.color = PALETTE[r];
			// Clears the per-point colours that series() assigned, so only the row's colour
			// PALETTE[r] is left.
			for (DataPoint point : series.points) {
				point.color = null;
			}
			set.items.add(series);
		}
		return set;
	}

	static BufferedImage paint(LegendPanel chart) {
		// The white background lets tests tell drawn pixels from untouched ones.
		BufferedImage image = new BufferedImage(400, 420, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 420);
		chart.paintFrame(g);
		return image;
	}

	/** Paints the chart, finds target under a pixel of its colour and highlights it there. */
	static void assertHitAndHighlight(LegendPanel chart, DataPoint target, Color color) {
		BufferedImage image = paint(chart);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// A matching colour alone is not enough, since every point of a series shares one
				// colour; the pixel must also map back to target.
				if (image.getRGB(x, y) == color.getRGB() && chart.findModelAt(x, y) == target) {
					// The highlight is painted on the same image, so the found pixel must turn
					// TITLE.
					chart.paintModel(image.createGraphics(), target);
					assertEquals(TITLE.getRGB(), image.getRGB(x, y));
					// The bottom-right corner is expected to hit no point.
					assertNull(chart.findModelAt(399, 419));
					return;
				}
			}
		}
		fail("no drawn pixel finds the point");
	}

	@Test
	void pieChart() {
		PieChart chart = setUp(new PieChart(0, 20, 400, 280, Color.white, Color.black, 12));
		Series items = series(10, 20, 30, 25);
		assertTrue(chart.validateItem(4, items, "/", ""));
		assertHitAndHighlight(chart, items.points[2], PALETTE[2]);
	}

	@Test
	void barChart() {
		BarChart chart = setUp(new BarChart(0, 20, 400, 280, Color.white, Color.black, 12));
		Series items = series(10, 20, 30, 25);
		assertTrue(chart.validateItem(4, items, "", ""));
		assertHitAndHighlight(chart, items.points[1], PALETTE[1]);
	}

	@Test
	void barChart2() {
		BarChart2 chart = setUp(new BarChart2(0, 20, 400, 280, Color.white, Color.black, 12));
		Series items = series(10, 20, 30, 25);
		assertTrue(chart.validateItem(4, items, "", ""));
		assertHitAndHighlight(chart, items.points[3], PALETTE[3]);
	}

	@Test
	void barChart3() {
		BarChart3 chart = setUp(new BarChart3(0, 20, 400, 280, Color.white, Color.black, 12));
		DataSet set = dataSet(new double[] { 10, 20, 30 }, new double[] { 5, 15, 25 });
		assertTrue(chart.validateSeries(3, set, "", ""));
		// The target comes from row 1, which dataSet colours PALETTE[1].
		assertHitAndHighlight(chart, ((Series) set.items.get(1)).points[2], PALETTE[1]);
	}

	@Test
	void barChart4() {
		BarChart4 chart = setUp(new BarChart4(0, 20, 400, 280, Color.white, Color.black, 12));
		DataSet set = dataSet(new double[] { 10, 20, 30 }, new double[] { 5, 15, 25 });
		assertTrue(chart.validateSeries(3, set, "", ""));
		assertHitAndHighlight(chart, ((Series) set.items.get(1)).points[0], PALETTE[1]);
	}

	@Test
	void barChart5() {
		BarChart5 chart = setUp(new BarChart5(0, 20, 400, 280, Color.white, Color.black, 12));
		Series items = series(10, 20, 30, 25);
		assertTrue(chart.validateItem(4, items, "", ""));
		assertHitAndHighlight(chart, items.points[0], PALETTE[0]);
	}

	@Test
	void chartAxis() {
		ChartAxis chart = setUp(new ChartAxis(0, 20, 400, 280, Color.white, Color.black, 12));
		Series items = series(10, 20, 30, 25);
		assertTrue(chart.validateItem(4, items, "", ""));
		assertHitAndHighlight(chart, items.points[1], PALETTE[1]);
	}

	@Test
	void axisChart() {
		AxisChart chart = setUp(new AxisChart(0, 20, 400, 280, Color.white, Color.black, 12));
		DataSet set = dataSet(new double[] { 10, 20, 30 }, new double[] { 5, 15, 25 });
		assertTrue(chart.validateSeries(3, set, "", ""));
		assertHitAndHighlight(chart, ((Series) set.items.get(1)).points[1], PALETTE[1]);
	}

	@Test
	void stackedAreaChart() {
		StackedAreaChart chart = setUp(new StackedAreaChart(0, 20, 400, 280, Color.white, Color.black, 12));
		DataSet set = dataSet(new double[] { 10, 20, 30 }, new double[] { 5, 15, 25 });
		assertTrue(chart.validateSeries(3, set, "", ""));
		assertHitAndHighlight(chart, ((Series) set.items.get(1)).points[2], PALETTE[1]);
	}

	@Test
	void barsFollowTheScaleModeOfTheirValues() {
		BarChart5 positive = setUp(new BarChart5(0, 20, 400, 280, Color.white, Color.black, 12));
		Series items = series(10, 20);
		positive.validateItem(2, items, "", "");
		paint(positive);
		// All positive: the bars share a bottom, and the 20 bar is twice as tall as the 10 bar,
		// within one pixel.
		assertEquals(items.points[0].bottom, items.points[1].bottom);
		assertEquals(2 * items.points[0].barHeight, items.points[1].barHeight, 1);

		BarChart5 mixed = setUp(new BarChart5(0, 20, 400, 280, Color.white, Color.black, 12));
		items = series(-10, 20);
		mixed.validateItem(2, items, "", "");
		paint(mixed);
		// Mixed signs: the negative bar has a negative barHeight, and the positive bar's bottom
		// meets the negative bar's top.
		assertTrue(items.points[0].barHeight < 0);
		assertEquals(items.points[1].bottom, items.points[0].top);

		BarChart5 negative = setUp(new BarChart5(0, 20, 400, 280, Color.white, Color.black, 12));
		items = series(-10, -20);
		negative.validateItem(2, items, "", "");
		paint(negative);
		// All negative: the bars share a top and their lengths keep the 1 to 2 ratio.
		assertEquals(items.points[0].top, items.points[1].top);
		assertEquals(2 * (items.points[0].bottom - items.points[0].top), items.points[1].bottom - items.points[1].top, 1);

		// In mode 3 the widest scale label is the negative bottom one, and it stays inside the panel.
		negative = setUp(new BarChart5(100, 20, 400, 280, Color.white, Color.black, 12));
		negative.yLabel = null;
		negative.validateItem(2, series(-10, -2500), "", "");
		BufferedImage image = paint(negative);
		// Every pixel left of x 100 in the first 300 rows must stay white, so no scale label may
		// spill to the left of the chart's left position.
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 100; x++) {
				assertEquals(Color.white.getRGB(), image.getRGB(x, y));
			}
		}
	}

	@Test
	void validatingAgainDrawsAndFindsOnlyTheNewData() throws Exception {
		// For each class, one chart is validated and painted with other data first, then validated
		// with the same rows as a fresh chart; pixels and hits must match, which catches state
		// left over from the earlier validation.
		for (String name : new String[] { "PieChart", "BarChart", "BarChart2", "BarChart5", "ChartAxis", "AxisChart", "BarChart3", "BarChart4", "StackedAreaChart" }) {
			LegendPanel fresh = chart(name), again = chart(name);
			// The first data holds a negative value and a large one, so its scale differs from the
			// second data's.
			validate(again, new double[] { 100, 2000, 300, 250 }, new double[] { -50, 150, 250, 300 });
			paint(again);
			double[][] rows = { { 10, 20, 30, 25 }, { 5, 15, 26, 12 } };
			validate(again, rows);
			validate(fresh, rows);
			BufferedImage expected = paint(fresh), actual = paint(again);
			assertArrayEquals(expected.getRGB(0, 0, 400, 420, null, 0, 400), actual.getRGB(0, 0, 400, 420, null, 0, 400), name);
			for (int y = 0; y < 420; y += 2) {
				for (int x = 0; x < 400; x += 2) {
					DataPoint want = fresh.findModelAt(x, y), found = again.findModelAt(x, y);
					// Values are compared instead of identity because each validate call builds
					// new DataPoint objects; hits are sampled on every second pixel.
					assertEquals(want == null ? null : want.value, found == null ? null : found.value, name + " at " + x + "," + y);
				}
			}
		}
	}

	static LegendPanel chart(String name) throws Exception {
		return setUp((LegendPanel) Class.forName("chart2." + name)
			.getConstructor(int.class, int.class, int.class, int.class, Color.class, Color.class, int.class)
			.newInstance(0, 20, 400, 280, Color.white, Color.black, 12));
	}

	/** Validates the first row for the one-series charts, and all rows for the others. */
	static void validate(LegendPanel chart, double[]... rows) {
		// Only these four classes take several rows; the rest see rows[0] alone.
		if (chart instanceof AxisChart || chart instanceof BarChart3 || chart instanceof BarChart4 || chart instanceof StackedAreaChart) {
			assertTrue(chart.validateSeries(rows[0].length, dataSet(rows), "", ""));
		} else {
			assertTrue(chart.validateItem(rows[0].length, series(rows[0]), "", ""));
		}
	}

	@Test
	void hiddenPointsTakeNoPartInTheScale() {
		AxisChart chart = setUp(new AxisChart(0, 20, 400, 280, Color.white, Color.black, 12));
		DataSet set = dataSet(new double[] { 10, 1000, 20 });
		Series hidden = (Series) set.items.get(0);
		hidden.points[1].hidden = true;
		chart.validateSeries(3, set, "", "");
		AxisChart plain = setUp(new AxisChart(0, 20, 400, 280, Color.white, Color.black, 12));
		DataSet same = dataSet(new double[] { 10, 10, 20 });
		plain.validateSeries(3, same, "", "");

		Series shown = (Series) same.items.get(0);
		// The hidden point gets pixelY -1, and the others must sit where a chart with 10 in place
		// of 1000 puts them, so the hidden 1000 does not stretch the scale.
		assertEquals(-1, hidden.points[1].pixelY);
		assertEquals(shown.points[0].pixelY, hidden.points[0].pixelY);
		assertEquals(shown.points[2].pixelY, hidden.points[2].pixelY);
	}

	@Test
	void aFixedRangeScalesToItAndHitsOnlyInsideIt() {
		AxisChart chart = setUp(new AxisChart(0, 20, 400, 280, Color.white, Color.black, 12));
		chart.visible = true;
		chart.maxValue = 100;
		DataSet set = dataSet(new double[] { 0, 50, 150 });
		Series points = (Series) set.items.get(0);
		chart.validateSeries(3, set, "", "");
		paint(chart);

		// With visible set and maxValue 100, the 0 point lies twice as far from the top as the 50
		// point, so 100 sits at offset 0.
		assertEquals(points.points[0].pixelY, 2 * points.points[1].pixelY, 1);
		assertSame(points.points[1], chart.findModelAt(points.points[1].hitLeft + 4, points.points[1].hitTop + 4));
		// 150 is above the fixed range, so its hit box yields no point.
		assertNull(chart.findModelAt(points.points[2].hitLeft + 4, points.points[2].hitTop + 4));
	}

	@Test
	void theLegendFillsColumnsTopDown() {
		PieChart chart = setUp(new PieChart(0, 20, 400, 280, Color.white, Color.black, 12));
		chart.layout = new Theme(10, 300, 300, 3);
		Series items = series(1, 1, 1, 1, 1, 1, 1);
		chart.validateItem(7, items, "", "");
		paint(chart);

		// Seven items in three columns fill down first, 3 then 2 then 2. The x values 11, 111 and
		// 211 are 100 apart, which is width 300 over 3 columns; the y values 301, 318 and 335 are
		// 17 apart, which is fontSize 12 plus the 5 that paintLegend adds.
		int[][] boxes = { { 11, 301 }, { 11, 318 }, { 11, 335 }, { 111, 301 }, { 111, 318 }, { 211, 301 }, { 211, 318 } };
		for (int i = 0; i < 7; i++) {
			assertArrayEquals(boxes[i], new int[] { items.points[i].boxX, items.points[i].boxY }, "item " + i);
		}
	}

	@Test
	void labelsWiderThanTheirSlotAreStaggered() {
		BarChart5 narrow = setUp(new BarChart5(0, 20, 200, 280, Color.white, Color.black, 12));
		Series items = series(10, 20, 30, 25);
		items.points[0].label = "a category name far wider than its bar";
		narrow.validateItem(4, items, "", "");
		// A label wider than its slot makes the chart set showLegend; the wide chart with short
		// labels leaves it false.
		assertTrue(narrow.showLegend);

		BarChart5 wide = setUp(new BarChart5(0, 20, 400, 280, Color.white, Color.black, 12));
		wide.validateItem(4, series(10, 20, 30, 25), "", "");
		assertFalse(wide.showLegend);

		StackedAreaChart stacked = setUp(new StackedAreaChart(0, 20, 200, 280, Color.white, Color.black, 12));
		DataSet set = dataSet(new double[] { 10, 20, 30 });
		set.labels[1] = "a category name far wider than its step";
		stacked.validateSeries(3, set, "", "");
		assertTrue(stacked.showLegend);
	}

	@Test
	void thePieLabelsItsSlicesAndSplitsTheCircle() {
		PieChart chart = setUp(new PieChart(0, 20, 400, 280, Color.white, Color.black, 12));
		Series items = series(1, 2, 1, 0);
		items.points[0].label = null;
		items.points[3].label = null;
		items.points[2].label = "kept";
		chart.validateItem(4, items, "/", "n=");

		// A null label is replaced by text that starts with the prefix "n=", the value and the "/"
		// separator, and a label that is set stays as it was.
		assertTrue(items.points[0].label.startsWith("n=1/"), items.points[0].label);
		assertTrue(items.points[3].label.startsWith("n=0/"), items.points[3].label);
		assertEquals("kept", items.points[2].label);
		// The values 1, 2, 1 and 0 total 4, so they take 90, 180, 90 and 0 degrees; the zero slice
		// becomes the empty range 360 to 360.
		int[][] angles = { { 0, 90 }, { 90, 270 }, { 270, 360 }, { 360, 360 } };
		for (int i = 0; i < 4; i++) {
			assertArrayEquals(angles[i], new int[] { items.points[i].startAngle, items.points[i].endAngle });
		}
	}

	static BufferedImage paintArea(boolean fill, Series items) {
		ChartAxis chart = setUp(new ChartAxis(0, 20, 400, 280, Color.white, Color.black, 12));
		chart.fillArea = fill;
		// The fill is expected in the text colour, which is why darkGray is set here and checked
		// below.
		chart.setTextColor(Color.darkGray);
		chart.validateItem(items.points.length, items, "", "");
		return paint(chart);
	}

	@Test
	void fillAreaFillsUnderTheLine() {
		int dark = Color.darkGray.getRGB();
		for (boolean fill : new boolean[] { true, false }) {
			// With the flat series 30, 30, 30, the pixel at 150,150 is dark only when fillArea is
			// on.
			assertEquals(fill, paintArea(fill, series(30, 30, 30)).getRGB(150, 150) == dark);
		}

		// Mixed values fill from the line down to the zero line in the middle, not to the bottom.
		Series mixed = series(20, 20, 0, -40);
		BufferedImage image = paintArea(true, mixed);
		int x = mixed.points[1].left - 6, line = mixed.points[0].top + 4, zero = mixed.points[2].top + 4;
		assertEquals(dark, image.getRGB(x, line + 3));
		assertNotEquals(dark, image.getRGB(x, zero + 3));

		// All-negative values fill from the zero line at the top down to the line, not below it.
		Series negative = series(-20, -20, -40);
		image = paintArea(true, negative);
		x = negative.points[1].left - 6;
		line = negative.points[0].top + 4;
		assertEquals(dark, image.getRGB(x, line - 3));
		assertNotEquals(dark, image.getRGB(x, line + 3));
	}

	@Test
	void validateRefusesTooFewItems() {
		// The minimum size differs by class: count 0 is refused for the bar charts, and a single
		// point is refused for ChartAxis, AxisChart and StackedAreaChart.
		assertFalse(setUp(new BarChart(0, 20, 400, 280, Color.white, Color.black, 12)).validateItem(0, new Series(0), "", ""));
		assertFalse(setUp(new BarChart2(0, 20, 400, 280, Color.white, Color.black, 12)).validateItem(0, new Series(0), "", ""));
		assertFalse(setUp(new BarChart5(0, 20, 400, 280, Color.white, Color.black, 12)).validateItem(0, new Series(0), "", ""));
		assertFalse(setUp(new ChartAxis(0, 20, 400, 280, Color.white, Color.black, 12)).validateItem(1, series(10), "", ""));
		assertFalse(setUp(new AxisChart(0, 20, 400, 280, Color.white, Color.black, 12)).validateSeries(1, dataSet(new double[] { 10 }), "", ""));
		assertFalse(setUp(new StackedAreaChart(0, 20, 400, 280, Color.white, Color.black, 12)).validateSeries(1, dataSet(new double[] { 10 }), "", ""));
		assertFalse(setUp(new BarChart3(0, 20, 400, 280, Color.white, Color.black, 12)).validateSeries(0, dataSet(new double[] { 10 }), "", ""));
		assertFalse(setUp(new BarChart4(0, 20, 400, 280, Color.white, Color.black, 12)).validateSeries(0, dataSet(new double[] { 10 }), "", ""));
	}

	@Test
	void selectedIndexCapsTheBarWidth() {
		BarChart chart = setUp(new BarChart(0, 20, 400, 280, Color.white, Color.black, 12));
		chart.selectedIndex = 30;
		Series items = series(10, 20);
		chart.validateItem(2, items, "", "");
		paint(chart);
		// With selectedIndex 30, BarChart's first bar is exactly 30 pixels wide.
		assertEquals(30, items.points[0].x2 - items.points[0].x1);

		// BarChart2's bars are rowHeight - 7 tall: a larger selectedIndex keeps them, a smaller caps them.
		int height = barChart2Height(0);
		// A cap above the natural height leaves it unchanged, while 30 shortens it.
		assertEquals(height, barChart2Height(height + 5));
		assertEquals(30, barChart2Height(30));
	}

	static int barChart2Height(int selectedIndex) {
		BarChart2 chart = setUp(new BarChart2(0, 20, 400, 280, Color.white, Color.black, 12));
		chart.selectedIndex = selectedIndex;
		Series items = series(10, 20, 30, 25);
		chart.validateItem(4, items, "", "");
		paint(chart);
		// Reads the first bar's height from the y1 and y2 fields that painting fills in.
		return items.points[0].y2 - items.points[0].y1;
	}
}
