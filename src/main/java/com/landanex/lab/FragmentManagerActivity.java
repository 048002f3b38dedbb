/*
 * Hosts every screen of the app. It applies the saved language before inflating its layout, wires
 * four top-bar buttons and swaps BaseFragment screens into the ll_fragment container.
 * replaceFragment is the path by which screens change: it maps a CommonValue index to a new
 * fragment and commits a replace onto the back stack. The buttons use getVisibleFragment so that a
 * second copy of the screen already shown is not stacked. Fragments call setTopMenu,
 * setDefaultTopMenu and setTitleBackgroundColor to restyle the shared title bar. Destroying the
 * activity shuts down TTS and then ends the process.
 */
package com.landanex.lab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.CommonValue;
import com.utils.LocaleHelper;
import com.utils.PreferencesUtil;
import com.utils.TTSManager;
import com.utils.Utils;

import java.util.Locale;

/**
 * 프래그먼트들을 관리해주는 액티비티
 */
public class FragmentManagerActivity extends FragmentActivity implements View.OnClickListener {
	
	private ImageView iv_Logo;
	private ImageButton ibtn_Search;
	private ImageButton ibtn_Bookmark;
	private ImageButton ibtn_Google;
	private ImageButton ibtn_Setting;
	
	private int currentFragment;
	private FragmentTransaction transaction;
	
	public int currentMenu;
	
	private LinearLayout rl_Title;
	
