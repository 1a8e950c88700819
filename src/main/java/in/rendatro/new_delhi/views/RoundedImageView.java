/*
 * onSizeChanged rebuilds one circular path whenever the view is resized, and onDraw clips the
 * canvas to that path before the ImageView draws, so the corners outside the circle stay blank.
 */
package in.rendatro.new_delhi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture inside a circle fitted to the shorter side.
 */
public class RoundedImageView extends ImageView {

	private final Path circle = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circle.reset();
		// For a 200 by 100 view, the circle is centred at (100, 50) with radius 50 and touches the
		// top and bottom edges.
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving before the clip and restoring after it limits the clip to this view's own
		// drawing.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
