/*
 * Gathers four lists for one screen on top of the CommonBean state: categories, polls, events and
 * complaints, so one object carries them together.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

public class HomeScreenBean extends CommonBean {

    /**
     * Each list starts empty, so reading a section that was never filled gives no items instead of
     * null; passing null to a setter undoes that.
     */
    private ArrayList<CategoryBean> mCategoryBeans = new ArrayList<>();
    private ArrayList<PollingBean> mPollingBeans = new ArrayList<>();
    private ArrayList<EventBean> mEventBean = new ArrayList<>();
    private ArrayList<ComplaintBean> mComplaintBeans = new ArrayList<>();

    public ArrayList<CategoryBean> getmCategoryBeans() {
        return mCategoryBeans;
    }

    public void setmCategoryBeans(
            ArrayList<CategoryBean> mCategoryBeans) {
        this.mCategoryBeans = mCategoryBeans;
    }

    public ArrayList<PollingBean> getmPollingBeans() {
        return mPollingBeans;
    }

    public void setmPollingBeans(ArrayList<PollingBean> mPollingBeans) {
        this.mPollingBeans = mPollingBeans;
    }

    public ArrayList<EventBean> getmEventBean() {
        return mEventBean;
    }

    public void setmEventBean(ArrayList<EventBean> mEventBean) {
        this.mEventBean = mEventBean;
    }

    public ArrayList<ComplaintBean> getmComplaintBeans() {
        return mComplaintBeans;
    }

    public void setmComplaintBeans(
            ArrayList<ComplaintBean> mComplaintBeans) {
        this.mComplaintBeans = mComplaintBeans;
    }
}
