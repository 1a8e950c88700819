package in.rendatro.new_delhi.listeners;

import android.view.View;

public interface OnSlideMenuItemClickListener {
     /**
      * id is the menu entry's id (0 for the header); extra is passed untyped: null for the header,
      * for a row a Boolean telling whether the row's item id was -1.
      */
     void OnSlideMenuItemClick(int id, View v, Object extra);
}
