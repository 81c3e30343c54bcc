/*
 * Stand-in for AChartEngine (served by no registry): makes the chart views the app asks for.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	/**
	 * Makes no check here, where AChartEngine throws IllegalArgumentException for a null dataset
	 * or renderer, or for differing series counts.
	 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
