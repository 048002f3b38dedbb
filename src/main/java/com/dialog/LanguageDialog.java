/*
 * Shows a dialog for choosing one of seven display languages. Each language row is a TextView. A
 * click on a row applies the matching Locale to the resources, stores the same code under
 * PreferencesUtil.PREF_LANGUAGE and closes the dialog. onCreateView removes the title and
 * background and registers this dialog as the listener for every row, and onResume sizes the
 * window. The stored codes are the strings that FragmentManagerActivity.onCreate reapplies at
 * start-up and that BaseFragment.getLanguage turns into content keys.
 */
package com.dialog;

import android.content.res.Configuration;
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

import com.landanex.lab.R;
import com.utils.PreferencesUtil;

import java.util.Locale;

/**
 * 다국어 선택 다이얼로그
 */
public class LanguageDialog extends DialogFragment implements View.OnClickListener {

	private TextView tv_en;
	private TextView tv_man;
	private TextView tv_kwang;
	private TextView tv_jp;
	private TextView tv_tai;
	private TextView tv_mal;
	private TextView tv_pil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature has to be requested before the dialog content exists, so this runs
		// before inflation. The transparent background lets only the layout's own drawing show.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dilaog_language, container);

		tv_en = (TextView) view.findViewById(R.id.tv_en);
		tv_man = (TextView) view.findViewById(R.id.tv_man);
		tv_kwang = (TextView) view.findViewById(R.id.tv_kwang);
		tv_jp = (TextView) view.findViewById(R.id.tv_jp);
		tv_tai = (TextView) view.findViewById(R.id.tv_tai);
		tv_mal = (TextView) view.findViewById(R.id.tv_mal);
		tv_pil = (TextView) view.findViewById(R.id.tv_pil);

		tv_en.setOnClickListener(this);
		tv_man.setOnClickListener(this);
		tv_kwang.setOnClickListener(this);
		tv_jp.setOnClickListener(this);
		tv_tai.setOnClickListener(this);
		tv_mal.setOnClickListener(this);
		tv_pil.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		// The width is 80 percent of the screen width, so a 1080-pixel-wide display gives a dialog
		// 864 pixels wide, and the height follows the content.
		params.width = (int) (dm.widthPixels * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getDialog().getWindow().setAttributes(params);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by reference. Each branch passes setLanguage and the preference the
		// same string, so the code read back at the next start produces the same Locale.
		if (tv_en == v) {
			setLanguage("en");
			PreferencesUtil.setPrefString(this.getContext(), PreferencesUtil.PREF_LANGUAGE,
					"en");
		} else if (tv_man == v) {
			setLanguage("zh_CN");
			PreferencesUtil.setPrefString(this.getContext(), PreferencesUtil.PREF_LANGUAGE,
					"zh_CN");
		} else if (tv_kwang == v) {
			setLanguage("zh_TW");
			PreferencesUtil.setPrefString(this.getContext(), PreferencesUtil.PREF_LANGUAGE,
					"zh_TW");
		} else if (tv_jp == v) {
			setLanguage("jp");
			PreferencesUtil.setPrefString(this.getContext(), PreferencesUtil.PREF_LANGUAGE,
					"jp");
		} else if (tv_tai == v) {
			setLanguage("th");
			PreferencesUtil.setPrefString(this.getContext(), PreferencesUtil.PREF_LANGUAGE,
					"th");
		} else if (tv_mal == v) {
			setLanguage("ms");
			PreferencesUtil.setPrefString(this.getContext(), PreferencesUtil.PREF_LANGUAGE,
					"ms");
		} else if (tv_pil == v) {
			setLanguage("tl");
			PreferencesUtil.setPrefString(this.getContext(), PreferencesUtil.PREF_LANGUAGE,
					"tl");
		}
		// This runs after whichever branch matched, so a selection always closes the dialog.
		dismiss();
	}

	/**
	 * Converts a stored code to a Locale. The two Chinese codes use the predefined constants that
	 * carry a region, and every other code becomes a language-only Locale, so "th" becomes new
	 * Locale("th"). The Locale is written into a fresh Configuration and applied to this
	 * fragment's Resources. Text that is already on screen keeps its old strings until it is
	 * inflated again.
	 */
	private void setLanguage(String languageCode) {
		Locale mLocale;
		if (languageCode.equals("zh_CN")) {
			mLocale = Locale.SIMPLIFIED_CHINESE;
		} else if (languageCode.equals("zh_TW")) {
			mLocale = Locale.TRADITIONAL_CHINESE;
		} else {
			mLocale = new Locale(languageCode);
		}
		Configuration config = new Configuration();
		config.locale = mLocale;
		getResources().updateConfiguration(config, null);
	}
}
