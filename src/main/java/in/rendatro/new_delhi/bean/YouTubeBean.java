/*
 * Describes one video as nine string fields (link, title, description, thumb image, author name,
 * publish time, duration, views and rating) with plain accessors and no CommonBean parent.
 */
package in.rendatro.new_delhi.bean;

public class YouTubeBean {

    /**
     * No field has a default, so each getter returns null until its setter runs.
     */
    private String youtube_Link;
    private String youtube_Title;
    private String youtube_Desc;
    private String youtube_thumb_Image;
    private String youtube_author_Name;
    /**
     * Publish time, duration, views and rating stay strings; nothing here parses them, so sorting
     * or arithmetic must convert them first, and a bad value fails only there.
     */
    private String youtube_Published;
    private String youtube_Duration;
    private String youtube_Views;
    private String youtube_Rating;

    /**
     * The published accessors come first but behave like the rest: each setter stores the given
     * reference and each getter returns it unchanged.
     */
    public String getYoutube_Published() {
        return youtube_Published;
    }

    public void setYoutube_Published(String youtube_Published) {
        this.youtube_Published = youtube_Published;
    }

    public String getYoutube_Link() {
        return youtube_Link;
    }

    public void setYoutube_Link(String youtube_Link) {
        this.youtube_Link = youtube_Link;
    }

    public String getYoutube_Title() {
        return youtube_Title;
    }

    public void setYoutube_Title(String youtube_Title) {
        this.youtube_Title = youtube_Title;
    }

    public String getYoutube_Desc() {
        return youtube_Desc;
    }

    public void setYoutube_Desc(String youtube_Desc) {
        this.youtube_Desc = youtube_Desc;
    }

    public String getYoutube_thumb_Image() {
        return youtube_thumb_Image;
    }

    public void setYoutube_thumb_Image(String youtube_thumb_Image) {
        this.youtube_thumb_Image = youtube_thumb_Image;
    }

    public String getYoutube_author_Name() {
        return youtube_author_Name;
    }

    public void setYoutube_author_Name(String youtube_author_Name) {
        this.youtube_author_Name = youtube_author_Name;
    }

    public String getYoutube_Duration() {
        return youtube_Duration;
    }

    public void setYoutube_Duration(String youtube_Duration) {
        this.youtube_Duration = youtube_Duration;
    }

    public String getYoutube_Views() {
        return youtube_Views;
    }

    public void setYoutube_Views(String youtube_Views) {
        this.youtube_Views = youtube_Views;
    }

    public String getYoutube_Rating() {
        return youtube_Rating;
    }

    public void setYoutube_Rating(String youtube_Rating) {
        this.youtube_Rating = youtube_Rating;
    }

}
