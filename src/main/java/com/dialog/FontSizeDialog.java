/*
 * Offers four font sizes and saves the tapped one under PREF_FONT_SIZE before closing;
 * inflateItems in ListDialog makes this dialog the click listener of all four items.
 */
package com.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.SettingValue;
import com.landanex.lab.R;
import com.utils.PreferencesUtil;

/**
 * 글자 크기 선택 다이얼로그
 */
public class FontSizeDialog extends ListDialog {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflateItems(inflater, container, R.layout.dilaog_font_size, R.id.tv_font_small,
				R.id.tv_font_normal, R.id.tv_font_large, R.id.tv_font_largest);
	}

	@Override
	public void onClick(View v) {
		// Starts at the normal size, so tv_font_normal, which no branch checks, and any other id
		// save TEXT_SIZE_NORMAL.
		int fontSize = SettingValue.TEXT_SIZE_NORMAL;
		if (v.getId() == R.id.tv_font_small) {
			fontSize = SettingValue.TEXT_SIZE_SMALL;
		} else if (v.getId() == R.id.tv_font_large) {
			fontSize = SettingValue.TEXT_SIZE_LARGE;
		} else if (v.getId() == R.id.tv_font_largest) {
			fontSize = SettingValue.TEXT_SIZE_LARGEST;
		}
		PreferencesUtil.setPrefInt(getContext(), PreferencesUtil.PREF_FONT_SIZE, fontSize);
		dismiss();
	}
}
