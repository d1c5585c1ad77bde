/*
 * Writes a study note from the error book's notes tab and checks it both on the test server and in
 * the tab. The test opens zhangsan's first subject, selects the tab titled 学习笔记, opens the note
 * editor, types the text and attaches a PNG made by photo() through a faked Matisse picker result.
 * After saving, GetNotes for question q7 must return the text and one image, and the tab, once
 * resumed, must list both. notesTab finds the tab's fragment inside the book's pages.
 */
package com.my.studenthdpad.content.study;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.ErrorBookActivity;
import com.my.studenthdpad.content.activity.ErrorBookMainActivity;
import com.my.studenthdpad.content.activity.LearnChooseImgActivity;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.LearnNotesFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A study note with text and an image, written from the error book's notes tab and listed there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class NotesTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void writeANoteWithAnImageAndSeeItListed() throws Exception {
        PadTestSupport.login("zhangsan");
        // Grants the camera permission to the application ahead of the image popup in the editor.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ErrorBookMainActivity subjects = PadTestSupport.open(ErrorBookMainActivity.class);
        ((RecyclerView) subjects.findViewById(R.id.recycler_errbookmain)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ErrorBookActivity book = PadTestSupport.next(ErrorBookActivity.class);
        TabLayout tabs = book.findViewById(R.id.tablayout_small_ebfragment);
        // Finds the tab by its title, not by position, and selects every tab with that title.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("学习笔记".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        PadTestSupport.idle();
        LearnNotesFragment notes = notesTab(book);
        // ll__addImage is used twice: in the tab it opens the editor, and in the editor it opens
        // the image popup.
        notes.getView().findViewById(R.id.ll__addImage).performClick();
        LearnChooseImgActivity editor = PadTestSupport.next(LearnChooseImgActivity.class);

        ((EditText) editor.findViewById(R.id.edittext_learnchoose_activity)).setText("三角形两边之和大于第三边");
        editor.findViewById(R.id.ll__addImage).performClick();
        // The popup is read from the application's latest popup window; its photo item starts the
        // picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        // Builds the reply as the Matisse picker gives it: a list under EXTRA_RESULT_SELECTION
        // holding one file Uri.
        Intent picked = new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(Uri.fromFile(photo()))));
        // Delivers the reply to the editor's onActivityResult for the picker request just started.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, picked);
        // ll_time saves the note; the test waits until the editor finishes.
        editor.findViewById(R.id.ll_time).performClick();
        PadTestSupport.until(editor::isFinishing);

        JsonObject saved = PadTestSupport.post("zhangsan", "App.Wrong.GetNotes", "question_id", "q7").getAsJsonObject();
        assertEquals("三角形两边之和大于第三边", saved.get("notetext").getAsString());
        // note_src holds one entry, the single attached image.
        assertEquals(1, saved.getAsJsonArray("note_src").size());
        // Calls the tab's onResume directly, then waits until its image list holds the one image.
        notes.onResume();
        RecyclerView images = notes.getView().findViewById(R.id.mRv);
        PadTestSupport.until(() -> images.getAdapter().getItemCount() == 1);
        assertEquals("三角形两边之和大于第三边", ((TextView) notes.getView().findViewById(R.id.tv_text)).getText().toString());
    }

    /**
     * Looks through the child fragments of each added page for a LearnNotesFragment whose view
     * exists, since the tabs sit in a page's child manager and a tab not yet created has no view.
     * Returns the first such fragment, and fails with an AssertionError if there is none.
     */
    private static LearnNotesFragment notesTab(ErrorBookActivity book) {
        for (Fragment page : book.getSupportFragmentManager().getFragments()) {
            if (page.isAdded()) {
                for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                    if (tab instanceof LearnNotesFragment && tab.getView() != null) {
                        return (LearnNotesFragment) tab;
                    }
                }
            }
        }
        throw new AssertionError("no notes tab");
    }

    /**
     * Writes an 8×8 ARGB_8888 bitmap as a PNG at quality 100 to note.png in the cache directory,
     * replacing any earlier file. try-with-resources closes the stream before the file is
     * returned.
     */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
