/*
 * Plays one tale: takes the Tale from the host activity's intent, shows its title, pages its
 * images through a ViewPager and plays its audio with a MediaPlayer under a play/pause button and
 * a seek bar. While playing, a Runnable on a Handler moves the seek bar every second until pause,
 * completion or onDestroy cancels it. onCreateView creates the player before reading its duration,
 * and onDestroy releases it last.
 */
package com.velnomex.audiotalesmarsh1;

import android.app.Fragment;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TaleFragment extends Fragment {

	public static final String EXTRA_MUSIC_ID = "com.velnomex.android.Music";
	public static final String EXTRA_TALE_ID = "com.velnomex.android.tale";
	public static final String AZBUKA_SOUND = "azbuka_sound";

	/**
	 * Read from EXTRA_TALE_ID; the host must supply it, because onCreateView reads the title and
	 * images from it without a null check.
	 */
	private Tale mTale;
	private SeekBar seekBar;
	private TextView mNameTale;
	private ImageView mImageTale;
	private ViewPager viewPager;
	private ArrayList<ImageView> images;
	private ArrayList<Integer> listImage;

	private ImageButton btPlay;
	MediaPlayer mediaPlayer;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so run executes there and
	 * may touch the seek bar.
	 */
	Handler seekHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTale = new Tale();
		// The tale comes whole in the intent, which outlives the process, unlike the static list.
		mTale = (Tale) getActivity().getIntent().getSerializableExtra(TaleFragment.EXTRA_TALE_ID);
		

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tale, parent, false);

		AdView mAdView = (AdView) v.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mNameTale = (TextView) v.findViewById(R.id.nameTale);
		mNameTale.setText(mTale.getmNameTale());

		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		
		// ImagePagerAdapter reads this field for its count and pages, so it must be set before
		// setAdapter.
		listImage = mTale.getmListImage();

		ImagePagerAdapter imageAdapter = new ImagePagerAdapter(v.getContext());
		viewPager.setAdapter(imageAdapter);
		viewPager.setCurrentItem(0);
		initMediaPlayer(mTale.getmAudio());
		seekBar = (SeekBar) v.findViewById(R.id.seekBar);
		// Progress and seekTo both use milliseconds: a 180-second track gives a max of 180000, so
		// a thumb at the middle means progress 90000 and seekTo(90000).
		seekBar.setMax(mediaPlayer.getDuration());
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on every touch event before the SeekBar handles it; returning false lets
				// the bar still move, so each seek uses the progress left by the previous touch
				// event of the drag.
				seekChange(v);
				return false;
			}
		});

		btPlay = (ImageButton) v.findViewById(R.id.btPlay);
		btPlay.setImageResource(R.drawable.play);
		
	
		btPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing removes the pending run so the bar stops; starting posts a new chain
				// through seekUpdation. Each pause cancels the chain before the next start, so
				// only one chain runs at a time.
				if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
							btPlay.setImageResource(R.drawable.play);
							seekHandler.removeCallbacks(run);
						} else {
							mediaPlayer.start();
							btPlay.setImageResource(R.drawable.pause);
							seekUpdation();
						}
			}
		});

		return v;
	}

	Runnable run = new Runnable() {
		@Override
		public void run() {
			seekUpdation();
		}
	};

	// Moves the seek bar to the current playback position and reschedules itself every second
	public void seekUpdation() {
		seekBar.setProgress(mediaPlayer.getCurrentPosition());
		seekHandler.postDelayed(run, 1000);
	}

	public void seekChange(View v){
		SeekBar sb = (SeekBar)v;
		mediaPlayer.seekTo(sb.getProgress());
	}
	
	private void initMediaPlayer(int i) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.release();
		// create returns a prepared player for the raw resource, so getDuration works at once; it
		// returns null if the resource cannot be played.
		mediaPlayer = MediaPlayer.create(getActivity(), i);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				btPlay.setImageResource(R.drawable.play);
				mediaPlayer.seekTo(0);
				seekBar.setProgress(0);
				seekHandler.removeCallbacksAndMessages(null);
			}
		});

	}

	@Override
	public void onDestroy() {
		// Updates are cancelled before release so no queued run calls getCurrentPosition on a
		// released player.
		mediaPlayer.pause();	
		seekHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		mediaPlayer.release();
		

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	public class ImagePagerAdapter extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;

		public ImagePagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return listImage.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity with the view that instantiateItem returned; the cast
			// requires the root of pager_item to be a LinearLayout.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = mLayoutInflater.inflate(R.layout.pager_item,
					container, false);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.imageView);
			imageView.setImageResource(listImage.get(position));
			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}

	}

}
