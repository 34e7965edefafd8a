/*
 * path is copied from Selection once in onCreate, so share sends the file this screen shows even
 * if Selection changes later. The picture is shown through the application's shared image loader,
 * and share wraps a send intent in a chooser.
 */
package com.evrorex.photoonbirthdaycake.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evrorex.photoonbirthdaycake.App_Application;
import com.evrorex.photoonbirthdaycake.R;
import com.evrorex.photoonbirthdaycake.Utility.Selection;

import java.io.File;

/**
 * Shows the photo at Selection.photoPath and hands it to other apps.
 */
public class ShareActivity extends Activity {

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        path = Selection.photoPath;
        App_Application.imageLoader.displayImage("file:///" + path,
                (ImageView) findViewById(R.id.photo));
    }

    public void share(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The receiving app gets a file URI built from the stored absolute path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
