/*
 * Runs the app under Robolectric with native graphics on a 320x470 screen. The tests drive
 * MainActivity through clicks and read results from started intents and the shared Selection
 * fields. Helpers write solid-colour JPEGs into the album folder, wait for images that load on
 * other threads, check the sizes cells ask for and rebuild a fragment's view. Together the tests
 * cover the frame grid's size and cell shapes, the album's order and its empty cases, and that
 * ShareActivity sends the tapped file.
 */
package com.evrorex.photoonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.photoonbirthdaycake.Activity.MainActivity;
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
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start, the frame grid, the album grid and sharing, run as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * Must name the same folder PhotoChooseActivity saves into, because both test classes read and
     * write the album through this path.
     */
    static File album() {
        return new File(Environment.getExternalStorageDirectory(), "Photo On Birthday Cake");
    }

    /**
     * Writes a solid 100x80 JPEG of one colour at quality 90 and returns the file, so callers can
     * build a Uri or a path from it.
     */
    static File jpeg(File dir, String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Universal Image Loader decodes on its own threads and posts the result to the main looper. */
    private static void waitForImage(ImageView view) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, about five seconds; each round drains the main looper
        // so a posted result can reach the view, and the assert fails if nothing arrived.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    private static void assertCell(RecyclerView grid, int position, int width, int height) {
        // Reads the width and height the cell's inner_lay requests in its layout params, not its
        // measured size.
        View inner = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.inner_lay);
        assertEquals(width, inner.getLayoutParams().width);
        assertEquals(height, inner.getLayoutParams().height);
    }

    private static RecyclerView showAlbum(MainActivity activity) {
        // The click commits a transaction that runs only once the main looper is idled, so the new
        // grid cannot be found before that.
        activity.findViewById(R.id.album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_view);
    }

    /** Makes the shown fragment's view anew, as the back stack does. */
    private static RecyclerView remakeView(MainActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.container);
        // Detach destroys the fragment's view and attach builds it again on the same instance;
        // commitNow applies each step at once, so the returned grid is the new one.
        fm.beginTransaction().detach(shown).commitNow();
        fm.beginTransaction().attach(shown).commitNow();
        return activity.findViewById(R.id.recycler_view);
    }

    /** Taps the album's cell and returns the screen it opened. */
    private static Intent tap(MainActivity activity, RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each tap's
        // intent is read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsOnFrameGridAndTapOpensPhotoChoose() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(45, grid.getAdapter().getItemCount());
        // Frame order is kind 0, 2, 1 on a 320x470 screen.
        assertCell(grid, 0, 160, 235);
        // Kind 0 cells are half the screen height, 470/2 = 235, and kind 2 cells are 2/3 of the
        // 160 width, which integer division rounds down to 106.
        assertCell(grid, 1, 160, 106);
        assertCell(grid, 2, 160, 160);
        waitForImage(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.country_photo));

        // Position 4 is a kind 2 frame, so the tap stores both its index and the kind that
        // PhotoChooseActivity uses to size the picture.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, Selection.framePosition);
        assertEquals(2, Selection.frameKind);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoChooseActivity.class.getName(), next.getComponent().getClassName());
        // The remade view still counts all frames.
        assertEquals(45, remakeView(activity).getAdapter().getItemCount());
    }

    /** Starts the app and opens the album, holding two photos. */
    private static MainActivity startOnAlbum() throws IOException {
        // The files are written before the activity starts, so they are already on disk when the
        // album is listed.
        album().mkdirs();
        jpeg(album(), "1.jpg", Color.RED);
        jpeg(album(), "2.jpg", Color.BLUE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        showAlbum(activity);
        return activity;
    }

    @Test
    public void albumListsNewestFirstAndTapOpensShare() throws Exception {
        MainActivity activity = startOnAlbum();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertCell(grid, 0, 160, 214);
        waitForImage(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.country_photo));

        Intent next = tap(activity, grid, 0);
        // Position 0 is expected to hold the last name File.list() returns, because the album
        // lists in reverse.
        assertEquals(new File(album(), album().list()[1]).getPath(), Selection.photoPath);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, remakeView(activity).getAdapter().getItemCount());
    }

    @Test
    public void albumEmptyOrUnlistableShowsNoCells() throws Exception {
        File album = album();
        album.mkdirs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty folder gives no cells and raises no toast.
        assertEquals(0, showAlbum(activity).getAdapter().getItemCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A plain file under the album's name: File.list() gives null.
        album.delete();
        album.createNewFile();
        assertEquals(0, showAlbum(activity).getAdapter().getItemCount());
        // Only a null listing raises the toast; an empty array does not.
        assertEquals("No Saved Album", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheTappedAlbumEntry() throws Exception {
        MainActivity activity = startOnAlbum();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);

        for (int i = 0; i < 2; i++) {
            // Each tap stores its own path in Selection.photoPath, and the fresh ShareActivity
            // built from that tap's intent reads it.
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, tap(activity, grid, i)).setup().get();
            waitForImage(share.findViewById(R.id.photo));
            share.findViewById(R.id.share).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the original send intent as its EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            // The album lists newest first: the reverse of File.list().
            Uri tapped = Uri.fromFile(new File(album(), album().list()[1 - i]));
            assertEquals(tapped, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
