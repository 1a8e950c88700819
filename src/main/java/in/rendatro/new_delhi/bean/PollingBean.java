/*
 * Maps a poll to the ORMLite table PollingBean, storing the question, status, date and the yes and
 * no counts on top of the CommonBean state.
 */
package in.rendatro.new_delhi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PollingBean")
public class PollingBean extends CommonBean {

    /**
     * The string columns start as empty strings, so a new or partly filled bean returns no null
     * from these getters unless a setter passes null.
     */
    @DatabaseField
    private String pollingId = "";
    @DatabaseField
    private String pollingQues = "";
    @DatabaseField
    private String pollingStatus = "";
    @DatabaseField
    private String pollingDate = "";

    public String getPollingId() {
        return pollingId;
    }

    public void setPollingId(String pollingId) {
        this.pollingId = pollingId;
    }

    public String getPollingQues() {
        return pollingQues;
    }

    public void setPollingQues(String pollingQues) {
        this.pollingQues = pollingQues;
    }

    public String getPollingStatus() {
        return pollingStatus;
    }

    public void setPollingStatus(String pollingStatus) {
        this.pollingStatus = pollingStatus;
    }

    public String getPollingDate() {
        return pollingDate;
    }

    public void setPollingDate(String pollingDate) {
        this.pollingDate = pollingDate;
    }

    /**
     * The vote counts default to 0 and are stored as columns like the strings; pollingNo is
     * declared below its accessors but is persisted the same way.
     */
    @DatabaseField
    private int pollingYes;

    public int getPollingYes() {
        return pollingYes;
    }

    public void setPollingYes(int pollingYes) {
        this.pollingYes = pollingYes;
    }

    public int getPollingNo() {
        return pollingNo;
    }

    public void setPollingNo(int pollingNo) {
        this.pollingNo = pollingNo;
    }

    @DatabaseField
    private int pollingNo;
}
