/*
 * Holds IssueBean items as a List on top of the CommonBean state; the list starts empty and the
 * setter replaces it.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;
import java.util.List;

public class IssueList extends CommonBean{
    private List<IssueBean> mIssueBeans = new ArrayList<>();

    public List<IssueBean> getmIssueBeans() {
        return mIssueBeans;
    }

    public void setmIssueBeans(List<IssueBean> mIssueBeans) {
        this.mIssueBeans = mIssueBeans;
    }
}
