/*
 * Holds LocalListBean entries as a List on top of the CommonBean state; the list starts empty, not
 * null, until the setter replaces it.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;
import java.util.List;

public class LocalList extends CommonBean{
    private List<LocalListBean> mLocalListBean = new ArrayList<>();

    public List<LocalListBean> getmLocalListBean() {
        return mLocalListBean;
    }

    public void setmLocalListBean(List<LocalListBean> mLocalListBean) {
        this.mLocalListBean = mLocalListBean;
    }
}
