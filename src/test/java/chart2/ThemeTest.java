/*
 * Checks Theme without any chart: the levels and digit count computeScale returns, the direction
 * of the rotated label image and the centring of vertical strings. The ink helper returns the
 * bounding box of the non-white pixels in a band of rows, which lets the drawing tests judge shape
 * and position.
 */
package chart2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class ThemeTest {

	final Theme theme = new Theme(0, 0, 300, 2);

	@Test
	void computeScaleRoundsTheStepAndCountsItsDigits() {
		// The step 37/4 = 9.25 exceeds every candidate times unit 1, so the factor stays 10: the
		// levels go 0 to 40 and the digit count is max(0, -1) = 0.
		assertArrayEquals(new double[] { 0, 10, 20, 30, 40, 0 }, theme.computeScale(5, 0, 37, true, 0), 1e-9);
		// The step 0.225 has unit 0.1, and 2.5 is the smallest factor that covers it, giving a
		// step of 0.25 and 1 - (-1) = 2 digits.
		assertArrayEquals(new double[] { 0, 0.25, 0.5, 0.75, 1, 2 }, theme.computeScale(5, 0, 0.9, true, 0), 1e-9);
		assertArrayEquals(new double[] { 0, 2.5, 5, 7.5, 10, 1 }, theme.computeScale(5, 0, 9, true, 0), 1e-9);
		assertArrayEquals(new double[] { 0, 25, 50, 75, 100, 0 }, theme.computeScale(5, 0, 90, true, 0), 1e-9);
		// The array holds count + 1 entries, so the final 3 is the digit count, where minDigits 3
		// beats the 0 that a step of 1 needs.
		assertArrayEquals(new double[] { 0, 1, 2, 3 }, theme.computeScale(3, 0, 2, true, 3), 1e-9);
		// Without rounding the step stays 10 exactly and the last level is set to max 50.
		assertArrayEquals(new double[] { 10, 20, 30, 40, 50, 0 }, theme.computeScale(5, 10, 50, false, 0), 1e-9);
	}

	@Test
	void labelImagesReadFromTopToBottom() {
		Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
		BufferedImage image = (BufferedImage) theme.createLabelImage("W.......", font, false, Color.black, Color.white);
		assertEquals(theme.stringWidth("W.......", font), image.getHeight());
		assertTrue(image.getWidth() < image.getHeight());
		Rectangle top = ink(image, 0, image.getHeight() / 4);
		Rectangle bottom = ink(image, image.getHeight() * 3 / 4, image.getHeight());
		// The leading "W" puts more ink in the top quarter than the trailing dots put in the
		// bottom quarter, so the text reads top down.
		assertTrue(top.width * top.height > 2 * bottom.width * bottom.height);
	}

	@Test
	void verticalStringsStackTheirLettersCentred() {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 100);
		g.setColor(Color.black);
		g.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
		// Three letters at size 14 in height 100 start at (100 - 42) / 2 = 29, giving baselines
		// 43, 57 and 71.
		theme.drawVerticalString(50, 0, g, "WWW", 14, 100);
		Rectangle ink = ink(image, 0, 100);
		assertEquals(50, ink.getCenterX(), 2);
		assertEquals(50, ink.getCenterY(), 6);
		assertTrue(ink.height > 2 * ink.width);
	}

	/** The bounds of the non-white pixels between rows from and to. */
	static Rectangle ink(BufferedImage image, int from, int to) {
		Rectangle bounds = null;
		for (int y = from; y < to; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) != Color.white.getRGB()) {
					Rectangle pixel = new Rectangle(x, y, 1, 1);
					bounds = bounds == null ? pixel : bounds.union(pixel);
				}
			}
		}
		// An empty Rectangle stands in when there is no ink, so callers can still read a zero
		// width and height.
		return bounds == null ? new Rectangle() : bounds;
	}
}
