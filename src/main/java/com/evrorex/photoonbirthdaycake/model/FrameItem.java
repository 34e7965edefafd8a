/*
 * Holds one frame choice: a drawable resource id and a kind number that FrameFragment uses as the
 * grid cell's view type.
 */
package com.evrorex.photoonbirthdaycake.model;

public class FrameItem {

    private int resId;
    private int kind;

    public FrameItem(int resId, int kind) {
        this.resId = resId;
        this.kind = kind;
    }

    public int getResId() {
        return resId;
    }

    public int getKind() {
        return kind;
    }
}
