package com.mj.videoclip.main.bean;

/**
 * A row of the link history: a played link (type "video_url" or "web_url") or the feed-ad row (type "ad").
 */
public class UrlBean {
    /**
     * This is a plain bean, not a greenDAO entity. It has no id, so a row can't be matched to a
     * stored one by key.
     */
    private String name;
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
