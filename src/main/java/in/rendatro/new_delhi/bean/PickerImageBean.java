/*
 * imageURL holds a decoded Bitmap that starts null; the class has no CommonBean parent.
 */
package in.rendatro.new_delhi.bean;

import android.graphics.Bitmap;

public class PickerImageBean {

    private Bitmap imageURL;

    public Bitmap getImageURL() {
        return imageURL;
    }

    public void setImageURL(Bitmap bm) {
        this.imageURL = bm;
    }
}
