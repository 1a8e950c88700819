/*
 * Holds CommentBean items on top of the CommonBean state; the list starts empty, not null, and the
 * setter replaces it by reference.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

public class CommentList extends CommonBean {

    private ArrayList<CommentBean> mCommentBeans = new ArrayList<>();

    public ArrayList<CommentBean> getmCommentBeans() {
        return mCommentBeans;
    }

    public void setmCommentBeans(
            ArrayList<CommentBean> mCommentBeans) {
        this.mCommentBeans = mCommentBeans;
    }
}
