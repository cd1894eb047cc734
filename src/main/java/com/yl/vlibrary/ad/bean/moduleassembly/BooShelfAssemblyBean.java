package com.yl.vlibrary.ad.bean.moduleassembly;

/**
 * How a page module is laid out: its padding (design units, see ScreenUtils) and background
 * colour ("#RRGGBB").
 */
public class BooShelfAssemblyBean {

    /**
     * Getters only. Unset fields stay 0, and background stays null.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Null when unset, so check it before parsing it as a colour.
     */
    private String background;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public String getBackground() {
        return background;
    }
}
