/*
 * Two overloads: the resource form gets its text from the context and passes it to the string
 * form, which maps the millisecond duration.
 */
package in.rendatro.new_delhi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast for a duration given in milliseconds: up to 2000 ms is a short toast, anything
 * longer a long one.
 */
public class ToastUtils {

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}

	public static void showToast(Context context, String message, int duration) {
		// The boundary is exclusive: 2000 gives LENGTH_SHORT, 2001 gives LENGTH_LONG.
		Toast.makeText(context, message,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
