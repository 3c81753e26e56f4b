/*
 * Checks the "get more" screen under Robolectric: the toolbar title, that the native ad slot fills
 * once the main looper drains, that each row opens a store page, and that the toolbar's navigation
 * button finishes the activity. Each click is checked through the intents the shadow application
 * records, which are read back one at a time.
 */
package com.lordavia.soundmeter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lordavia.ad.api.NativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends TestSupport {

    /**
     * Clicks a row and returns the data URI of the intent it started; reading the next started
     * activity removes it from the record, so each call sees only the launch from its own click.
     */
    private String openedPage(MoreActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        return nextStartedActivity().getDataString();
    }

    @Test
    public void rowsOpenStorePagesAdArrivesAndBackFinishes() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_more);
        assertEquals(activity.getString(R.string.getmore), toolbar.getTitle().toString());

        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.lv_ads_more);
        // The ad load is answered later on the main looper, so the container is checked only after
        // the looper idles.
        idle();
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof NativeAdContainer);

        assertEquals("https://play.google.com/store/apps/details?id=com.lordavia.soundmeter",
                openedPage(activity, R.id.ll_opinion));
        // Opening the rating page also marks the app as commented in the preferences.
        assertTrue(prefs().getBoolean("KEY_IS_COMMENTED", false));
        assertEquals("https://play.google.com/store/apps/details?id=com.lordavia.soundmeter.pro",
                openedPage(activity, R.id.ll_buypro));
        assertEquals("https://play.google.com/store/search?q=pub:M.T Player",
                openedPage(activity, R.id.ll_moreapp));

        // The navigation button is reached as an ImageButton child of the toolbar, and clicking it
        // must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
