/*
 * Carries one local list entry as nine string fields with matching accessors; it implements
 * Serializable so Java serialization can pass it, and unlike the list wrappers it does not extend
 * CommonBean.
 */
package in.rendatro.new_delhi.bean;

import java.io.Serializable;

public class LocalListBean implements Serializable {
    /**
     * No field has an initializer, so every getter returns null until its setter has run; nothing
     * here parses or checks the values, so time, date and status stay raw strings.
     */
    private String localListId;
    private String localListTitle;
    private String localListDescription;
    private String localListSource;
    private String localListType;
    private String localListImage;
    private String localListTime;
    private String localListStatus;
    /**
     * date sits beside localListTime and neither is set from the other.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * These accessors keep a lowercase letter after get and set, unlike getDate, so callers must
     * use these exact names.
     */
    public String getlocalListId() {
        return localListId;
    }

    public void setlocalListId(String localListId) {
        this.localListId = localListId;
    }

    public String getlocalListTitle() {
        return localListTitle;
    }

    public void setlocalListTitle(String localListTitle) {
        this.localListTitle = localListTitle;
    }

    public String getlocalListDescription() {
        return localListDescription;
    }

    public void setlocalListDescription(String localListDescription) {
        this.localListDescription = localListDescription;
    }

    public String getlocalListSource() {
        return localListSource;
    }

    public void setlocalListSource(String localListSource) {
        this.localListSource = localListSource;
    }

    public String getlocalListType() {
        return localListType;
    }

    public void setlocalListType(String localListType) {
        this.localListType = localListType;
    }

    public String getlocalListImage() {
        return localListImage;
    }

    public void setlocalListImage(String localListImage) {
        this.localListImage = localListImage;
    }

    public String getlocalListTime() {
        return localListTime;
    }

    public void setlocalListTime(String localListTime) {
        this.localListTime = localListTime;
    }

    public String getlocalListStatus() {
        return localListStatus;
    }

    public void setlocalListStatus(String localListStatus) {
        this.localListStatus = localListStatus;
    }
}
