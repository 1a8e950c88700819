/*
 * Holds YouTubeBean items on top of the CommonBean state; the list starts empty, not null, until
 * the setter replaces it.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

public class YouTube extends CommonBean{
    private ArrayList<YouTubeBean> mYouTubeBean = new ArrayList<>();

    public ArrayList<YouTubeBean> getmYouTubeBean() {
        return mYouTubeBean;
    }

    public void setmYouTubeBean(ArrayList<YouTubeBean> mYouTubeBean) {
        this.mYouTubeBean = mYouTubeBean;
    }
}
