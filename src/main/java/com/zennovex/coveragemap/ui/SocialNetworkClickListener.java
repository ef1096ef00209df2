package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zennovex.R;

/**
 * Opens the app's page on the social network picked in the dialog and closes it.
 */
class SocialNetworkClickListener implements View.OnClickListener {
	private final SettingsActivity activity;
	private final Dialog dialog;

	SocialNetworkClickListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean twitter = v.getId() == R.id.social_twitter_prompt;
		activity.logEventWithValue("ConnectWithUs", twitter ? "Twitter" : "Facebook");
		dialog.dismiss();
		String url = activity.getString(twitter ? R.string.social_twitter_url : R.string.social_facebook_url);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
