package com.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landanex.lab.R;
import com.utils.Utils;

/**
 * 의견 보내기 다이얼로그: a mail with the item's text as its subject, or the store page to rate.
 */
public class FeedBackDialog extends ListDialog {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflateItems(inflater, container, R.layout.dilaog_feedback, R.id.tv_make,
				R.id.tv_report, R.id.tv_rate);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_rate) {
			Utils.intentMarket(getActivity(), getActivity().getPackageName());
		} else {
			// No address is given: the mail app asks for one.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, ((TextView) v).getText().toString());
			startActivity(intent);
		}
		dismiss();
	}
}
