/*
 * Each call replaces the container's fragment in one transaction that is not added to the back
 * stack, so Back leaves the activity instead of returning to the previous grid.
 */
package com.evrorex.photoonbirthdaycake.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrorex.photoonbirthdaycake.R;
import com.evrorex.photoonbirthdaycake.ui.AlbumFragment;
import com.evrorex.photoonbirthdaycake.ui.FrameFragment;

/**
 * The start: opens on the frame grid and switches between it and the album, each time with a
 * new fragment, so the album lists what was saved since.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restore the fragment manager brings back the shown fragment itself, and replacing
        // it here would throw that fragment and its state away.
        if (savedInstanceState == null) {
            show(new FrameFragment());
        }
    }

    public void showFrames(View v) {
        show(new FrameFragment());
    }

    public void showAlbum(View v) {
        show(new AlbumFragment());
    }

    private void show(Fragment fragment) {
        // The commit runs later on the main looper, not during this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
