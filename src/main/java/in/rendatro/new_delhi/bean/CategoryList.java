/*
 * Holds CategoryBean items on top of the CommonBean state; the list starts empty, not null, and
 * the setter swaps in the caller's list.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

public class CategoryList extends CommonBean {

    private ArrayList<CategoryBean> mCategoryBeans = new ArrayList<>();

    public ArrayList<CategoryBean> getmCategoryBeans() {
        return mCategoryBeans;
    }

    public void setmCategoryBeans(
            ArrayList<CategoryBean> mCategoryBeans) {
        this.mCategoryBeans = mCategoryBeans;
    }
}
