/*
 * Plain holder for one Facebook post: the poster's picture and name, the post text and its
 * creation time, each set and read back through getters and setters with no checks, so any field
 * may be null.
 */
package in.rendatro.new_delhi.bean;

import java.util.Date;

/**
 * A post of the Facebook feed.
 */
public class FacebookBeanClass {

    private String profilePic;
    private String feedText;
    private String userName;
    private Date dateCreated;

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getFeedText() {
        return feedText;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
