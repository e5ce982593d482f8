// Stand-in for AChartEngine's GraphicalView: a View that draws a smoothed (cubic) line chart of a dataset with a renderer's settings.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final float smoothness;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.smoothness = smoothness;
	}

	/**
	 * Draws into the canvas's clip bounds rather than the view's size: the chart is drawn straight
	 * into a bitmap canvas with draw(canvas) without ever being laid out, so getWidth() and
	 * getHeight() are 0 then.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect area = canvas.getClipBounds();
		double xMin = renderer.getXAxisMin();
		double xMax = renderer.getXAxisMax();
		double yMin = renderer.getYAxisMin();
		double yMax = renderer.getYAxisMax();

		if (renderer.isApplyBackgroundColor()) {
			Paint background = new Paint();
			background.setStyle(Paint.Style.FILL);
			background.setColor(renderer.getBackgroundColor());
			canvas.drawRect(area, background);
		}

		if (renderer.isShowGrid()) {
			Paint grid = new Paint();
			grid.setStyle(Paint.Style.STROKE);
			grid.setColor(renderer.getGridColor());
			// Vertical lines at each whole x value of the axis range.
			for (double x = Math.ceil(xMin); x <= xMax; x++) {
				float px = toScreenX(x, xMin, xMax, area);
				canvas.drawLine(px, area.top, px, area.bottom, grid);
			}
			// Horizontal lines at each quarter of the y range.
			for (int i = 0; i <= 4; i++) {
				float py = toScreenY(yMin + (yMax - yMin) * i / 4, yMin, yMax, area);
				canvas.drawLine(area.left, py, area.right, py, grid);
			}
		}

		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			int n = series.getItemCount();
			if (n == 0) {
				continue;
			}
			float[] xs = new float[n];
			float[] ys = new float[n];
			for (int i = 0; i < n; i++) {
				xs[i] = toScreenX(series.getX(i), xMin, xMax, area);
				ys[i] = toScreenY(series.getY(i), yMin, yMax, area);
			}
			Path line = cubicPath(xs, ys);

			if (seriesRenderer.isFillBelowLine()) {
				Path fill = new Path(line);
				fill.lineTo(xs[n - 1], area.bottom);
				fill.lineTo(xs[0], area.bottom);
				fill.close();
				Paint fillPaint = new Paint();
				fillPaint.setAntiAlias(true);
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setColor(seriesRenderer.getFillBelowLineColor());
				canvas.drawPath(fill, fillPaint);
			}

			Paint linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(seriesRenderer.getColor());
			linePaint.setStrokeWidth(seriesRenderer.getLineWidth());
			canvas.drawPath(line, linePaint);
		}
	}

	/**
	 * Joins the points with cubic curves. The control points of the segment from point i to
	 * point i + 1 follow the direction between their neighbours, scaled by smoothness; at the ends
	 * the missing neighbour is the end point itself.
	 */
	private Path cubicPath(float[] xs, float[] ys) {
		int n = xs.length;
		Path path = new Path();
		path.moveTo(xs[0], ys[0]);
		for (int i = 0; i < n - 1; i++) {
			int prev = Math.max(i - 1, 0);
			int next = Math.min(i + 2, n - 1);
			float c1x = xs[i] + (xs[i + 1] - xs[prev]) * smoothness;
			float c1y = ys[i] + (ys[i + 1] - ys[prev]) * smoothness;
			float c2x = xs[i + 1] - (xs[next] - xs[i]) * smoothness;
			float c2y = ys[i + 1] - (ys[next] - ys[i]) * smoothness;
			path.cubicTo(c1x, c1y, c2x, c2y, xs[i + 1], ys[i + 1]);
		}
		return path;
	}

	/** An empty axis range puts every value at the left edge. */
	private static float toScreenX(double x, double min, double max, Rect area) {
		if (max == min) {
			return area.left;
		}
		return (float) (area.left + (x - min) / (max - min) * area.width());
	}

	/** An empty axis range puts every value at the bottom edge. */
	private static float toScreenY(double y, double min, double max, Rect area) {
		if (max == min) {
			return area.bottom;
		}
		return (float) (area.bottom - (y - min) / (max - min) * area.height());
	}
}
