package com.yl.videocut.main.bean;

/**
 * A tile of the home grids: its picture, its name, and whether the tile and its name show.
 */
public class CutTypeEntity {
    private String type;
    private int mipmapID;
    private String name;
    /**
     * Both flags are false until set.
     */
    private boolean show;
    private boolean showName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMipmapID() {
        return mipmapID;
    }

    public void setMipmapID(int mipmapID) {
        this.mipmapID = mipmapID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }
}
