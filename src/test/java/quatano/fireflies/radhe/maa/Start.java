/*
 * Renders the launcher screen, the settings screen and a wallpaper frame to PNG files for viewing.
 * The two activities are drawn from their decor views. The wallpaper engine is started as in the
 * service tests, and its bitmap is saved after a second of animation. The qualifiers fix an xhdpi
 * display of 360 by 640 dp, which gives the holder a default size of 720 by 1280 pixels.
 */
package quatano.fireflies.radhe.maa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric the way the system would and saves what each part shows
 * under target/ (launcher.png, settings.png, wallpaper.png). Not part of the normal test run; run
 * it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class, qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void run() throws IOException {
        save(Robolectric.buildActivity(LWPMain.class).setup().get(), "launcher.png");
        save(Robolectric.buildActivity(Prefs.class).setup().get(), "settings.png");

        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // The surface frame reports the holder's bitmap size, which here follows the display
        // metrics.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888,
                holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
        engine.onVisibilityChanged(true);
        // One second on the main looper lets the redraws due in that time run before the last
        // frame is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(((ShadowWallpaperEngine.BitmapSurfaceHolder) holder).bitmap, "wallpaper.png");
    }

    private static void save(Activity activity, String name) throws IOException {
        // Idling lets pending layout finish so the decor view has a nonzero size, since
        // createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory, and opening it throws an IOException if
        // target/ does not exist. The quality argument has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
