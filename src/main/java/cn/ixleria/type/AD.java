package cn.ixleria.type;

/** An advertisement banner: its image, the link it opens and its text. */
public class AD implements IxleriaType {
    private String imageurl;
    private String linkurl;
    private String alt;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }
}
