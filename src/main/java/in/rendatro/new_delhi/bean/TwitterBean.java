/*
 * Holds one tweet for display: the author's image as a decoded Bitmap, plus user name, time and
 * text; it does not extend CommonBean.
 */
package in.rendatro.new_delhi.bean;

import android.graphics.Bitmap;

public class TwitterBean {

    private Bitmap imageUrl;
    private String userName;
    /**
     * All fields start null, and twittTime is kept as a raw string, so any formatting happens
     * outside this class.
     */
    private String twittTime;
    private String twittContent;

    public Bitmap getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(Bitmap mIcon_val) {
        this.imageUrl = mIcon_val;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTwittTime() {
        return this.twittTime;
    }

    public void setTwittTime(String twittTime) {
        this.twittTime = twittTime;
    }

    public String getTwittContent() {
        return this.twittContent;
    }

    public void setTwittContent(String twittContent) {
        this.twittContent = twittContent;
    }
}
