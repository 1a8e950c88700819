/*
 * Extends CommentBean rather than CommonBean and adds a list of MessageListBean plus a count kept
 * as a string.
 */
package in.rendatro.new_delhi.bean;

import java.util.ArrayList;

public class MessageList extends CommentBean {

    /**
     * Has no initializer, so the getter returns null until the setter runs.
     */
    private ArrayList<MessageListBean> mCommentBeans;

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setmCommentBeans(ArrayList<MessageListBean> mCommentBeans) {
        this.mCommentBeans = mCommentBeans;
    }

    public ArrayList<MessageListBean> getmCommentBeans() {
        return mCommentBeans;
    }
}
