/*
 * A hand-drawn switch built on CompoundButton, which supplies the checked state and toggles it on
 * click. It always measures 52 by 30 dp. It paints a rounded track coloured by isChecked, with a
 * white knob at the matching end.
 */
package com.lormetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.example.zbxkidwatchteacher_andriod.R;

/**
 * 开关按钮：开时绿色、滑块在右，关时灰色、滑块在左
 */
public class SwitchButton extends CompoundButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The parent's specs are ignored; at density 2 the switch is 104 by 60 px.
		setMeasuredDimension((int) (52 * density), (int) (30 * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		rect.set(0, 0, getWidth(), height);
		paint.setColor(getResources().getColor(isChecked() ? R.color.green_color : R.color.gray_color));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob's centre sits one radius in from the chosen end, and the knob is 3 px smaller
		// than half the track height, so a ring of track colour shows around it.
		canvas.drawCircle(isChecked() ? getWidth() - radius : radius, radius, radius - 3, paint);
	}
}
