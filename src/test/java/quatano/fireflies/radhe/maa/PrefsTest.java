/*
 * These tests check the Prefs screen, whose list preferences write into the shared preferences
 * named by MyWallpaperService.SHARED_PREFS_NAME. They check that defaults appear once the screen
 * is set up and that picking a dialog entry stores its value. They also check that each stored
 * change logs one interstitial under "Ads" only while the screen is alive.
 */
package quatano.fireflies.radhe.maa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    /**
     * The controller is kept so a test can drive the screen on through pause, stop and destroy.
     */
    private final ActivityController<Prefs> controller = Robolectric.buildActivity(Prefs.class).setup();
    private final Prefs activity = controller.get();
    private final SharedPreferences myPrefs =
            activity.getSharedPreferences(MyWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    /** Clicks a row of the settings list, then an entry of the dialog that it opens. */
    private void pick(int row, int entry) {
        // Idling first lets the list lay out its rows, because getChildAt returns null for rows
        // not yet created.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // The row click opens a list dialog, and after another idle its entries are clicked the
        // same way.
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        entries.performItemClick(entries.getChildAt(entry), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int interstitialsShown() {
        return ShadowLog.getLogsForTag("Ads").size();
    }

    @Test
    public void loadsBothListsWithTheirDefaultsIntoMyPrefsOverABlackList() {
        // Both defaults are already stored straight after setup, before any pick.
        assertEquals("20", myPrefs.getString("quantity", null));
        assertEquals("0", myPrefs.getString("background", null));
        assertEquals(Color.BLACK,
                ((ColorDrawable) activity.findViewById(android.R.id.list).getBackground()).getColor());
    }

    @Test
    public void pickingAnEntryStoresItsValueAsAStringAndShowsAFreshInterstitialEachTime() {
        // Row 0 is the quantity list and row 1 the background list. Entry 0 of the first stores
        // "10", and entry 3 of the second stores "3".
        pick(0, 0);
        assertEquals("10", myPrefs.getString("quantity", null));
        assertEquals(1, interstitialsShown());
        pick(1, 3);
        assertEquals("3", myPrefs.getString("background", null));
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void aDestroyedScreenShowsNoInterstitial() {
        controller.pause().stop().destroy();
        // After destroy, a direct edit to the same prefs must not trigger an interstitial.
        myPrefs.edit().putString("quantity", "30").commit();
        assertEquals(0, interstitialsShown());
    }
}
