// Stand-in for AChartEngine's ChartFactory: builds the cubic line chart view that widget/LineView draws into a bitmap.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/**
	 * Returns a view that draws the dataset as smoothed lines. smoothness scales how far the
	 * curve's control points reach towards the neighbouring points (0 gives straight segments).
	 */
	public static GraphicalView getCubeLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			float smoothness) {
		return new GraphicalView(context, dataset, renderer, smoothness);
	}
}
