// Stand-in for a map view (the role a served Android map library's MapView with markers would
// play); no map library runs as a plain jar under the test host here. It draws no map: it only
// places each marker view at its latitude/longitude, projected linearly into the view so that
// all markers fit, and passes marker taps on.
package stubmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final List<double[]> positions = new ArrayList<double[]>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View addMarker(double latitude, double longitude, Drawable icon, View.OnClickListener listener) {
		ImageView marker = new ImageView(getContext());
		marker.setImageDrawable(icon);
		marker.setOnClickListener(listener);
		positions.add(new double[] { latitude, longitude });
		addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return marker;
	}

	public void clearMarkers() {
		positions.clear();
		removeAllViews();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		for (double[] p : positions) {
			minLat = Math.min(minLat, p[0]);
			maxLat = Math.max(maxLat, p[0]);
			minLon = Math.min(minLon, p[1]);
			maxLon = Math.max(maxLon, p[1]);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View marker = getChildAt(i);
			int w = marker.getMeasuredWidth(), h = marker.getMeasuredHeight();
			double[] p = positions.get(i);
			// North is up; a single marker, or markers on one line, sit in the middle.
			double fx = maxLon > minLon ? (p[1] - minLon) / (maxLon - minLon) : 0.5;
			double fy = maxLat > minLat ? (maxLat - p[0]) / (maxLat - minLat) : 0.5;
			int x = getPaddingLeft() + (int) (fx * (right - left - getPaddingLeft() - getPaddingRight() - w));
			int y = getPaddingTop() + (int) (fy * (bottom - top - getPaddingTop() - getPaddingBottom() - h));
			marker.layout(x, y, x + w, y + h);
		}
	}
}
