/*
 * Lists one category of cloud resources and opens the one the user picks. Each static opener puts
 * a title, a category code and a MIME type into the intent. onCreate reads them, sets up the
 * toolbar and asks WebApi for the class files, with this activity as callback. onSuccess parses
 * the JSON into album items and, once the activity is active, puts an AlbumFragment in the
 * container. Clicks come back through onItemClick, which shows images in a photo wall or plays a
 * video.
 */
package com.rentevio.smartclass.student;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevio.smartclass.student.album.AlbumFragment;
import com.rentevio.smartclass.student.album.AlbumItem;
import com.rentevio.smartclass.student.album.OnAlbumItemClickListener;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import com.rentevio.smartclass.student.utils.WebApi;

import java.util.ArrayList;
import java.util.List;

public class CloudMediaActivity extends BaseActivity implements
        OnAlbumItemClickListener, WebApi.ResponseCallback {

    /**
     * Tag for the album fragment placed in the container.
     */
    private static final String
            ALBUM_FRAGMENT_TAG = AlbumFragment.class.getName();

    /**
     * onItemClick picks the video player or the photo wall from the MIME type alone; the category
     * code only selects what is fetched.
     */
    static void openMicroVideo(Activity context) {
        Intent intent = new Intent(context, CloudMediaActivity.class);
        intent.putExtra("page_title", context.getString(R.string.main_menu_micro_video));
        intent.putExtra("resource_category", "1");
        intent.putExtra("resource_mime_type", "video/mp4");
        context.startActivity(intent);
    }

    static void openClassVideo(Activity context) {
        Intent intent = new Intent(context, CloudMediaActivity.class);
        intent.putExtra("page_title", context.getString(R.string.main_menu_class_video));
        intent.putExtra("resource_category", "2");
        intent.putExtra("resource_mime_type", "video/mp4");
        context.startActivity(intent);
    }

    static void openNotes(Activity context) {
        Intent intent = new Intent(context, CloudMediaActivity.class);
        intent.putExtra("page_title", context.getString(R.string.main_menu_note));
        intent.putExtra("resource_category", "3");
        intent.putExtra("resource_mime_type", "image/*");
        context.startActivity(intent);
    }

    private String category;
    private String mimeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", so title and mimeType are
        // never null and mimeType.equals cannot throw; category is kept as given and may be null.
        setTitle(String.valueOf(intent.getStringExtra("page_title")));
        category = intent.getStringExtra("resource_category");
        mimeType = String.valueOf(intent.getStringExtra("resource_mime_type"));

        setContentView(R.layout.student_activity_cloud_media);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.title)).setText(getTitle());
        }
        reload();
    }

    private void reload() {
        // Request code 1002 is passed with the request; the callbacks here do not check what.
        WebApi.getInstance().fetchClassFiles(1002, category, this);
    }

    @Override
    public void onStart(int what) {
        // nothing
    }

    @Override
    public void onItemClick(List<AlbumItem> list, int i) {
        if (mimeType.equals("image/*")) {
            // Example: with three items and i = 1, the photo wall gets all three URLs and starts
            // at the second.
            String[] photoUrls = new String[list.size()];
            for (int j = 0; j < photoUrls.length; j++) {
                photoUrls[j] = list.get(j).url;
            }
            FileOpenHelper.showPhotoWall(this, photoUrls, i);
        } else {
            FileOpenHelper.playVideo(this, Uri.parse(list.get(i).url));
        }
    }


    @Override
    public void onSuccess(int what, String json) {
        // A null body is ignored silently; a parse error is shown as a toast.
        if (json != null) {
            final ArrayList<AlbumItem> albumItems = new ArrayList<>();
            // parseAlbumList fills albumItems and returns error text, or null on success.
            String error = WebApi.getInstance().parseAlbumList(json, albumItems);
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            } else {
                // Deferred until active, because committing a fragment transaction after the state
                // is saved throws.
                runWhenActive(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, AlbumFragment.newInstance(albumItems), ALBUM_FRAGMENT_TAG)
                                .commit();
                    }
                });
            }
        }
    }

    @Override
    public void onError(int what, String error) {
        // nothing
    }
}
