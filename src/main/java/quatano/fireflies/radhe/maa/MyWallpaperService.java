/*
 * Live wallpaper service whose engine redraws the fireflies scene on a Handler loop, about every
 * mSpeed ms, while visible. The first draw builds the scene from the canvas size and the quantity
 * and background preferences. Any preference change discards the scene so the next draw rebuilds
 * it. Touches and launcher scroll offsets reach the scene through FireFlies' touch fields and the
 * xoffset used when drawing.
 */
package quatano.fireflies.radhe.maa;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class MyWallpaperService extends WallpaperService {
	
	public static final String SHARED_PREFS_NAME = "myPrefs";
	/**
	 * Held by the service, not the engine, so every engine this service creates shares one scene.
	 */
	FireFlies fireflies;
	public boolean runUp = true;
	public boolean touchEnabled = true;
	/**
	 * Delay in milliseconds between frames.
	 */
	public int mSpeed = 15;
	int background=0,flieNo=20;

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	public void onPause()
	{
		super.onDestroy();
	}

	private class WallpaperEngine extends Engine  implements SharedPreferences.OnSharedPreferenceChangeListener
	{

		private boolean mVisible = false;
		private final Handler mHandler = new Handler();

		private final Runnable mUpdateDisplay = new Runnable() {
			public void run() {
				draw();
			}
		};
		Paint paint=new Paint();
		int width=0,height=0;
		private SharedPreferences mPrefs;
		float xoffset=0;

		WallpaperEngine() {
			
			paint.setAlpha(50);
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Loads flieNo and background before the first draw; fireflies is still null here, so
			// nothing is recycled.
			onSharedPreferenceChanged(mPrefs, null);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		private void InitFireFlie(int cw, int ch)
		{
			fireflies = new FireFlies(new ArrayList<Bitmap>(), flieNo, 10, cw, ch);
			Bitmap B=null;
			// Preference values 0 to 4 choose one of five images; any other number falls back to
			// the first.
			switch (background){
				case 0:B= BitmapFactory.decodeResource(getResources(), R.drawable.image_1);break;
				case 1:B= BitmapFactory.decodeResource(getResources(), R.drawable.image_2);break;
				case 2:B= BitmapFactory.decodeResource(getResources(), R.drawable.image_3);break;
				case 3:B= BitmapFactory.decodeResource(getResources(), R.drawable.image_4);break;
				case 4:B= BitmapFactory.decodeResource(getResources(), R.drawable.image_5);break;
				default:B= BitmapFactory.decodeResource(getResources(), R.drawable.image_1);
			}
			// Scale the background to 90% of the canvas height, keeping its aspect ratio
			float heightPercentage=0.9f;
			width=cw;height=(int)(ch*heightPercentage);
			// Height is 90% of the canvas and width follows the image's aspect ratio, replacing
			// the width set from cw; a 2000x1500 image on a 1080x1920 canvas becomes 2304x1728.
			width=(int)(B.getWidth()*height/(float)B.getHeight());
			fireflies.Background=Bitmap.createScaledBitmap(B,width,height, true);
			B.recycle();
		}

		private void draw() {
			SurfaceHolder holder = getSurfaceHolder(); 
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					// Draw the background and the FireFlies
					if (fireflies==null) {
						InitFireFlie(c.getWidth(), c.getHeight());
					}
					paint.setColor(Color.BLACK);
					paint.setAlpha(255);
					c.drawRect(0, 0, c.getWidth(), c.getHeight(), paint);
					// The whole background is drawn dimmed to alpha 50; DrawNextFrame then redraws
					// it at full strength only around each fly.
					paint.setAlpha(50);
					// xoffset runs from 0 to 1 as the launcher scrolls. With a 2304 px background
					// on a 1080 px canvas, 0.5 gives an offset of -612, panning across the extra
					// width.
					int offset=(int)(xoffset*(fireflies.Background.getWidth()-c.getWidth()))*-1;
					if ((fireflies.Background.getWidth()<=c.getWidth())){
						// A background narrower than the canvas is centred instead of panned.
						offset=(c.getWidth()-fireflies.Background.getWidth())/2;
					}
					c.drawBitmap(fireflies.Background,offset,0,paint);
					fireflies.DrawNextFrame(c,offset);
				}
						
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Reschedule the next redraw
			mHandler.removeCallbacks(mUpdateDisplay);
			if (mVisible) {
				mHandler.postDelayed(mUpdateDisplay, mSpeed);
			}
		}
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			try{xoffset=xOffset;}catch (Exception e){xoffset=0;}
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					fireflies.TouchX=(int)event.getX();fireflies.TouchY=(int)event.getY();break;
				// A TouchY of -2 tells DrawNextFrame to scatter the flies once.
				case MotionEvent.ACTION_UP: fireflies.TouchX=-1;fireflies.TouchY=-2;break;
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				draw();
			} else {
				mHandler.removeCallbacks(mUpdateDisplay);
			}
		}
 
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			draw();
		}
 
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
				flieNo = Integer.valueOf(sharedPreferences.getString("quantity", "20"));
				background = Integer.valueOf(sharedPreferences.getString("background", "0"));
				// Drop the current scene; the next draw rebuilds it
				if (fireflies != null) {
					// Frees the scaled background and drops the scene; draw rebuilds it with the
					// new count and image.
					fireflies.Background.recycle();
					fireflies.Background=null;
					fireflies=null;
				}
		}

	}

}
