/*
 * Holds PollingBean items on top of the CommonBean state; the list starts empty and the setter
 * stores the caller's list.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

public class PollingList extends CommonBean {

    private ArrayList<PollingBean> mPollingBeans = new ArrayList<>();

    public ArrayList<PollingBean> getmPollingBeans() {
        return mPollingBeans;
    }

    public void setmPollingBeans(ArrayList<PollingBean> mPollingBeans) {
        this.mPollingBeans = mPollingBeans;
    }
}
