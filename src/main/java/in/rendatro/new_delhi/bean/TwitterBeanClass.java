/*
 * Plain holder for one tweet: its numeric id, the author's picture and screen name, the text and
 * the creation time, each set and read back without checks.
 */
package in.rendatro.new_delhi.bean;

import java.util.Date;

/**
 * A tweet of the timeline. The id is the one a retweet is sent for.
 */
public class TwitterBeanClass {

    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long id;
    private String profilePic;
    private String tweetText;
    private String screenName;
    private Date dateCreated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getTweetText() {
        return tweetText;
    }

    public void setTweetText(String tweetText) {
        this.tweetText = tweetText;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
