/*
 * Drives PhotoChooseActivity the way the picker would: it sets Selection, clicks choose_photo,
 * captures the started pick intent and feeds a result back through the shadow. Outcomes are read
 * from the album folder, Selection.photoPath and the next started activity. Pixel colours are
 * compared per channel with a tolerance, because JPEG encoding shifts them.
 */
package com.evrorex.photoonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.evrorex.photoonbirthdaycake.Activity.PhotoChooseActivity;
import com.evrorex.photoonbirthdaycake.Activity.ShareActivity;
import com.evrorex.photoonbirthdaycake.Utility.Selection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

/**
 * Putting a picked photo under the chosen frame and saving it to the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoChooseActivityTest {

    private PhotoChooseActivity pick(int framePosition, int frameKind, int resultCode, Uri photo) {
        // Selection has to be set before the activity is built, because onCreate reads the frame
        // from it.
        Selection.framePosition = framePosition;
        Selection.frameKind = frameKind;
        PhotoChooseActivity activity = Robolectric.buildActivity(PhotoChooseActivity.class).setup().get();
        activity.findViewById(R.id.choose_photo).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", request.getType());
        // receiveResult hands the result code and a data intent carrying the photo Uri to
        // onActivityResult.
        shadowOf(activity).receiveResult(request, resultCode, new Intent().setData(photo));
        return activity;
    }

    private static void assertNear(int expected, int actual) {
        // Compares the blue, green and red bytes at shifts 0, 8 and 16, each allowed to differ by
        // up to 16; alpha at shift 24 is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals((expected >> shift) & 255, (actual >> shift) & 255, 16);
        }
    }

    @Test
    public void savesPhotoUnderFrameAndOpensShare() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        File photo = AppTest.jpeg(dir, "blue.jpg", Color.BLUE);
        // Index 4 is frame17, kind 2: a 320x213 picture on the 320x470 screen.
        PhotoChooseActivity activity = pick(4, 2, Activity.RESULT_OK, Uri.fromFile(photo));

        File[] saved = AppTest.album().listFiles();
        // A single file means this one pick wrote exactly one JPEG.
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), Selection.photoPath);
        Bitmap result = BitmapFactory.decodeStream(new FileInputStream(Selection.photoPath));
        assertEquals(320, result.getWidth());
        assertEquals(213, result.getHeight());
        // The centre is expected to show the blue photo, while the corner should match the frame's
        // own top-left pixel because the frame is drawn over the photo.
        assertNear(Color.BLUE, result.getPixel(160, 106));
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame17)
                .getPixel(0, 0);
        assertNear(frameColour, result.getPixel(2, 2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        // Index 2 is frame31, kind 1: square.
        pick(2, 1, Activity.RESULT_OK, Uri.fromFile(AppTest.jpeg(dir, "red.jpg", Color.RED)));
        result = BitmapFactory.decodeStream(new FileInputStream(Selection.photoPath));
        assertEquals(320, result.getWidth());
        assertEquals(320, result.getHeight());
    }

    @Test
    public void cancelledOrUnreadablePickSavesNothing() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        // A cancelled result returns before any decoding, so nothing is written.
        pick(4, 2, Activity.RESULT_CANCELED, Uri.fromFile(AppTest.jpeg(dir, "blue.jpg", Color.BLUE)));
        File text = new File(dir, "notes.txt");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a picture");
        }
        // The text file opens but decodes to null, which leads to the read-failure toast.
        pick(4, 2, Activity.RESULT_OK, Uri.fromFile(text));
        assertEquals("Could not read the photo", ShadowToast.getTextOfLatestToast());
        File[] saved = AppTest.album().listFiles();
        // Neither failed pick reaches the save step, and only that step makes the folder, so a
        // null from listFiles also counts as empty.
        assertTrue(saved == null || saved.length == 0);
    }
}
