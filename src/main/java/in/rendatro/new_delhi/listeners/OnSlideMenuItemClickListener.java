package in.rendatro.new_delhi.listeners;

import android.view.View;

public interface OnSlideMenuItemClickListener {
     /**
      * childPosition is an int while groupPosition is passed as an untyped Object.
      */
     void OnSlideMenuItemClick(int childPosition, View v, Object groupPosition);
}
