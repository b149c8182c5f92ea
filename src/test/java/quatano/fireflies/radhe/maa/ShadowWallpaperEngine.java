package quatano.fireflies.radhe.maa;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's display, on the test class path only. Robolectric gives a wallpaper
 * engine no surface it can lock, so this shadow of WallpaperService.Engine hands the engine a
 * SurfaceHolder that draws into a Bitmap, the size of the display until setFixedSize changes it.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
    private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder();

    @Implementation
    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    /** The display's surface: the last posted frame stays in bitmap; frames counts the posts. */
    public static class BitmapSurfaceHolder implements SurfaceHolder {
        public Bitmap bitmap;
        public int frames;

        BitmapSurfaceHolder() {
            setFixedSize(Resources.getSystem().getDisplayMetrics().widthPixels,
                    Resources.getSystem().getDisplayMetrics().heightPixels);
        }

        @Override
        public void setFixedSize(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public Surface getSurface() {
            return null;
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}
