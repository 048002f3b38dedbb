/*
 * Base class for the app's screens. On creation it caches the hosting FragmentManagerActivity and
 * it supplies a no-op click handler for subclasses to override. getColor and getTitle build
 * resource names from a menu number, and getLanguage turns the stored language code into the key
 * used in database queries.
 */
package com.landanex.lab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.utils.PreferencesUtil;
import com.utils.Utils;

/**
 * 프래그먼트의 공통 사항을 포함하는 BaseFragment
 */

public class BaseFragment extends Fragment implements View.OnClickListener {
	
	protected FragmentManagerActivity getActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means these fragments can only be hosted by FragmentManagerActivity. The field
		// is null until this point, so subclasses use it from onCreateView onward.
		getActivity = (FragmentManagerActivity) getActivity();
	}
	
	@Override
	public void onClick(View v) {}
	
	/**
	 * Returns a resource id, not a colour value. For example, menuCode 1 looks up the colour named
	 * color_menu_1.
	 */
	protected int getColor(int menuCode){
		return Utils.getResId(getActivity, "color", "color_menu_" + menuCode);
	}
	
	protected String getTitle(int menuCode){
		return getString(Utils.getResId(getActivity, "string", "text_menu_" + menuCode));
	}
	
	/**
	 * A missing or empty preference falls back to "en". Known codes are mapped, for example
	 * "zh_CN" becomes "man" and "th" becomes "tai". Any other code is returned unchanged.
	 */
	protected String getLanguage(){
		String setLanguage = PreferencesUtil.getPrefString(getActivity, PreferencesUtil.PREF_LANGUAGE);

		if (TextUtils.isEmpty(setLanguage)) {
			setLanguage = "en";
		}else{
			if ("en".equals(setLanguage)) {
				setLanguage = "en";
			} else if ("zh_CN".equals(setLanguage)) {
				setLanguage = "man";
			} else if ("zh_TW".equals(setLanguage)) {
				setLanguage = "kwang";
			} else if ("jp".equals(setLanguage)) {
				setLanguage = "jp";
			} else if ("th".equals(setLanguage)) {
				setLanguage = "tai";
			} else if ("ms".equals(setLanguage)) {
				setLanguage = "mal";
			} else if ("tl".equals(setLanguage)) {
				setLanguage = "pil";
			}
		}
		
		
		return setLanguage;
	}
	
}
