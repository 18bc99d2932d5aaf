/*
 * Hosts a TaleFragment in the same layout the start screen uses. It adds the fragment only when
 * the container is empty, so after recreation the fragment manager's restored fragment is kept and
 * no second one is added.
 */
package com.velnomex.audiotalesmarsh1;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class TaleConteiner extends FragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_tales);
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
		if (fragment == null) {
			fragment = new TaleFragment();
			fm.beginTransaction().add(R.id.fragmentContainer, fragment)
					.commit();
		}

	}



}
