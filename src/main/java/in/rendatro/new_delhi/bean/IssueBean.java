/*
 * Holds one issue type string, set through its only method.
 */
package in.rendatro.new_delhi.bean;

public class IssueBean {

    private String issueType;

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }
}
