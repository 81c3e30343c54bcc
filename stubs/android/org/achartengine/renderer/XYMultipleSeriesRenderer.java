/*
 * Stand-in for AChartEngine (served by no registry): how a line chart is drawn, as the app sets it.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	public String chartTitle = "", xTitle = "", yTitle = "";
	public float axisTitleTextSize = 12, chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12, pointSize = 3;
	public int backgroundColor = Color.BLACK, marginsColor, axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY;
	public int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
	public boolean applyBackgroundColor, showGrid, clickEnabled = true;
	public int[] margins = { 20, 30, 10, 20 };
	public int legendHeight, xLabels = 5, yLabels = 5;
	/**
	 * Each range defaults to 0 to 1 and is never fitted to the data, unlike AChartEngine, which
	 * works out unset ranges from the series.
	 */
	public double xMin, xMax = 1, yMin, yMax = 1;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	/** top, left, bottom, right */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setLegendHeight(int height) {
		legendHeight = height;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/**
	 * The scale is ignored and one colour serves all y labels, where AChartEngine keeps a colour
	 * per scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}
}
