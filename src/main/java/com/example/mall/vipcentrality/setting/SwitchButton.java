/*
 * Draws an on/off switch as a pill-shaped track in onColor when checked or offColor when not, with
 * a white round thumb at the right or left end. Toggling comes from CompoundButton, and setChecked
 * forces a redraw so the picture follows the state.
 */
package com.example.mall.vipcentrality.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.example.mall.utils.TypeChange;

/**
 * 开关按钮：圆角底色加圆形滑块，打开时滑块在右
 */
public class SwitchButton extends CompoundButton {

	private int onColor = Color.rgb(250, 92, 13);
	private int offColor = Color.rgb(218, 218, 218);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so a tap reaches CompoundButton's toggle.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认大小 50dp x 28dp
		TypeChange typeChange = TypeChange.getInstance();
		// resolveSize keeps 50dp x 28dp unless the parent's spec overrides it: an exact spec wins,
		// and an at-most spec caps the default.
		setMeasuredDimension(resolveSize(typeChange.dip2px(getContext(), 50), widthMeasureSpec),
				resolveSize(typeChange.dip2px(getContext(), 28), heightMeasureSpec));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = height / 2;
		// 底色
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		paint.setColor(isChecked() ? onColor : offColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 滑块
		float thumbRadius = radius * 0.85f;
		float cx = isChecked() ? rect.right - radius : rect.left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, rect.centerY(), thumbRadius, paint);
	}
}
