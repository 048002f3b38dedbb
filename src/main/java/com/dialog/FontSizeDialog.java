package com.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.SettingValue;
import com.landanex.lab.R;
import com.utils.PreferencesUtil;

/**
 * 글자 크기 선택 다이얼로그
 */
public class FontSizeDialog extends DialogFragment implements View.OnClickListener {

	private TextView tv_small;
	private TextView tv_normal;
	private TextView tv_large;
	private TextView tv_largest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dilaog_font_size, container);

		tv_small = (TextView) view.findViewById(R.id.tv_font_small);
		tv_normal = (TextView) view.findViewById(R.id.tv_font_normal);
		tv_large = (TextView) view.findViewById(R.id.tv_font_large);
		tv_largest = (TextView) view.findViewById(R.id.tv_font_largest);

		tv_small.setOnClickListener(this);
		tv_normal.setOnClickListener(this);
		tv_large.setOnClickListener(this);
		tv_largest.setOnClickListener(this);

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
		int fontSize = SettingValue.TEXT_SIZE_NORMAL;
		if (tv_small == v) {
			fontSize = SettingValue.TEXT_SIZE_SMALL;
		} else if (tv_large == v) {
			fontSize = SettingValue.TEXT_SIZE_LARGE;
		} else if (tv_largest == v) {
			fontSize = SettingValue.TEXT_SIZE_LARGEST;
		}
		PreferencesUtil.setPrefInt(getContext(), PreferencesUtil.PREF_FONT_SIZE, fontSize);
		dismiss();
	}
}
