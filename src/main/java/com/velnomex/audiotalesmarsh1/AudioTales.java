/*
 * Shows a cover image and requests an interstitial ad when created, then shows the ad as soon as
 * its load completes. Tapping the cover hides and disables it, then puts the tale list fragment
 * into the container unless the container already holds a fragment.
 */
package com.velnomex.audiotalesmarsh1;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AudioTales extends FragmentActivity {

	private ImageView iv;

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_tales);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();

		// Registered before loadAd, so onAdLoaded fires for this request; displayInterstitial
		// still checks isLoaded before showing.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		interstitial.loadAd(adRequest);

		ImageView iv = (ImageView) findViewById(R.id.imageView);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ImageView cover = (ImageView) findViewById(R.id.imageView);
				cover.setVisibility(View.INVISIBLE);
				// Disabling the cover blocks further taps, so this path can add the list at most
				// once.
				cover.setEnabled(false);
				FragmentManager fm = getFragmentManager();
				Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
				if (fragment == null) {
					fragment = new TalesListFragment();
					fm.beginTransaction().add(R.id.fragmentContainer, fragment)
							.commit();
				}
			}
		});
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded())
			interstitial.show();
	}

}
