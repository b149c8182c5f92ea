/*
 * Settings screen for the wallpaper. It stores preferences in the same named file as
 * MyWallpaperService, so the engine's own listener sees each change and rebuilds the scene. Every
 * change made here also shows the interstitial if one is loaded.
 */
package quatano.fireflies.radhe.maa;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Prefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public ListPreference lp;

	 public AdView adView; 
	 private InterstitialAd interstitial;
	 
   @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    interstitial = new InterstitialAd(this);
	interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));
	AdRequest adRequest1= new AdRequest.Builder().build();
 
	// Begin loading your interstitial.
	interstitial.loadAd(adRequest1);
	
	// Must come before addPreferencesFromResource so the preferences use the shared file rather
	// than the default one.
	getPreferenceManager().setSharedPreferencesName(MyWallpaperService.SHARED_PREFS_NAME);
	addPreferencesFromResource(R.xml.prefs);
	 this.findViewById(android.R.id.list).setBackgroundColor(Color.BLACK);
	getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	
}
   
  private void DisplayInterstitialAdd() {
		if (interstitial.isLoaded()) {
			interstitial.show();
             // Requests the next ad right after showing one, so later changes can show another.
             AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
            
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		DisplayInterstitialAdd();
	}
}
