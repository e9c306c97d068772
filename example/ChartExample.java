/*
 * Builds the chart class named by the first argument through reflection and fills a DataSet with
 * one Series per remaining argument. It then validates the data and shows the chart on an AWT
 * canvas inside a Frame. The canvas keeps the point under the mouse: each paint draws the chart
 * with paintFrame, then the hovered point again with paintModel. Validation runs before the frame
 * becomes visible, so painting and hit tests only see validated data.
 */
import chart2.DataPoint;
import chart2.DataSet;
import chart2.LegendPanel;
import chart2.Series;
import chart2.Theme;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows one chart of the values on the command line and highlights the point under the mouse:
 * java -cp target/classes example/ChartExample.java BarChart3 10,20,30,25 5,15,25,30
 */
public class ChartExample {

	/**
	 * Multi-series charts colour each series from this palette, and single-series charts colour
	 * each point from it, cycling with the modulo, so a ninth series reuses the first colour.
	 */
	static final Color[] COLORS = { new Color(0, 0, 192), Color.red, new Color(0, 160, 0), Color.orange,
		Color.magenta, Color.cyan, Color.pink, Color.gray };

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ChartExample ChartClass 1,2,3 [4,5,6 ...]");
			System.exit(1);
		}
		// The class must sit in package chart2, extend LegendPanel and have this seven-argument
		// constructor; otherwise reflection throws, and main passes the exception on.
		LegendPanel chart = (LegendPanel) Class.forName("chart2." + args[0])
			.getConstructor(int.class, int.class, int.class, int.class, Color.class, Color.class, int.class)
			.newInstance(10, 20, 600, 400, Color.white, Color.black, 12);
		// Places the legend at left 20, top 440 and width 560, in 3 columns, inside the 620 by 520
		// canvas.
		chart.layout = new Theme(20, 440, 560, 3);
		chart.fontName = "Dialog";
		chart.gridColor = Color.lightGray;
		chart.titleColor = Color.yellow;
		chart.xLabel = "Category";
		chart.yLabel = "Value";
		chart.itemHeight = 600;
		chart.itemWidth = 420;
		chart.active = true;
		chart.showPoints = true;

		// These four classes take the whole DataSet through validateSeries, while the others get
		// only the first row through validateItem.
		boolean manySeries = args[0].matches("AxisChart|BarChart3|BarChart4|StackedAreaChart");
		// The first row fixes the category count, so a longer later row is cut off and a shorter
		// one leaves its trailing points null.
		int count = args[1].split(",").length;
		DataSet set = new DataSet();
		set.labelCount = count;
		set.allocateLabels();
		for (int i = 0; i < count; i++) {
			set.labels[i] = String.valueOf(i + 1);
		}
		for (int s = 1; s < args.length; s++) {
			String[] values = args[s].split(",");
			Series series = new Series(count);
			series.label = "Series " + s;
			series.color = COLORS[(s - 1) % COLORS.length];
			for (int i = 0; i < count && i < values.length; i++) {
				series.points[i] = new DataPoint();
				series.points[i].value = Double.parseDouble(values[i]);
				series.points[i].label = set.labels[i];
				// Multi-series points get no colour of their own and carry the series colour
				// instead, as the tests' dataSet helper also does.
				series.points[i].color = manySeries ? null : COLORS[i % COLORS.length];
			}
			set.items.add(series);
		}
		boolean valid = manySeries ? chart.validateSeries(count, set, "", "")
			: chart.validateItem(count, (Series) set.items.get(0), "", "");
		if (!valid) {
			System.err.println(args[0] + " refused the data");
			System.exit(1);
		}

		Canvas canvas = new Canvas() {
			DataPoint hovered;
			{
				MouseAdapter mouse = new MouseAdapter() {
					public void mouseMoved(MouseEvent e) {
						// findModelAt can return null over empty space, which clears the
						// highlight.
						hover(chart.findModelAt(e.getX(), e.getY()));
					}

					public void mouseExited(MouseEvent e) {
						hover(null);
					}
				};
				// The one adapter serves both listener kinds: mouseMoved arrives through the
				// motion listener and mouseExited through the mouse listener.
				addMouseListener(mouse);
				addMouseMotionListener(mouse);
			}

			void hover(DataPoint point) {
				// Points are compared by identity, so moving within one point causes no repaint.
				if (point != hovered) {
					hovered = point;
					repaint();
				}
			}

			public void paint(Graphics g) {
				chart.paintFrame(g);
				// The highlight is drawn after the full chart so that it lands on top.
				if (hovered != null) {
					chart.paintModel(g, hovered);
				}
			}
		};
		canvas.setBackground(Color.white);
		canvas.setSize(620, 520);
		Frame frame = new Frame(args[0]);
		frame.add(canvas);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
	}
}
