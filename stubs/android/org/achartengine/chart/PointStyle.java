/*
 * Stand-in for AChartEngine (served by no registry): the point shapes the app's charts use.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, POINT, SQUARE, TRIANGLE, X
}
