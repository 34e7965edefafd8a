/*
 * Runs once per process before any activity, so the static imageLoader is set up before any screen
 * calls displayImage; the default configuration is built from the application context.
 */
package com.evrorex.photoonbirthdaycake;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader that every grid and ShareActivity display their pictures through.
 */
public class App_Application extends Application {

    public static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }
}
