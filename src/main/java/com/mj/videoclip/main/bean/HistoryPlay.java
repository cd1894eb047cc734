/*
 * Holds one played link as a greenDAO row: a key the database fills in on insert, plus name, type
 * and url as text, with only getters and setters. The type is free text, and nothing here checks
 * it against the two values named in the class comment.
 */
package com.mj.videoclip.main.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A played link: its name, type ("video_url", "web_url") and url. greenDAO entity.
 */
@Entity
public class HistoryPlay {
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String type;
    private String url;

    public HistoryPlay(Long id, String name, String type, String url) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.url = url;
    }

    public HistoryPlay() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
