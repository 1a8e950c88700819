/*
 * Holds a single helper that reveals a view with a half-second alpha fade.
 */
package in.rendatro.new_delhi.views;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationFactory {

	/**
	 * Makes the view visible and fades it in from transparent over half a second.
	 */
	public static void fadeIn(View view) {
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(500);
		// Visibility is set before the animation starts, because a view that is invisible or gone
		// would not draw the fade.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(fadeIn);
	}
}
