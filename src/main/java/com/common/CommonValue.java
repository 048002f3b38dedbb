/*
 * Holds app-wide constants: a logging flag, the SQLite file name that DBManager opens, numeric ids
 * for five fragments and ids for 22 menu topics.
 */
package com.common;

public class CommonValue {
	public static final boolean LOG_PRINT = true;
	/**
	 * DBManager passes this name to SQLiteOpenHelper, so every query in the app reads this one
	 * database file.
	 */
	public static final String DB_NAME = "kimkoko.db";
	
	public static final int FRAGMENT_MAIN = 1;
	public static final int FRAGMENT_LIST = 2;
	public static final int FRAGMENT_SEARCH = 3;
	public static final int FRAGMENT_FAVOR = 4;
	public static final int FRAGMENT_SETTING = 10;
	
	/**
	 * Menu ids run without gaps from 1 to 22, and the highest one equals SettingValue.MAX_MENU.
	 */
	public static final int MENU_HOW_TO_ORDER = 1;
	public static final int MENU_LATE_NIGHT_MEAL = 2;
	public static final int MENU_FOOD_DELIVERY = 3;
	public static final int MENU_JUST_LIKE_KOREAN = 4;
	public static final int MENU_KOREAN_FOOD = 5;
	public static final int MENU_NUMBERS_KOREAN_MONEY = 6;
	public static final int MENU_PLACES = 7;
	public static final int MENU_PUBLIC_TRANSIT = 8;
	public static final int MENU_WALKING = 9;
	public static final int MENU_ENERGETIC_NIGHT_CULTURE = 10;
	public static final int MENU_LOVE = 11;  
	public static final int MENU_SHOPPING = 12;
	public static final int MENU_COLORS = 13;
	public static final int MENU_SOUVENIRS = 14;
	public static final int MENU_BASIC = 15;
	public static final int MENU_GREETINGS = 16;
	public static final int MENU_WEATHER = 17;
	public static final int MENU_TIME_DATE = 18;
	public static final int MENU_HOTEL = 19;
	public static final int MENU_BODY = 20;
	public static final int MENU_HEALTH = 21;
	public static final int MENU_EMERGENCY = 22;
	
}
