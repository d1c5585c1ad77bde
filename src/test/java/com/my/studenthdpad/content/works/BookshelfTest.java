/*
 * Reads a shelf book from the primary home. The first tap on shelf row 0 downloads and unpacks the
 * book, which is confirmed by the toast and by four entries in the e1 folder. A second tap on the
 * same row opens the reader. There the test jumps to page 2 through the jump dialog, adds a
 * bookmark, and checks that the server's page list holds it. primaryHome is shared with
 * WorksLibraryTest; it builds the primary home from a copy of the login's home intent.
 */
package com.my.studenthdpad.content.works;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.BookReadActivity;
import com.my.studenthdpad.content.activity.BookStoreActivity;
import com.my.studenthdpad.content.activity.primary.PrimaryMainActivity;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.bookread.flip.FlipViewController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** A book on the shelf downloaded as a zip, unpacked, paged through, jumped in and bookmarked. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {

    @Before
    public void setUp() throws Exception {
        PadTestSupport.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void aShelfBookIsDownloadedUnpackedAndRead() throws Exception {
        PrimaryMainActivity primary = primaryHome("zhangsan");
        primary.findViewById(R.id.layout_sj_primarymain).performClick();
        BookStoreActivity store = PadTestSupport.next(BookStoreActivity.class);
        RecyclerView shelf = store.findViewById(R.id.rv_mbook);
        android.support.v4.view.ViewPager vp = store.findViewById(R.id.vp_book);
        // The shelf is filled after the screen opens, so the test waits for at least one row
        // before tapping.
        PadTestSupport.until(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() > 0);

        WorksApp.tapRow(shelf, 0);
        PadTestSupport.until(() -> "解压成功,点击课本开始阅读吧！".equals(ShadowToast.getTextOfLatestToast()));
        // list() counts the files and folders directly inside the unpacked book folder.
        assertEquals(4, new File(AppPaths.BOOK_DIR + "e1").list().length);

        WorksApp.tapRow(shelf, 0);
        BookReadActivity reader = PadTestSupport.next(BookReadActivity.class);
        LinearLayout pages = reader.findViewById(R.id.layout_bookread);
        FlipViewController flip = (FlipViewController) pages.getChildAt(0);
        // The jump is made only once the flip view holds its single page view.
        PadTestSupport.until(() -> flip.getChildCount() == 1);
        reader.findViewById(R.id.imgjump_book).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_tracknum_dialog)).setText("2");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialogjumpbook).performClick();
        // Positions are zero-based, so typing "2" selects position 1.
        assertEquals(1, flip.getSelectedItemPosition());
        reader.findViewById(R.id.imgjiasq_book).performClick();
        PadTestSupport.until(() -> "书签已添加".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the bookmark as page "2", the number typed, even though the flip
        // position is 1.
        assertEquals("2", PadTestSupport.post("zhangsan", "App.Ebooks.GetPageList", "book_id", "e1")
                .getAsJsonArray().get(0).getAsJsonObject().get("page").getAsString());
    }

    /**
     * Logs in and opens the primary-school home with the same extras the login gave the home
     * screen (nothing in the app starts the primary home; it is the start for its modules).
     */
    static PrimaryMainActivity primaryHome(String username) {
        MainActivity home = PadTestSupport.home(username);
        // Copying the intent keeps the login's extras, and setClass changes only the target class.
        Intent intent = new Intent(home.getIntent()).setClass(home, PrimaryMainActivity.class);
        PrimaryMainActivity primary = Robolectric.buildActivity(PrimaryMainActivity.class, intent).setup().get();
        // Work posted during setup runs before the screen is returned.
        PadTestSupport.idle();
        return primary;
    }
}
