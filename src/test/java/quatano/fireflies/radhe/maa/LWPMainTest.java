/*
 * Robolectric checks of the launcher screen. Each test builds a fresh, resumed LWPMain, clicks one
 * of its four buttons, and then inspects one of three things: the Intent recorded as started, the
 * window state, or how many interstitials were logged. Started Intents are read from the activity
 * shadow's queue. Interstitial showings are counted as log entries under the "Ads" tag, one entry
 * per show().
 */
package quatano.fireflies.radhe.maa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LWPMainTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets its own created,
     * started and resumed activity.
     */
    private final LWPMain activity = Robolectric.buildActivity(LWPMain.class).setup().get();

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // This returns null when the click started nothing, as with Close, whose result the test
        // ignores.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int interstitialsShown() {
        // InterstitialAd.show() writes one "Ads" log line each time it runs, so the count equals
        // the number of showings.
        return ShadowLog.getLogsForTag("Ads").size();
    }

    @Test
    public void opensWithNoTitleFourLabelledButtonsAndTheLoadedBanner() {
        // The banner is expected to be visible, because the ad view reports it as loaded during
        // setup.
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.btnWall)).getText().toString());
        assertEquals("Rate", ((Button) activity.findViewById(R.id.btnRate)).getText().toString());
        assertEquals("More apps", ((Button) activity.findViewById(R.id.btnMore)).getText().toString());
        assertEquals("Close", ((Button) activity.findViewById(R.id.btnClose)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void setWallpaperStartsTheLiveWallpaperChooser() {
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", click(R.id.btnWall).getAction());
    }

    @Test
    public void setWallpaperFallsBackToThisWallpapersPreviewThenPrefersTheNookAction() {
        // With checking on, startActivity succeeds only for intents the package manager resolves.
        // No handler is ever registered for the chooser action, so the button must move on to the
        // change-live-wallpaper action registered next.
        shadowOf(activity.getApplication()).checkActivities(true);
        handle(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        Intent preview = click(R.id.btnWall);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The preview must name this app's own MyWallpaperService as the live wallpaper to show.
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Once the vendor-specific action also resolves, it is chosen over the preview action.
        handle("com.bn.nook.CHANGE_WALLPAPER");
        assertEquals("com.bn.nook.CHANGE_WALLPAPER", click(R.id.btnWall).getAction());
    }

    /**
     * This registers a placeholder activity as the handler for the bare action, so the shadow
     * package manager resolves intents that carry it.
     */
    private void handle(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.wallpapers";
        info.activityInfo.name = "Wallpapers";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void rateViewsTheStoreListingOfTheAppsOwnPackage() {
        Intent intent = click(R.id.btnRate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=quatano.fireflies.radhe.maa",
                intent.getDataString());
    }

    @Test
    public void moreAppsViewsTheDeveloperPage() {
        Intent intent = click(R.id.btnMore);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", intent.getDataString());
    }

    @Test
    public void closeFinishesTheScreen() {
        click(R.id.btnClose);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInterstitialLoadedOnceIsShownBeforeTheFirstActionOnly() {
        assertEquals(0, interstitialsShown());
        // Clicking Rate uses up the one loaded interstitial. The later More apps click still
        // starts its intent, but the count staying at 1 shows that no second ad was ready to show.
        assertEquals(Intent.ACTION_VIEW, click(R.id.btnRate).getAction());
        assertEquals(1, interstitialsShown());
        assertEquals(Intent.ACTION_VIEW, click(R.id.btnMore).getAction());
        assertEquals(1, interstitialsShown());
    }
}
