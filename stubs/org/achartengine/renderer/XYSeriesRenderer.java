// Stand-in for AChartEngine's XYSeriesRenderer: the colour, width and fill of one series' line.
package org.achartengine.renderer;

public class XYSeriesRenderer {

	/**
	 * The colour defaults to 0, which is fully transparent, whereas AChartEngine's default series
	 * colour is blue.
	 */
	private int color;
	private boolean fillBelowLine;
	private int fillBelowLineColor;
	private float lineWidth = 1f;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setFillBelowLine(boolean fill) {
		this.fillBelowLine = fill;
	}

	public boolean isFillBelowLine() {
		return fillBelowLine;
	}

	public void setFillBelowLineColor(int color) {
		this.fillBelowLineColor = color;
	}

	public int getFillBelowLineColor() {
		return fillBelowLineColor;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}
