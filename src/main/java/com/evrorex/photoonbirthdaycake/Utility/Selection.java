/*
 * Each field keeps its last assigned value for the life of the process, and nothing resets it.
 */
package com.evrorex.photoonbirthdaycake.Utility;

/**
 * Values handed from one screen to the next: the chosen frame and the photo to share.
 */
public class Selection {

    public static String photoPath;
    public static int framePosition;
    public static int frameKind;
}
