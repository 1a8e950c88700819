/*
 * Serializable holder of one message: its id, text, creation time and status, all kept as strings
 * exactly as set, with no parsing or checks.
 */
package in.rendatro.new_delhi.bean;

import java.io.Serializable;

/**
 * A notification message; status "0" means unread. Passed to NotificationDetail as an extra.
 */
public class MessageListBean implements Serializable {

    /**
     * The id and status are strings, so comparing the status with "0" must use equals, not ==.
     */
    private String msgId;
    private String message;
    private String created_on;
    private String status;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
