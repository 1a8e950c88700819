/*
 * Holds ComplaintBean items on top of the CommonBean state; the list starts empty, not null, and
 * the setter stores whatever list it receives.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

public class ComplaintList extends CommonBean {

    private ArrayList<ComplaintBean> mComplaintBeans = new ArrayList<>();

    public ArrayList<ComplaintBean> getmComplaintBeans() {
        return mComplaintBeans;
    }

    public void setmComplaintBeans(
            ArrayList<ComplaintBean> mComplaintBeans) {
        this.mComplaintBeans = mComplaintBeans;
    }
}
