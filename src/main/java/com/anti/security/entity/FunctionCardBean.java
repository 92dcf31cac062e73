/*
 * Holds an immutable shortcut of a function card: its kind and the drawable and string resource
 * ids to show.
 */
package com.anti.security.entity;

/**
 * One shortcut of a function card. type: 0 virus scan, 1 junk clean, 2 phone boost, 3 battery
 * saver, 4 CPU cooler; imgId a drawable, titleId a string resource.
 */
public class FunctionCardBean {
    /**
     * Values 0 to 4 select the job the shortcut opens, as listed above.
     */
    private final int type;
    private final int imgId;
    private final int titleId;

    public FunctionCardBean(int type, int imgId, int titleId) {
        this.type = type;
        this.imgId = imgId;
        this.titleId = titleId;
    }

    public int getType() {
        return type;
    }

    public int getImgId() {
        return imgId;
    }

    public int getTitleId() {
        return titleId;
    }
}
