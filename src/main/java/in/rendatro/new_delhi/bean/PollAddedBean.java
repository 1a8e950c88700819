/*
 * Holds a poll's yes and no shares as strings on top of the CommonBean state; nothing here parses
 * them or checks their sum.
 */
package in.rendatro.new_delhi.bean;

public class PollAddedBean extends CommonBean {
    private String yesPercent;
    private String noPercent;

    public String getYesPercent() {
        return yesPercent;
    }

    public void setYesPercent(String yesPercent) {
        this.yesPercent = yesPercent;
    }

    public String getNoPercent() {
        return noPercent;
    }

    public void setNoPercent(String noPercent) {
        this.noPercent = noPercent;
    }
}
