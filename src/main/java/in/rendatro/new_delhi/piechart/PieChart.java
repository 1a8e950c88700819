/*
 * setData stores the list and invalidates the view. onDraw sums the values, fits the largest
 * circle inside the padded area, and draws the slices in list order, each starting where the
 * previous one ended. Titles are drawn with a white, centred paint sized at 12 scaled pixels.
 */
package in.rendatro.new_delhi.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Draws the entities as slices of one circle, clockwise from the top, each slice's angle in
 * proportion to its value and filled with its colour. A non-empty title is written on its slice.
 */
public class PieChart extends View implements IChart {
	private List<TitleValueColorEntity> data;
	private Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(List<TitleValueColorEntity> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = 0;
		for (TitleValueColorEntity entity : data) {
			total += entity.getValue();
		}
		// All values zero: nothing to share out.
		if (total <= 0) {
			// An empty list, or values that sum to zero or below, also stop here, which keeps the
			// sweep division below from dividing by zero.
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The circle fits the smaller side; a padded area of 200 by 120 gives radius 60, centred
		// in that area.
		float radius = Math.min(width, height) / 2f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float start = -90;
		for (TitleValueColorEntity entity : data) {
			// For example, values 1, 1 and 2 (total 4) give sweeps of 90, 90 and 180 degrees.
			float sweep = entity.getValue() * 360 / total;
			slicePaint.setColor(entity.getColor());
			canvas.drawArc(oval, start, sweep, true, slicePaint);
			if (!TextUtils.isEmpty(entity.getTitle())) {
				// The title is placed at 65% of the radius along the slice's middle angle;
				// drawText treats y as the baseline, so the text sits just above that point.
				double middle = Math.toRadians(start + sweep / 2);
				canvas.drawText(entity.getTitle(), cx + (float) Math.cos(middle) * radius * 0.65f,
						cy + (float) Math.sin(middle) * radius * 0.65f, titlePaint);
			}
			start += sweep;
		}
	}
}
