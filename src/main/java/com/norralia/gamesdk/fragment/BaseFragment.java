package com.norralia.gamesdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/** A fragment that keeps the Activity it is attached to as mContext. */
public class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until the fragment attaches. Nothing here clears it on detach.
		mContext = activity;
	}
}
