/*
 * Holds the absolute file path of one saved image listed in the album grid.
 */
package com.evrorex.photoonbirthdaycake.model;

public class PhotoItem {

    private String path;

    public PhotoItem(String path) {
        this.path = path;

    }

    public String getPath() {
        return path;
    }
}
