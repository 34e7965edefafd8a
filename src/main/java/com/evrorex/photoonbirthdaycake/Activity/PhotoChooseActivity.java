/*
 * The frame's drawable id is read once in onCreate from the position stored in Selection.
 * choosePhoto starts the system picker, and onActivityResult does all the work: it decodes the
 * picked stream, composes a screen-wide bitmap, writes a JPEG and stores its path in Selection
 * before starting ShareActivity. A cancelled pick ends with no file, and a failed read or write
 * ends with a toast. ShareActivity is started only after a successful write.
 */
package com.evrorex.photoonbirthdaycake.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrorex.photoonbirthdaycake.R;
import com.evrorex.photoonbirthdaycake.Utility.Selection;
import com.evrorex.photoonbirthdaycake.ui.FrameFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the chosen frame, puts a photo from the gallery under it, saves the result to the album
 * folder and opens ShareActivity on it.
 */
public class PhotoChooseActivity extends Activity {

    /**
     * Kept so the saved picture uses the same frame that is shown on screen.
     */
    private int frameResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);
        // Selection.framePosition must be a valid index into the list loadFrames returns; the
        // frame grid sets it before this screen opens.
        frameResId = FrameFragment.loadFrames().get(Selection.framePosition).getResId();
        ((ImageView) findViewById(R.id.frame)).setImageResource(frameResId);
    }

    public void choosePhoto(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // onActivityResult never checks request code 1, so any result reaching this activity is
        // treated as a photo pick.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker gives RESULT_CANCELED, and nothing is saved.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = null;
        // decodeStream returns null for data that is not an image, so a failed open and an
        // undecodable file both reach the same toast.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // photo stays null and is reported below
        }
        if (photo == null) {
            Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
            return;
        }

        // The chosen kind's grid cell made screen-wide: kind 0 w x h, kind 1 w x w, kind 2 w x 2w/3.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // On a 320x470 screen, kind 0 gives 320x470, kind 1 gives 320x320 and kind 2 gives
        // 320x213, because integer division rounds 640/3 down.
        int height = Selection.frameKind == 0 ? dm.heightPixels
                : Selection.frameKind == 1 ? width : width * 2 / 3;

        // The photo is scaled to cover the whole bitmap, then the frame is drawn over it.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The larger ratio makes the photo cover the whole bitmap and crops the rest. For example,
        // a 100x80 photo into 320x213 gives ratios 3.2 and 2.6625; a scale of 3.2 gives 320x256,
        // so top = (213-256)/2 = -21.5.
        float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        float left = (width - photo.getWidth() * scale) / 2;
        float top = (height - photo.getHeight() * scale) / 2;
        // Because right and bottom mirror the negative offsets, the drawn rect is exactly the
        // scaled size and the overflow is split evenly on both sides.
        canvas.drawBitmap(photo, null, new RectF(left, top, width - left, height - top), null);
        // The frame is drawn after the photo so it lies on top, and it is stretched to the
        // bitmap's bounds whatever its own aspect is.
        Drawable frame = getDrawable(frameResId);
        frame.setBounds(0, 0, width, height);
        frame.draw(canvas);

        File album = new File(Environment.getExternalStorageDirectory(), "Photo On Birthday Cake");
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // throws and the save toast shows.
        album.mkdirs();
        File file = new File(album, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path travels through the static Selection rather than the Intent, so ShareActivity
        // reads whatever value was stored last.
        Selection.photoPath = file.getAbsolutePath();
        startActivity(new Intent(this, ShareActivity.class));
    }
}