	/**
	 * Uses the same mapping as LanguageDialog.setLanguage, so a code chosen there yields the same
	 * Locale here at start-up.
	 */
	private void setLanguage(String languageCode) {
		
		Locale mLocale = null;
		if(languageCode.equals("zh_CN")){
			mLocale = Locale.SIMPLIFIED_CHINESE;
		}else if(languageCode.equals("zh_TW")){
			mLocale = Locale.TRADITIONAL_CHINESE;
		}else{
			mLocale = new Locale(languageCode);
		}
	    Configuration config = new Configuration();
	    config.locale = mLocale;
	    getResources().updateConfiguration(config, null);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String setLanguage = PreferencesUtil.getPrefString(getApplicationContext(), PreferencesUtil.PREF_LANGUAGE);

		// Only the seven known codes are applied. An empty or unrecognised stored value leaves the
		// resource configuration untouched.
		if (!TextUtils.isEmpty(setLanguage)) {
			if ("en".equals(setLanguage)) {
				setLanguage("en");
			} else if ("zh_CN".equals(setLanguage)) {
				setLanguage("zh_CN");
			} else if ("zh_TW".equals(setLanguage)) {
				setLanguage("zh_TW");
			} else if ("jp".equals(setLanguage)) {
				setLanguage("jp");
			} else if ("th".equals(setLanguage)) {
				setLanguage("th");
			} else if ("ms".equals(setLanguage)) {
				setLanguage("ms");
			} else if ("tl".equals(setLanguage)) {
				setLanguage("tl");
			}
		}
		// The language is applied before inflation so that the layout's strings resolve in the
		// chosen locale.
		setContentView(R.layout.activity_fragment_manager);
		
		rl_Title = (LinearLayout)findViewById(R.id.rl_title);
		
		iv_Logo = (ImageView)findViewById(R.id.iv_logo);
		
		ibtn_Search = (ImageButton)findViewById(R.id.btn_navi_search);
		ibtn_Bookmark = (ImageButton)findViewById(R.id.btn_navi_bookmark);
		ibtn_Google = (ImageButton)findViewById(R.id.btn_navi_google);
		ibtn_Setting = (ImageButton)findViewById(R.id.btn_navi_setting);
		
		ibtn_Search.setOnClickListener(this);
		ibtn_Bookmark.setOnClickListener(this);
		ibtn_Google.setOnClickListener(this);
		ibtn_Setting.setOnClickListener(this);
		
		replaceFragment(CommonValue.FRAGMENT_MAIN);
		
	}
	

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleHelper.onAttach(base));
	}
	
	/**
	 * Takes a colour resource id. Below API 21 only the title bar changes. On API 21 and 22, white
	 * gets a black status bar because the light-status-bar flag needs API 23. From API 23, white
	 * sets that flag for dark icons, and any other colour passes 0, which clears all system UI
	 * flags.
	 */
	@SuppressLint("NewApi")
	public void setTitleBackgroundColor(int colorId){
		rl_Title.setBackgroundResource(colorId);
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if(colorId == android.R.color.white && Build.VERSION.SDK_INT < 23){
				window.setStatusBarColor(getResources().getColor(android.R.color.black));
			}else{
				if(colorId == android.R.color.white){
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}else{
					getWindow().getDecorView().setSystemUiVisibility(0);
				}
				window.setStatusBarColor(getResources().getColor(colorId));
			}
		}
	}
	
	/**
	 * White icons with the logo hidden suit coloured title bars. setDefaultTopMenu restores the
	 * normal icons and shows the logo.
	 */
	public void setTopMenu(){
		ibtn_Search.setImageResource(R.drawable.ic_navi_search_white);
		ibtn_Bookmark.setImageResource(R.drawable.ic_navi_favor_white);
		ibtn_Google.setImageResource(R.drawable.ic_navi_google_white);
		ibtn_Setting.setImageResource(R.drawable.ic_navi_setting_white);
		iv_Logo.setVisibility(View.INVISIBLE);
	}
	public void setDefaultTopMenu(){
		ibtn_Search.setImageResource(R.drawable.btn_navi_search);
		ibtn_Bookmark.setImageResource(R.drawable.btn_navi_favo);
		ibtn_Google.setImageResource(R.drawable.btn_navi_google);
		ibtn_Setting.setImageResource(R.drawable.btn_navi_setting);
		iv_Logo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * idx 에 따른 프래그먼트로 교체하는 함수
	 * 
	 * @param fragmentIdx
	 */
	public void replaceFragment(int fragmentIdx){
		// fragmentIdx must be one of the five indices that getFragment handles, because any other
		// value gives a null fragment.
		currentFragment = fragmentIdx;
		BaseFragment newFragment = getFragment(currentFragment);
		transaction = getSupportFragmentManager().beginTransaction();
		
		// The main screen appears without animation, and every other screen slides in from the
		// right.
		if (CommonValue.FRAGMENT_MAIN != fragmentIdx) 
			transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
		
		transaction.replace(R.id.ll_fragment, newFragment);
		// Every replace pushes a back-stack entry, so back returns to the previous screen.
		transaction.addToBackStack(null);
		// This allows the commit even after the activity state has been saved, in which case the
		// change can be lost when the state is restored.
		transaction.commitAllowingStateLoss();
	}
	
	private BaseFragment getFragment(int fragmentIdx){
		BaseFragment newFragment = null;
		
		switch (fragmentIdx) {
		case CommonValue.FRAGMENT_MAIN:
			newFragment = new MainFragment();
			break;
		case CommonValue.FRAGMENT_LIST:
			newFragment = new ListFragment();
			break;
		case CommonValue.FRAGMENT_SEARCH:
			newFragment = new SearchFragment();
			break;
		case CommonValue.FRAGMENT_FAVOR:
			newFragment = new FavorFragment();
			break;
		case CommonValue.FRAGMENT_SETTING:
			newFragment = new SettingFragment();
			break;
		default:
			break;
		}
		
		return newFragment;
	}
	
	@Override
	public void onClick(View v) {
		// Search, bookmark and settings do nothing when their screen is already visible. A null
		// visible fragment fails instanceof, so the replace still happens.
		if (ibtn_Search == v) {
			BaseFragment currentFragment = getVisibleFragment();
			if (!(currentFragment instanceof SearchFragment))
				replaceFragment(CommonValue.FRAGMENT_SEARCH);
		} else if (ibtn_Bookmark == v) {
			BaseFragment currentFragment = getVisibleFragment();
			if (!(currentFragment instanceof FavorFragment))
				replaceFragment(CommonValue.FRAGMENT_FAVOR);
		} else if(ibtn_Google == v){
			Utils.intentMarket(this, "com.landanex.letter");
		} else if(ibtn_Setting == v){
			BaseFragment currentFragment = getVisibleFragment();
			if (!(currentFragment instanceof SettingFragment))
				replaceFragment(CommonValue.FRAGMENT_SETTING);
		}
	}
	
	@Override
	public void onBackPressed() {
		BaseFragment currentFragment = getVisibleFragment();
		// On the main screen, back finishes the activity. Popping would undo the
		// replaceFragment(FRAGMENT_MAIN) entry and leave the container empty.
		if(currentFragment instanceof MainFragment){
			finish();
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * 현재 보여지고 있는 프래그먼트를 가져오는 함수
	 * 
	 * @return 보이는 프래그먼트, 없으면 null
	 */
	private BaseFragment getVisibleFragment(){
		// The fragment list can hold null slots, hence the check. The first visible fragment wins,
		// and the cast assumes that every hosted fragment is a BaseFragment.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible())
				return (BaseFragment) fragment;
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// Killing the process ends every component of the app, so TTS is released before that.
		TTSManager.getInstance(this).destroyTTS();
		
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		super.onDestroy();
	}
	
	/**
	 * Returns the transaction from the latest replaceFragment call. Because onCreate always calls
	 * replaceFragment, the value is set from then on.
	 */
	public FragmentTransaction getTransaction(){
		return transaction;
	}
	
}
