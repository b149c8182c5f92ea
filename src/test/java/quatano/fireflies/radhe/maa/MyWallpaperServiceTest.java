/*
 * These tests drive MyWallpaperService's engine through the calls the system would make, rendering
 * into the Bitmap-backed holder that ShadowWallpaperEngine supplies, and check the pixels and the
 * FireFlies scene. Time moves forward on the paused main looper in steps of the service's mSpeed,
 * so the tests count frames and read colours after a known span of redraws. NATIVE graphics mode
 * makes Canvas drawing paint real pixels into the bitmap.
 */
package quatano.fireflies.radhe.maa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class)
public class MyWallpaperServiceTest {
    private final MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
    private final WallpaperService.Engine engine = service.onCreateEngine();
    /**
     * The cast holds because the shadow's getSurfaceHolder always returns its BitmapSurfaceHolder.
     */
    private final ShadowWallpaperEngine.BitmapSurfaceHolder holder =
            (ShadowWallpaperEngine.BitmapSurfaceHolder) engine.getSurfaceHolder();

    /** Starts the engine as the system does, on a surface of the given size. */
    private void show(int width, int height) {
        // The bitmap is resized first, because getSurfaceFrame and drawing both read it. The
        // callbacks then follow the system's order: create, size change, then visible.
        holder.setFixedSize(width, height);
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    private void frames(int count) {
        // Advancing the clock by count times mSpeed lets the delayed redraws due in that span run.
        // The multiplication is widened to long before it happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) count * service.mSpeed));
    }

    private int pixel(int x, int y) {
        return holder.bitmap.getPixel(x, y);
    }

    private void touch(int action, float x, float y) {
        // The touch uses down time 0 and no meta state. One frame is drawn afterwards so the scene
        // reflects the touch.
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        frames(1);
    }

    @Test
    public void drawsTwentyFliesLightingTheDimmedBackgroundScaledToNinetyPercentOfTheHeight() {
        show(320, 470);
        assertEquals(20, service.fireflies.flies.size());
        // 423 is 90% of the 470-pixel height, and 564 is 423 times 4/3, so the image keeps that
        // ratio.
        assertEquals(564, service.fireflies.Background.getWidth());
        assertEquals(423, service.fireflies.Background.getHeight());
        // image_1 is rgb(46,139,87): alpha 50 over black leaves about a fifth
        assertColor(Color.rgb(9, 27, 17), pixel(5, 5));
        // Row 430 lies below the 423-pixel-tall background, so nothing is drawn there and it stays
        // black.
        assertEquals(Color.BLACK, pixel(5, 430));
        // the flies start at the centre, so the background there is lit
        assertTrue(Color.green(pixel(160, 235)) > 100);
    }

    @Test
    public void redrawsEveryMSpeedMillisecondsWhileVisibleAndNotWhileHidden() {
        show(320, 470);
        int first = holder.frames;
        frames(10);
        assertEquals(first + 10, holder.frames);
        engine.onVisibilityChanged(false);
        frames(10);
        assertEquals(first + 10, holder.frames);
    }

    @Test
    public void backgroundPansWithTheHomeScreenOffsetOrIsCentredWhenNarrower() {
        show(320, 470);
        // A 640-wide image, red on the left and blue from x 320, lets the test read the horizontal
        // placement from colour alone.
        Bitmap halves = Bitmap.createBitmap(640, 423, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        Canvas canvas = new Canvas(halves);
        canvas.clipRect(320, 0, 640, 423);
        canvas.drawColor(Color.BLUE);
        service.fireflies.Background = halves;

        // An x pixel offset of -160 shifts the image 160 pixels left, so its red/blue border lands
        // at screen x 160, between the probed columns 150 and 170.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -160, 0);
        frames(1);
        assertTrue(Color.red(pixel(150, 5)) > 0 && Color.blue(pixel(150, 5)) == 0);
        assertTrue(Color.blue(pixel(170, 5)) > 0 && Color.red(pixel(170, 5)) == 0);

        // At 800 wide the 640-wide image is narrower than the surface, so it is centred with
        // (800-640)/2 = 80 black columns on each side. That leaves x 70 and 730 black, and puts x
        // 90 and 710 inside the red and blue halves. The surface change redraws at once, without a
        // frames step.
        holder.setFixedSize(800, 470);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 800, 470);
        assertEquals(Color.BLACK, pixel(70, 5));
        assertTrue(Color.red(pixel(90, 5)) > 0);
        assertTrue(Color.blue(pixel(710, 5)) > 0);
        assertEquals(Color.BLACK, pixel(730, 5));
    }

    @Test
    public void lightStaysOnItsFlyWhenPanned() {
        show(1080, 1920);
        FireFlies fireflies = service.fireflies;
        // 1920 at 90% is 1728, and 1728 times 4/3 is 2304.
        assertEquals(2304, fireflies.Background.getWidth());
        Flie fly = fireflies.flies.get(0);
        // Keeping a single fly at a known spot, size and full visibility makes the lit area
        // predictable.
        fireflies.flies.clear();
        fireflies.flies.add(fly);
        fly.X = 540;
        fly.Y = 960;
        fly.Size = 0.5f;
        fly.Vis = 255;
        // -612 is (1080-2304)/2, the offset that centres the 2304-wide image on the 1080-wide
        // screen. The light must therefore follow the fly's screen position, not its place on the
        // image.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -612, 0);
        frames(1);
        // lit radius 0.5*108*255/50 = 275 around 540,960 on the screen
        assertTrue(Color.green(pixel(540, 1060)) > 60);
        // x 100 is 440 pixels from the fly, beyond the lit radius, so it shows only the dimmed
        // background.
        assertColor(Color.rgb(9, 27, 17), pixel(100, 1060));
    }

    @Test
    public void fliesHeadForTheFingerAndGoBackToTheirOwnSpeedOnRelease() {
        show(320, 470);
        touch(MotionEvent.ACTION_DOWN, 20, 30);
        touch(MotionEvent.ACTION_MOVE, 300, 40);
        for (Flie fly : service.fireflies.flies) {
            // While a finger is down, every fly targets the last touch point and gets a target
            // speed from 15 up to, but not including, 20.
            assertEquals(300, fly.Xt, 0);
            assertEquals(40, fly.Yt, 0);
            assertTrue(fly.TargetSpeed >= 15 && fly.TargetSpeed < 20);
        }
        touch(MotionEvent.ACTION_UP, 300, 40);
        boolean anyElsewhere = false;
        for (Flie fly : service.fireflies.flies) {
            // On release, each fly's target speed returns to its own speed, at least one fly gets
            // a target elsewhere, and the stored touch point is reset to -1,-1.
            assertEquals(fly.speed, fly.TargetSpeed, 0);
            anyElsewhere |= fly.Xt != 300 || fly.Yt != 40;
        }
        assertTrue(anyElsewhere);
        assertEquals(-1, service.fireflies.TouchX);
        assertEquals(-1, service.fireflies.TouchY);
    }

    @Test
    public void aSettingsChangeDropsTheSceneAndTheNextFrameRebuildsIt() {
        show(320, 470);
        service.getSharedPreferences(MyWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("quantity", "5").putString("background", "2").commit();
        // Committing the change must drop the scene at once, before any frame runs. The next frame
        // rebuilds it with 5 flies and background "2".
        assertNull(service.fireflies);
        frames(1);
        assertEquals(5, service.fireflies.flies.size());
        // image_3 is rgb(178,34,34)
        assertColor(Color.rgb(35, 7, 7), pixel(5, 5));
    }

    private static void assertColor(int expected, int actual) {
        // Only the blue, green and red bytes are compared (shifts 0, 8 and 16), each allowed to
        // differ by 2 to absorb blending rounding. Alpha is ignored, and the failure message shows
        // the actual colour in hex.
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xff, a = (actual >> shift) & 0xff;
            assertTrue(Integer.toHexString(actual), Math.abs(e - a) <= 2);
        }
    }
}
