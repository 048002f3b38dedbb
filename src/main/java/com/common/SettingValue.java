/*
 * Holds setting constants: a default speech rate and its maximum, the menu count, four text-size
 * levels, seven numeric language choices and seven locale-style language strings.
 */
package com.common;

public class SettingValue {
	public static final float DEFAULT_SPEECH_RATE = 0.2f;
	
	public static final int MAX_MENU = 22;
	public static final int MAX_SPEECH_RATE = 10;

	/**
	 * The adapters turn these four stored levels into font scale factors 0.8, 1.0, 1.2 and 1.4;
	 * any other stored value leaves the scale at 1.0.
	 */
	public static final int TEXT_SIZE_SMALL = 1;
	public static final int TEXT_SIZE_NORMAL = 2;
	public static final int TEXT_SIZE_LARGE = 3;
	public static final int TEXT_SIZE_LARGEST = 4;
	
	public static final int SETTING_LANG_ENG = 1;
	public static final int SETTING_LANG_CH_MAN = 2;
	public static final int SETTING_LANG_CH_KWANG = 3;
	public static final int SETTING_LANG_JP = 4;
	public static final int SETTING_LANG_TAI = 5;
	public static final int SETTING_LANG_MAL = 6;	//Malaysia
	public static final int SETTING_LANG_PIL = 7;	//Philippine
	
	public static final String LANG_TEXT_EN = "en";
	public static final String LANG_TEXT_ZH_RCN = "zh_CN";	//china
	public static final String LANG_TEXT_ZH_RTW = "zh_TW";	//taiwan
	public static final String LANG_TEXT_JP = "jp";
	public static final String LANG_TEXT_TH = "th";
	public static final String LANG_TEXT_MS = "ms";
	public static final String LANG_TEXT_TL = "tl";	//Tagalog
}
