package com.evdanor.autobackgroundremove.list_bg;

/**
 * One background: its image is at BASE_URL + "bg/bg/" + image, its thumbnail at
 * BASE_URL + "bg/bg/th/" + thumbImg.
 */
public class Datum {
    private String id;
    private String name;
    private String image;
    private String thumbImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumbImg() {
        return thumbImg;
    }
}
