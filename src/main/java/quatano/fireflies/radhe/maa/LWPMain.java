/*
 * Launcher screen with four buttons: set the wallpaper, rate, more apps and close. A banner loads
 * on create and becomes visible once loaded. An interstitial is requested once in onCreate, and
 * each button shows it, if ready, before doing its action. Unlike Prefs, DisplayInterstitialAdd
 * here requests no replacement ad after showing one.
 */
package quatano.fireflies.radhe.maa;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LWPMain extends Activity {
	Button btnWall,btnRate,btnMore,btnClose;
	 private AdView adView;
	private InterstitialAd interstitial;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        btnWall=findViewById(R.id.btnWall);
        btnRate=findViewById(R.id.btnRate);
        btnMore=findViewById(R.id.btnMore);
        btnClose=findViewById(R.id.btnClose);
        // Tries three ways to open a wallpaper picker, each used only when the one before finds no
        // activity.
        btnWall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisplayInterstitialAdd();
				try{
				 Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                startActivity(intent);
				} catch (ActivityNotFoundException e1) {
                    try {

                        e1.printStackTrace();

                        // A second, device-specific action; if it fails, the exception is rethrown
                        // so the outer catch handles it.
                        try {  
                            Intent intent = new Intent();
                            intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }catch (ActivityNotFoundException ef) {
                    // Last resort: the system live-wallpaper change screen with this package's
                    // MyWallpaperService preselected.
                    ComponentName cn = new ComponentName(getPackageName(), getPackageName() + ".MyWallpaperService");
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
                    startActivity(intent);
                    }
                }
				
			}
		});
        btnRate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisplayInterstitialAdd();
				// Opens the store details page for this app's package id in whatever app handles
				// the view intent.
				final String packageName = getPackageName();
		        Intent myWebLink = new Intent(Intent.ACTION_VIEW);
		        myWebLink.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		        startActivity(myWebLink);
			}
		});
        btnMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				DisplayInterstitialAdd();
				Intent myWebLink = new Intent(Intent.ACTION_VIEW);
		        myWebLink.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
		        startActivity(myWebLink);
			}
		});
        btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisplayInterstitialAdd();
				finish();
			}
		});
      
        adView = findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));
		AdRequest adRequest1= new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);
		
	}
	
	/**
	 * Shows the ad only once it has finished loading, so a tap before then goes straight to the
	 * button's action.
	 */
	private void DisplayInterstitialAdd() {
		if (interstitial.isLoaded()) {
            interstitial.show();
        }
	}
	
}
