/*
 * An event stored by ORMLite in the "EventBean" table. It holds title, descriptions, image, place,
 * coordinates, status, time and creation stamp. Through CommonBean it also carries the reply's
 * error code and message, which are not columns.
 */
package in.rendatro.new_delhi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * An event. Its attendee list is filled only by the event detail reply and is not stored.
 */
@DatabaseTable(tableName = "EventBean")
public class EventBean extends CommonBean {

    /**
     * date and month are separate columns from eventDate. Only date and month have getters, while
     * eventDate is set but not readable here.
     */
    @DatabaseField
    private String date;
    @DatabaseField
    private String month;
    @DatabaseField
    private String eventId;
    @DatabaseField
    private String eventtitle;
    /**
     * short_desc and eventCreatedOn are write-only through this class; eventDesc is the readable
     * description.
     */
    @DatabaseField
    private String short_desc;
    @DatabaseField
    private String event_Image;
    @DatabaseField
    private String eventDesc;
    @DatabaseField
    private String eventLocation;
    @DatabaseField
    private String eventDate;
    /**
     * Latitude and longitude are kept as text. Any numeric use needs parsing, and
     * Double.parseDouble throws on null or blank values.
     */
    @DatabaseField
    private String eventLat;
    @DatabaseField
    private String eventLon;
    @DatabaseField
    private String eventStatus;
    @DatabaseField
    private String eventTime;
    @DatabaseField
    private String eventCreatedOn;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventtitle() {
        return eventtitle;
    }

    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getEvent_Image() {
        return event_Image;
    }

    public void setEvent_Image(String event_Image) {
        this.event_Image = event_Image;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventLat() {
        return eventLat;
    }

    public void setEventLat(String eventLat) {
        this.eventLat = eventLat;
    }

    public String getEventLon() {
        return eventLon;
    }

    public void setEventLon(String eventLon) {
        this.eventLon = eventLon;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventCreatedOn(String eventCreatedOn) {
        this.eventCreatedOn = eventCreatedOn;
    }

    /**
     * Not a database column, so an EventBean loaded from the table has this list null. Callers
     * must check for null before iterating.
     */
    private List<EventAttendedBean> mEventBean;

    public List<EventAttendedBean> getmEventBean() {
        return mEventBean;
    }

    public void setmEventBean(List<EventAttendedBean> mEventBean) {
        this.mEventBean = mEventBean;
    }
}
