/*
 * Holds one issue with its author, category, type, up to five image links, like and comment
 * totals, the user's liked status, dates and status. Each annotated field is an ORMLite column of
 * the "ComplaintBean" table, so every field here, readable or not, is stored.
 */
package in.rendatro.new_delhi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An issue or a suggestion. Serializable, as it is handed to IssueDetailsActivity as the "DATA"
 * extra.
 */
@DatabaseTable(tableName = "ComplaintBean")
public class ComplaintBean implements Serializable {

    @DatabaseField
    private String issueId;
    /**
     * userId, categoryId, issueType, issueDate and isssueStatus have setters only, so they are
     * stored and serialized but not readable through this class.
     */
    @DatabaseField
    private String userId;
    @DatabaseField
    private String categoryId;
    @DatabaseField
    private String issueTitle;
    @DatabaseField
    private String issueDesc;
    @DatabaseField
    private String issueType;
    /**
     * Five fixed slots rather than a list, so one issue holds at most five images, and each slot
     * is read and set on its own.
     */
    @DatabaseField
    private String issueImage1;
    @DatabaseField
    private String issueImage2;
    @DatabaseField
    private String issueImage3;
    @DatabaseField
    private String issueImage4;
    @DatabaseField
    private String issueImage5;
    /**
     * The totals are kept as text. Any count arithmetic needs parsing first, and Integer.parseInt
     * throws on null or blank text.
     */
    @DatabaseField
    private String totalLikes;
    @DatabaseField
    private String totalComments;
    /**
     * Kept as text as the reply sent it. Its meaning is decided by whatever code reads it, not by
     * this class.
     */
    @DatabaseField
    private String likedStatus;
    @DatabaseField
    private String userImage;
    @DatabaseField
    private String userName;
    /**
     * issueDate and postTime are separate columns; only postTime has a getter.
     */
    @DatabaseField
    private String issueDate;
    @DatabaseField
    private String postTime;
    /**
     * The field name keeps its triple "s", and the setter is named to match.
     */
    @DatabaseField
    private String isssueStatus;

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public String getIssueDesc() {
        return issueDesc;
    }

    public void setIssueDesc(String issueDesc) {
        this.issueDesc = issueDesc;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getIssueImage1() {
        return issueImage1;
    }

    public void setIssueImage1(String issueImage1) {
        this.issueImage1 = issueImage1;
    }

    public String getIssueImage2() {
        return issueImage2;
    }

    public void setIssueImage2(String issueImage2) {
        this.issueImage2 = issueImage2;
    }

    public String getIssueImage3() {
        return issueImage3;
    }

    public void setIssueImage3(String issueImage3) {
        this.issueImage3 = issueImage3;
    }

    public String getIssueImage4() {
        return issueImage4;
    }

    public void setIssueImage4(String issueImage4) {
        this.issueImage4 = issueImage4;
    }

    public String getIssueImage5() {
        return issueImage5;
    }

    public void setIssueImage5(String issueImage5) {
        this.issueImage5 = issueImage5;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        this.totalLikes = totalLikes;
    }

    public String getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(String totalComments) {
        this.totalComments = totalComments;
    }

    public String getLikedStatus() {
        return likedStatus;
    }

    public void setLikedStatus(String likedStatus) {
        this.likedStatus = likedStatus;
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

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setIsssueStatus(String isssueStatus) {
        this.isssueStatus = isssueStatus;
    }
}
