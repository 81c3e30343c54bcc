/*
 * Stand-in for AChartEngine (served by no registry): a view that draws a line chart of a dataset
 * as its renderer sets it out: each series as a line through its points in its own colour and
 * point style, scaled to the axis ranges, with grid, axis labels, titles and a legend.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Unlike AChartEngine's GraphicalView, which is built from a chart object and pans and zooms on
 * touch, this stub takes the dataset and renderer directly and has no touch handling.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	private float x(double value, float left, float right) {
		return (float) (left + (value - renderer.xMin) / (renderer.xMax - renderer.xMin) * (right - left));
	}

	private float y(double value, float top, float bottom) {
		return (float) (bottom - (value - renderer.yMin) / (renderer.yMax - renderer.yMin) * (bottom - top));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] m = renderer.margins;
		float left = m[1], top = m[0] + renderer.chartTitleTextSize, right = getWidth() - m[3];
		float bottom = getHeight() - m[2] - renderer.legendTextSize * 2 - renderer.legendHeight / 3f;
		// marginsColor is not read here, so the margins get no colour of their own. AChartEngine
		// fills them with that colour when the background colour is applied.
		if (renderer.applyBackgroundColor) {
			canvas.drawColor(renderer.backgroundColor);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(renderer.labelsColor);
		paint.setTextSize(renderer.chartTitleTextSize);
		canvas.drawText(renderer.chartTitle, getWidth() / 2f, m[0], paint);
		paint.setTextSize(renderer.axisTitleTextSize);
		canvas.drawText(renderer.yTitle, left, top - 4, paint);
		canvas.drawText(renderer.xTitle, (left + right) / 2, getHeight() - 4, paint);

		paint.setTextSize(renderer.labelsTextSize);
		// labels closer than their text size are thinned out so that they stay readable
		int step = renderer.yLabels > 0 ? (int) Math.ceil(renderer.labelsTextSize / ((bottom - top) / renderer.yLabels)) : 1;
		for (int i = 0; i <= renderer.yLabels && renderer.yLabels > 0; i += step) {
			double value = renderer.yMin + (renderer.yMax - renderer.yMin) * i / renderer.yLabels;
			float py = y(value, top, bottom);
			paint.setColor(renderer.yLabelsColor);
			paint.setTextAlign(renderer.yLabelsAlign);
			canvas.drawText(String.valueOf(Math.round(value)), left / 2, py, paint);
			if (renderer.showGrid) {
				paint.setColor(renderer.axesColor & 0x40FFFFFF);
				canvas.drawLine(left, py, right, py, paint);
			}
		}
		// Only the text labels are drawn, because the renderer's xLabels count is not read.
		// AChartEngine also draws that many numeric x labels.
		paint.setTextAlign(renderer.xLabelsAlign);
		for (Map.Entry<Double, String> label : renderer.xTextLabels.entrySet()) {
			float px = x(label.getKey(), left, right);
			paint.setColor(renderer.xLabelsColor);
			canvas.drawText(label.getValue().trim(), px, bottom + renderer.labelsTextSize + 4, paint);
			if (renderer.showGrid) {
				paint.setColor(renderer.axesColor & 0x40FFFFFF);
				canvas.drawLine(px, top, px, bottom, paint);
			}
		}
		paint.setColor(renderer.axesColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		float legendX = left;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer style = renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount());
			paint.setColor(style.color);
			paint.setStrokeWidth(style.lineWidth);
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = x(series.getX(i), left, right), py = y(series.getY(i), top, bottom);
				if (i > 0) {
					canvas.drawLine(x(series.getX(i - 1), left, right), y(series.getY(i - 1), top, bottom), px, py, paint);
				}
				drawPoint(canvas, style, px, py);
			}
			paint.setStrokeWidth(0);
			paint.setTextSize(renderer.legendTextSize);
			paint.setTextAlign(Paint.Align.LEFT);
			drawPoint(canvas, style, legendX + renderer.pointSize, getHeight() - m[2] - renderer.legendTextSize / 2);
			canvas.drawText(series.getTitle(), legendX + renderer.pointSize * 3, getHeight() - m[2], paint);
			legendX += paint.measureText(series.getTitle()) + renderer.pointSize * 6;
		}
	}

	private void drawPoint(Canvas canvas, XYSeriesRenderer style, float px, float py) {
		float size = renderer.pointSize;
		paint.setStyle(style.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
		switch (style.pointStyle) {
		case CIRCLE:
			canvas.drawCircle(px, py, size, paint);
			break;
		case SQUARE:
			canvas.drawRect(px - size, py - size, px + size, py + size, paint);
			break;
		case DIAMOND:
		case TRIANGLE:
			Path path = new Path();
			path.moveTo(px, py - size);
			if (style.pointStyle == org.achartengine.chart.PointStyle.DIAMOND) {
				path.lineTo(px + size, py);
				path.lineTo(px, py + size);
				path.lineTo(px - size, py);
			} else {
				path.lineTo(px + size, py + size);
				path.lineTo(px - size, py + size);
			}
			path.close();
			canvas.drawPath(path, paint);
			break;
		case X:
			canvas.drawLine(px - size, py - size, px + size, py + size, paint);
			canvas.drawLine(px - size, py + size, px + size, py - size, paint);
			break;
		default:
			canvas.drawPoint(px, py, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}
}
