package com.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landanex.lab.R;
import com.utils.Utils;

/**
 * 의견 보내기 다이얼로그: a mail with the item's text as its subject, or the store page to rate.
 */
public class FeedBackDialog extends DialogFragment implements View.OnClickListener {

	private TextView tv_make;
	private TextView tv_report;
	private TextView tv_rate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dilaog_feedback, container);

		tv_make = (TextView) view.findViewById(R.id.tv_make);
		tv_report = (TextView) view.findViewById(R.id.tv_report);
		tv_rate = (TextView) view.findViewById(R.id.tv_rate);

		tv_make.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		tv_rate.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (tv_rate == v) {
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
