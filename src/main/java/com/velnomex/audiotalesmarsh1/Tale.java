/*
 * Serializable record of one tale: its title, the drawable ids of its pages in order, and its raw
 * audio resource id, so a whole tale can travel as an intent extra.
 */
package com.velnomex.audiotalesmarsh1;

import java.io.Serializable;
import java.util.ArrayList;

public class Tale implements Serializable {

	private String mNameTale;
	private ArrayList<Integer> mListImage= new ArrayList<Integer>();
	private int mAudio;

	public String getmNameTale() {
		return mNameTale;
	}

	public void setmNameTale(String mNameTale) {
		this.mNameTale = mNameTale;
	}

	public ArrayList<Integer> getmListImage() {
		return mListImage;
	}

	/**
	 * Appends rather than replaces, so the order of calls sets the page order.
	 */
	public void setmListImage(int mListImage) {
		this.mListImage.add(mListImage);
	}
	public int getmAudio() {
		return mAudio;
	}

	@Override
	public String toString() {
		return mNameTale;
	}

	public void setmAudio(int mAudio) {
		this.mAudio = mAudio;
	}

}
