package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

/**
 * Holds PollAddedBean results on top of the CommonBean state; the list starts empty, not null, and
 * the setter replaces it by reference.
 */
public class PollAddedList extends CommonBean {
    private ArrayList<PollAddedBean> mPollAddedBeans = new ArrayList<>();

    public ArrayList<PollAddedBean> getmPollAddedBeans() {
        return mPollAddedBeans;
    }

    public void setmPollAddedBeans(ArrayList<PollAddedBean> mPollAddedBeans) {
        this.mPollAddedBeans = mPollAddedBeans;
    }
}
