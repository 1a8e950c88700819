/*
 * One comment on an issue: its text, time and the commenter's name and image, plus the ids of the
 * comment, commenter and issue. Through CommonBean it also carries the error code and message of
 * the reply it came in.
 */
package in.rendatro.new_delhi.bean;

/**
 * MessageList extends this class and owns the mCommentBeans accessors, so none are declared here.
 */
public class CommentBean extends CommonBean {

    private String comment;
    private String commentTime;
    private String userImage;
    private String userName;
    /**
     * commentId, userID and issueId have setters only, so they can be filled from a reply but not
     * read through this class.
     */
    private String commentId;
    private String userID;
    private String issueId;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }
}
