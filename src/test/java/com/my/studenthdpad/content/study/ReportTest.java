/*
 * Checks the learning-report screen that opens from the home tile titled 学情报告. MoreItemFragment
 * must be showing first, and the test waits until its web view has a URL. Tapping the third row of
 * the subject list must then show TaskReportFragment and hide the first fragment. shows() looks a
 * fragment up by its canonical class name as the tag, so a fragment added under any other tag
 * counts as not shown.
 */
package com.my.studenthdpad.content.study;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.LearnReportActivity;
import com.my.studenthdpad.content.activity.fragment.LearnReport.MoreItemFragment;
import com.my.studenthdpad.content.activity.fragment.LearnReport.TaskReportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The learning reports, opened from the home screen's tile; the first report shows, then a chosen report in its place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class ReportTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    /**
     * Only a fragment that is found, visible and whose root view is VISIBLE counts; a missing tag
     * gives false.
     */
    private static boolean shows(LearnReportActivity reports, Class<? extends Fragment> type) {
        Fragment report = reports.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
        // getView() is reached only after isVisible() is true, and that requires an attached view,
        // so it is not null at that point.
        return report != null && report.isVisible() && report.getView().getVisibility() == View.VISIBLE;
    }

    @Test
    public void theOverallReportShowsAndThenTheChosenReport() throws Exception {
        MainActivity home = PadTestSupport.home("zhangsan");
        LearnReportActivity reports = StudyApp.tile(home, "学情报告", LearnReportActivity.class);
        assertTrue(shows(reports, MoreItemFragment.class));
        PadTestSupport.until(() -> ((WebView) reports.findViewById(R.id.fg_web)).getUrl() != null);

        RecyclerView list = reports.findViewById(R.id.rv_XueKelist);
        // Position 2 is the third subject row.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The checks come after idle() so that any work the click posted to the main looper has
        // run.
        PadTestSupport.idle();
        assertTrue(shows(reports, TaskReportFragment.class));
        assertFalse(shows(reports, MoreItemFragment.class));
    }
}
