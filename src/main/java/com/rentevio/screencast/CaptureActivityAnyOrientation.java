package com.rentevio.screencast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.rentevio.common.utils.DrawableUtils;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.File;

public class CaptureActivityAnyOrientation extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the scanner lays out in landscape from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        super.onCreate(savedInstanceState);
    }

    public static Uri launchCamera(Activity activity, int requestCode) {

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {


            File file = new File(dir, DrawableUtils.uniqueName("Photo_") + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri uri;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                uri = FileProvider.getUriForFile(
                        activity,
                        activity.getApplicationContext().getPackageName() + ".fileprovider",
                        file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                uri = Uri.fromFile(file);
            }

            try {
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        uri);
                activity.startActivityForResult(intent, requestCode);
                // The returned Uri is the plain file Uri, whichever form the camera was given.
                return Uri.fromFile(file);
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same as the activity version, but the result goes to the fragment's onActivityResult and the
     * FileProvider uses the fragment's context.
     */
    public static Uri launchCamera(android.support.v4.app.Fragment fragment, int requestCode) {

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            File file = new File(dir, DrawableUtils.uniqueName("Photo_") + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri uri;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Context context = fragment.getContext();
                uri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                uri = Uri.fromFile(file);
            }

            try {
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        uri);
                fragment.startActivityForResult(intent, requestCode);
                return Uri.fromFile(file);
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }
        return null;
    }
}
