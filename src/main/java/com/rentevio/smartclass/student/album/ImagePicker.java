/*
 * Lets the user pick one image from device storage, or take a new photo, and returns the chosen
 * uri as the activity result. onCreate scans the media store and groups files by parent folder. It
 * puts a shared camera entry at the head of each folder list and of a combined list, then shows
 * one list through AlbumFragment. Tapping the title opens a menu of folder names that swaps in
 * another fragment. Item taps return through onItemClick, which either finishes with the file's
 * uri or launches the camera. The camera's output uri is kept across recreation and returned when
 * the camera reports success.
 */
package com.rentevio.smartclass.student.album;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.common.utils.FileUtils;
import com.rentevio.screencast.CaptureActivityAnyOrientation;
import com.rentevio.smartclass.student.BaseActivity;
import com.rentevio.smartclass.student.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImagePicker extends BaseActivity implements OnAlbumItemClickListener {

    private static final String FRAGMENT_TAG = AlbumFragment.class.getName();
    private static final String STATE_CAMERA_URI = "camera_uri";

    private TextView titleView;
    /**
     * Output uri from the last camera launch; saved with instance state so a result that arrives
     * after recreation can still be returned.
     */
    private Uri cameraUri;
    private Map<String, ArrayList<AlbumItem>> folderItems;
    /**
     * Menu and display order: index 0 is the all-images label, followed by the folder names in
     * sorted order; each name is a key into folderItems.
     */
    private List<String> folderNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        }
        setContentView(R.layout.student_activity_image_picker);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            titleView = toolbar.findViewById(R.id.title);
            // The cast assumes the title view is a direct child of the Toolbar.
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) titleView.getLayoutParams();
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            titleView.setLayoutParams(params);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_drop_down_white_24dp, 0);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFolderMenu(view);
                }
            });
        }

        AlbumItem cameraItem = new AlbumItem("Camera", "image/*", "device://camera",
            DrawableUtils.getResourceUri(this, R.mipmap.ic_camera_place_holder).toString(),
            "9999", null);

        HashMap<File, ArrayList<AlbumItem>> items = scanImages(this);
        ArrayList<AlbumItem> allItems = new ArrayList<>();
        Set<File> folders = items.keySet();
        folderNames = new ArrayList<>();
        folderItems = new HashMap<>();
        for (File folder: folders) {
            ArrayList<AlbumItem> fItems = items.get(folder);
            // The folder's files are copied into the combined list before the camera entry is
            // inserted, so the combined list gets the camera entry just once, below.
            allItems.addAll(fItems);
            fItems.add(0, cameraItem);
            folderItems.put(folder.getName(), fItems);
            folderNames.add(folder.getName());
        }
        // Sorted before the all-images label is inserted, so the label stays at index 0, which is
        // the list selectFolder(0) shows first.
        Collections.sort(folderNames);
        folderNames.add(0, getString(R.string.all_images));
        allItems.add(0, cameraItem);
        folderItems.put(folderNames.get(0), allItems);

        selectFolder(0);
    }

    private void selectFolder(int position) {
        String folderName = folderNames.get(position);
        titleView.setText(folderName);
        List<AlbumItem> items = folderItems.get(folderName);
        // newInstance sorts this list in place, so the stored list in folderItems is reordered
        // too.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AlbumFragment.newInstance((ArrayList<AlbumItem>) items), FRAGMENT_TAG)
                .commit();
    }

    private void showFolderMenu(View v) {
        final PopupMenu menu = new PopupMenu(this, v);
        Menu m = menu.getMenu();
        for (int i = 0; i < folderNames.size(); i++) {
            // Each item's order is its index in folderNames, which the click handler passes back
            // to selectFolder.
            m.add(Menu.NONE, Menu.NONE, i, folderNames.get(i));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                selectFolder(item.getOrder());
                return true;
            }
        });
        menu.show();
    }

    private void finishWithResult(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(List<AlbumItem> items, int position) {
        AlbumItem item = items.get(position);
        if ("device://camera".equals(item.url)) {
            // Request code 1 is matched in onActivityResult; the returned uri is kept until the
            // camera answers.
            cameraUri = CaptureActivityAnyOrientation.launchCamera(this, 1);
        } else {
            finishWithResult(Uri.parse(item.url));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish() does not end this method, so the photo is still added to the media store after
        // the result is set.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finishWithResult(cameraUri);
            FileUtils.addToMediaStore(this, cameraUri);
        }
    }

    private static HashMap<File, ArrayList<AlbumItem>> scanImages(Context context) {
        HashMap<File, ArrayList<AlbumItem>> items = new HashMap<File, ArrayList<AlbumItem>>();
        ContentResolver resolver = context.getContentResolver();
        // Only the file path column is requested; a null selection returns every external image.
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                do {
                    String path = cursor.getString(dataIndex);
                    if (path != null) {
                        File file = new File(path);
                        // Rows whose files no longer exist on disk are skipped.
                        if (file.exists()) {
                            String url = Uri.fromFile(file).toString();
                            File parentFile = file.getParentFile();
                            // Grouped by parent directory; File equality compares paths, so each
                            // directory gets one list.
                            ArrayList<AlbumItem> list = items.get(parentFile);
                            if (list == null) {
                                list = new ArrayList<>();
                                items.put(parentFile, list);
                            }
                            // The file uri serves as both the image and its thumbnail, and the
                            // time text falls back to the placeholder.
                            list.add(new AlbumItem(file.getName(), "image/*", url, url, formatDate(file.lastModified()), null));
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    private static String formatDate(long modifyTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(modifyTime);
        // Medium-style date in the default locale; AlbumItem compares these strings as text.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime());
    }
}
