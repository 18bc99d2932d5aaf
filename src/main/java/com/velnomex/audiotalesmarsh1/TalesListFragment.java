/*
 * Builds a fixed catalog of ten tales each time it is created, lists them by title, and opens the
 * tale screen with the tapped tale attached to the intent. Each instance also loads its own
 * interstitial ad. A static counter shared by all instances decides when the ad is shown: a
 * finished load marks it ready, and the next onResume shows it. After that, loads no longer mark
 * it ready while the process lives.
 */
package com.velnomex.audiotalesmarsh1;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class TalesListFragment extends ListFragment {
	
	/**
	 * Static, and shared through getTales. It is rebuilt on every onCreate. The tale at a row's
	 * position is the one passed as EXTRA_TALE_ID.
	 */
	private static ArrayList<Tale> mTales;
	/**
	 * Created anew in each onCreate, while countReklama is shared by all instances, so the counter
	 * may reflect a load by an earlier instance's ad.
	 */
	private InterstitialAd interstitial;
	
	// 10: interstitial loaded and waiting to be shown, 20: already shown
	private static int countReklama = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActivity().setTitle(R.string.Tales);
		// A reference that getTales handed out earlier still points at the previous list after
		// this swap. Until the first onCreate, getTales returns null.
		mTales = new ArrayList<Tale>();
		
		// Pages are added in the order they appear, so bag01 becomes pager page 0 and this tale
		// gets nine pages. The same pattern holds for every tale below, each paired with one raw
		// audio track.
		Tale mTale = new Tale();
		mTale.setmNameTale("Багаж");
		mTale.setmListImage(R.drawable.bag01);
		mTale.setmListImage(R.drawable.bag02);
		mTale.setmListImage(R.drawable.bag03);
		mTale.setmListImage(R.drawable.bag04);
		mTale.setmListImage(R.drawable.bag05);
		mTale.setmListImage(R.drawable.bag06);
		mTale.setmListImage(R.drawable.bag07);
		mTale.setmListImage(R.drawable.bag08);
		mTale.setmListImage(R.drawable.bag09);
		mTale.setmAudio(R.raw.a1);
		// The order of add calls is the row order on screen, so this tale is row 0.
		mTales.add(mTale);
		
		Tale mTale1 = new Tale();
		mTale1.setmNameTale("Воробей");
		mTale1.setmListImage(R.drawable.vor01);
		mTale1.setmListImage(R.drawable.vor02);
		mTale1.setmListImage(R.drawable.vor03);
		mTale1.setmListImage(R.drawable.vor04);
		mTale1.setmListImage(R.drawable.vor05);
		mTale1.setmListImage(R.drawable.vor06);
		mTale1.setmListImage(R.drawable.vor07);
		mTale1.setmListImage(R.drawable.vor08);
		mTale1.setmListImage(R.drawable.vor09);
		mTale1.setmListImage(R.drawable.vor10);
		mTale1.setmAudio(R.raw.a2);
		mTales.add(mTale1);
		
		
		Tale mTale2 = new Tale();
		mTale2.setmNameTale("Теремок");
		mTale2.setmListImage(R.drawable.tr01);
		mTale2.setmListImage(R.drawable.tr02);
		mTale2.setmListImage(R.drawable.tr03);
		mTale2.setmListImage(R.drawable.tr04);
		mTale2.setmListImage(R.drawable.tr05);
		mTale2.setmListImage(R.drawable.tr06);
		mTale2.setmAudio(R.raw.a3);
		mTales.add(mTale2);
		
		Tale mTale3 = new Tale();
		mTale3.setmNameTale("Мистер Твистер");
		mTale3.setmListImage(R.drawable.mis01);
		mTale3.setmListImage(R.drawable.mis02);
		mTale3.setmListImage(R.drawable.mis03);
		mTale3.setmListImage(R.drawable.mis04);
		mTale3.setmListImage(R.drawable.mis05);
		mTale3.setmListImage(R.drawable.mis06);
		mTale3.setmListImage(R.drawable.mis07);
		mTale3.setmListImage(R.drawable.mis08);
		mTale3.setmListImage(R.drawable.mis09);
		mTale3.setmListImage(R.drawable.mis10);
		mTale3.setmListImage(R.drawable.mis11);
		mTale3.setmListImage(R.drawable.mis12);
		mTale3.setmAudio(R.raw.a4);
		mTales.add(mTale3);
		
		Tale mTale4 = new Tale();
		mTale4.setmNameTale("Неизвестный герой");
		mTale4.setmListImage(R.drawable.neiz01);
		mTale4.setmListImage(R.drawable.neiz02);
		mTale4.setmListImage(R.drawable.neiz03);
		mTale4.setmListImage(R.drawable.neiz04);
		mTale4.setmListImage(R.drawable.neiz05);
		mTale4.setmListImage(R.drawable.neiz06);
		mTale4.setmListImage(R.drawable.neiz07);
		mTale4.setmListImage(R.drawable.neiz08);
		mTale4.setmListImage(R.drawable.neiz09);
		mTale4.setmAudio(R.raw.a5);
		mTales.add(mTale4);
		
		Tale mTale5 = new Tale();
		mTale5.setmNameTale("Почта");
		mTale5.setmListImage(R.drawable.po401);
		mTale5.setmListImage(R.drawable.po402);
		mTale5.setmListImage(R.drawable.po403);
		mTale5.setmListImage(R.drawable.po404);
		mTale5.setmListImage(R.drawable.po405);
		mTale5.setmListImage(R.drawable.po406);
		mTale5.setmListImage(R.drawable.po407);
		mTale5.setmListImage(R.drawable.po408);
		mTale5.setmListImage(R.drawable.po409);
		mTale5.setmListImage(R.drawable.po410);
		mTale5.setmListImage(R.drawable.po411);
		mTale5.setmListImage(R.drawable.po412);
		mTale5.setmListImage(R.drawable.po413);
		mTale5.setmAudio(R.raw.a6);
		mTales.add(mTale5);
		
		Tale mTale6 = new Tale();
		mTale6.setmNameTale("Рассеянный");
		mTale6.setmListImage(R.drawable.ras01);
		mTale6.setmListImage(R.drawable.ras02);
		mTale6.setmListImage(R.drawable.ras03);
		mTale6.setmListImage(R.drawable.ras04);
		mTale6.setmListImage(R.drawable.ras05);
		mTale6.setmListImage(R.drawable.ras06);
		mTale6.setmListImage(R.drawable.ras07);
		mTale6.setmListImage(R.drawable.ras08);
		mTale6.setmListImage(R.drawable.ras09);
		mTale6.setmListImage(R.drawable.ras10);
		mTale6.setmListImage(R.drawable.ras11);
		mTale6.setmListImage(R.drawable.ras12);
		mTale6.setmListImage(R.drawable.ras13);
		mTale6.setmListImage(R.drawable.ras14);
		mTale6.setmListImage(R.drawable.ras15);
		mTale6.setmAudio(R.raw.a7);
		mTales.add(mTale6);
		
		Tale mTale7 = new Tale();
		mTale7.setmNameTale("Тихая сказка");
		mTale7.setmListImage(R.drawable.tih01);
		mTale7.setmListImage(R.drawable.tih02);
		mTale7.setmListImage(R.drawable.tih03);
		mTale7.setmListImage(R.drawable.tih04);
		mTale7.setmListImage(R.drawable.tih05);
		mTale7.setmListImage(R.drawable.tih06);
		mTale7.setmListImage(R.drawable.tih07);
		mTale7.setmListImage(R.drawable.tih08);
		mTale7.setmListImage(R.drawable.tih09);
		mTale7.setmListImage(R.drawable.tih10);
		mTale7.setmListImage(R.drawable.tih11);
		mTale7.setmListImage(R.drawable.tih13);		
		mTale7.setmAudio(R.raw.a8);
		mTales.add(mTale7);
		
		Tale mTale8 = new Tale();
		mTale8.setmNameTale("Усатый полосатый");
		mTale8.setmListImage(R.drawable.us02);
		mTale8.setmListImage(R.drawable.us03);
		mTale8.setmListImage(R.drawable.us04);
		mTale8.setmListImage(R.drawable.us05);
		mTale8.setmListImage(R.drawable.us06);
		mTale8.setmListImage(R.drawable.us07);
		mTale8.setmListImage(R.drawable.us08);
		mTale8.setmListImage(R.drawable.us09);
		mTale8.setmListImage(R.drawable.us10);
		mTale8.setmListImage(R.drawable.us11);
		mTale8.setmListImage(R.drawable.us12);
		mTale8.setmListImage(R.drawable.us13);
		mTale8.setmListImage(R.drawable.us14);
		mTale8.setmListImage(R.drawable.us15);
		mTale8.setmListImage(R.drawable.us16);
		mTale8.setmListImage(R.drawable.us17);		
		mTale8.setmAudio(R.raw.a9);
		mTales.add(mTale8);
		
		Tale mTale9 = new Tale();
		mTale9.setmNameTale("Умный мышонок");
		mTale9.setmListImage(R.drawable.ms01);
		mTale9.setmListImage(R.drawable.ms02);
		mTale9.setmListImage(R.drawable.ms03);
		mTale9.setmListImage(R.drawable.ms04);
		mTale9.setmListImage(R.drawable.ms05);
		mTale9.setmListImage(R.drawable.ms06);
		mTale9.setmListImage(R.drawable.ms07);
		mTale9.setmListImage(R.drawable.ms08);
		mTale9.setmListImage(R.drawable.ms09);
		mTale9.setmListImage(R.drawable.ms10);
		mTale9.setmListImage(R.drawable.ms11);
		mTale9.setmListImage(R.drawable.ms12);		
		mTale9.setmAudio(R.raw.a10);
		mTales.add(mTale9);
		
		// ArrayAdapter labels each row with toString, which returns the tale's title, and it wraps
		// mTales itself rather than a copy.
		ArrayAdapter<Tale> adapter = new ArrayAdapter<Tale>(getActivity(),
				android.R.layout.simple_expandable_list_item_1, mTales);
		setListAdapter(adapter);
		
		
	      interstitial = new InterstitialAd(getActivity());
	      interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	      
	      AdRequest adRequest = new AdRequest.Builder().build();
	      
	      // loadAd returns before the ad arrives; readiness is signalled later through onAdLoaded,
	      // registered just below.
	      interstitial.loadAd(adRequest);
	      

	      interstitial.setAdListener(new AdListener() {
	          @Override
	          public void onAdLoaded() {
	        	  // Once the ad has been shown (20), later loads, such as one by a recreated
	        	  // fragment, leave the counter alone.
	        	  if (countReklama != 20 ) {
		          countReklama = 10;
	        	  }
	          }
	        });
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		// Example: the load finishes while the list is visible, so the counter becomes 10 but
		// nothing shows yet. The user opens a tale and comes back, and onResume then sees 10,
		// shows the ad and sets 20. If the load finishes before the first onResume, the ad shows
		// on first display instead.
		if (countReklama == 10){
			displayInterstitial();
			// Set even when isLoaded is false, so a single check ends all further show attempts in
			// this process.
			countReklama = 20;
		}
	}
	
	
	 public void displayInterstitial() {
		 // Guards show when this instance's ad has not loaded, which can happen when the counter
		 // was set by another instance's ad.
		 if (interstitial.isLoaded()) {
		 interstitial.show();
	 }
	 }
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The cast holds because the adapter holds only Tale objects.
		Tale item = (Tale) getListAdapter().getItem(position);
			Intent i = new Intent(getActivity(),
		 TaleConteiner.class);
		 // Passes the tale itself, so the tale screen needs no list when it is recreated.
		 i.putExtra(TaleFragment.EXTRA_TALE_ID, item);
		 startActivity(i);
	}

	/**
	 * Returns the static list itself, so callers see, and can change, the catalog that the current
	 * list shows.
	 */
	public static ArrayList<Tale> getTales(){
		return mTales;
	}
}
