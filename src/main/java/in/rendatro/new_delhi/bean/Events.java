/*
 * Holds EventBean items as a List on top of the CommonBean state; the list starts empty and the
 * setter replaces it.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;
import java.util.List;

public class Events extends CommonBean{
    private List<EventBean> mEventBean = new ArrayList<>();

    public List<EventBean> getmEventBean() {
        return mEventBean;
    }

    public void setmEventBean(List<EventBean> mEventBean) {
        this.mEventBean = mEventBean;
    }
}
