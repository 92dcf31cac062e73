/*
 * Holds one named junk group with its icon and files, and sums their sizes on demand.
 */
package com.anti.security.entity;

import java.util.ArrayList;
import java.util.List;

import app.card.ApkJunkItem;

/** One junk group of CleanManager (0 caches, 1 temp and log files, 2 APK files) and its files. */
public class JunkHeadInfo {
    private final String title;
    private final int imgId;
    /**
     * Public and mutable: the scanner adds files directly, and getTotal reads whatever the list
     * holds at call time.
     */
    public List<ApkJunkItem> junkInfoList = new ArrayList<>();

    public JunkHeadInfo(String title, int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }

    /** Bytes of all the group's files. */
    public long getTotal() {
        long total = 0;
        for (ApkJunkItem item : junkInfoList) {
            total += item.getSize();
        }
        return total;
    }
}
