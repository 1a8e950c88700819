/*
 * An attendee of an event: id, e-mail, name and image, with only name and image readable back.
 */
package in.rendatro.new_delhi.bean;

import java.io.Serializable;

/**
 * An attendee of an event. Serializable because EventBean, which holds a list of these, is.
 */
public class EventAttendedBean implements Serializable {

    /**
     * userId and userEmail have setters only, so they travel with the bean but cannot be read
     * through it.
     */
    private String userId;
    private String userEmail;
    private String userImage;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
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
}
