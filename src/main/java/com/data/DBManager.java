/*
 * Wraps one SQLite database file as a process-wide singleton and runs the app's queries on it.
 * Callers pass table names and a language column name, which become identifiers in the queries.
 * The phrase readers build LanguageData items that remember their source table, so updateBookmark
 * writes the y/n flag back to the table the row came from. A separate search_history table stores
 * search keywords and supports insert, listing and delete.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.CommonValue;

import java.util.ArrayList;

public class DBManager extends SQLiteOpenHelper{

	private static final int DB_VERSION = 1;			//db버전 (새로운 table생성 or drop시 1을 올리는 버릇 들이자);
	/**
	 * The single shared instance. The first getInstance call creates it with that caller's
	 * context, and later calls return the same object.
	 */
	private static DBManager sqLiteHelper = null;		//db 객체 생성
	/**
	 * Opened once in the constructor and used by every query method.
	 */
	private SQLiteDatabase db;						//sql 실행 객체
	
	//검색 기록 테이블
	public static final String TABLE_SEARCH_HISTORY = "search_history";
	
	public static final String IDX = "idx";
	public static final String KEYWORD = "keyword";
	public static final String KOREAN = "korean";
	public static final String PRONOUNCE = "pronounce";
	public static final String BOOKMARK = "bookmark";
	public static final String EN = "en";
	
	
	public static DBManager getInstance(Context context){
		if(null == sqLiteHelper){
			sqLiteHelper = new DBManager(context);
		}
		
		return sqLiteHelper;
	}
	
	//생성자
	private DBManager(Context context){
		super(context, CommonValue.DB_NAME, null, DB_VERSION);
		// Opening the database here runs onCreate or onUpgrade if needed, before any query method
		// can be called.
		db = getWritableDatabase();
	}

	/**
	 * Creates no tables, so every table these methods query must already exist in the database
	 * file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
	
	/*********************************** 공   통 ***********************************/
	/**
	 * 공통 조회 쿼리(idx,국어 조회)
	 * @params table : 테이블명
	 * 		   country : 국가어
	 * @return dataResultList
	 * */
	public ArrayList<String> selectHeaderList(String table, String country){
		// Values come in the row order SQLite returns, since no ORDER BY is given.
		ArrayList<String> dataResultList = new ArrayList<String>();
		
		// country is a column name, not a value. It must name an existing column, or the query or
		// getColumnIndexOrThrow throws.
		Cursor result = db.query(table, new String[]{IDX, country}, null, null, null, null, null);
		
		if (result.moveToFirst()) {
            do {
            	dataResultList.add(result.getString(result.getColumnIndexOrThrow(country)));
            } while (result.moveToNext());
        }
		
		result.close();
		
		return dataResultList;
	}
	
	/*********************************** List ***********************************/
	/**
	 * list 조회
	 * @params table : 테이블명
	 * 		   country : 국가어
	 * @return dataResultList
	 * */
	public ArrayList<LanguageData> selectKoreanList(String table, String country){
		ArrayList<LanguageData> dataResultList = new ArrayList<LanguageData>();
		
		// Reads every row of the table. The bookmark and language columns must be non-null,
		// because LanguageData.setBookMark calls equals on the one and setCountryLanguage calls
		// split on the other.
		Cursor result = db.query(table, new String[]{IDX, KOREAN, PRONOUNCE, BOOKMARK, country}, null, null, null, null, null);
		
		if (result.moveToFirst()) {
            do {
            	LanguageData koreanData = new LanguageData();
            	koreanData.setIdx(result.getInt(result.getColumnIndexOrThrow(IDX)));
            	koreanData.setKorean(result.getString(result.getColumnIndexOrThrow(KOREAN)));
            	koreanData.setPronounce(result.getString(result.getColumnIndexOrThrow(PRONOUNCE)));
            	koreanData.setBookMark(result.getString(result.getColumnIndexOrThrow(BOOKMARK)));
            	koreanData.setCountryLanguage(result.getString(result.getColumnIndexOrThrow(country)));
            	// The item keeps its table name so a later bookmark toggle updates the row in the
            	// table it came from.
            	koreanData.setTableName(table);
            	// Starts unchecked; BaseExpandableAdapter shows the bottom panel only for checked
            	// items.
            	koreanData.setChecked(false);
            	
            	dataResultList.add(koreanData);
            } while (result.moveToNext());
        }
		
		result.close();
		
		return dataResultList;
	}
	
	//즐겨찾기 조회
	public ArrayList<LanguageData> selectFavorList(String table, String country){
		ArrayList<LanguageData> dataResultList = new ArrayList<LanguageData>();
		
		// Keeps only rows whose bookmark is exactly "y"; "n" or any other value is left out.
		Cursor result = db.query(table, new String[]{IDX, KOREAN, PRONOUNCE, BOOKMARK, country}, "bookmark=?", new String[]{"y"}, null, null, null);
		
		if (result.moveToFirst()) {
            do {
            	LanguageData koreanData = new LanguageData();
            	koreanData.setIdx(result.getInt(result.getColumnIndexOrThrow(IDX)));
            	koreanData.setKorean(result.getString(result.getColumnIndexOrThrow(KOREAN)));
            	koreanData.setPronounce(result.getString(result.getColumnIndexOrThrow(PRONOUNCE)));
            	koreanData.setBookMark(result.getString(result.getColumnIndexOrThrow(BOOKMARK)));
            	koreanData.setCountryLanguage(result.getString(result.getColumnIndexOrThrow(country)));
            	koreanData.setTableName(table);
            	koreanData.setChecked(false);   //기본 false, Bindview에서 체크박스 제어 시 문제가 생김
            	
            	dataResultList.add(koreanData);
            } while (result.moveToNext());
        }
		
		result.close();
		
		return dataResultList;
	}	
	
	/**
	 * 키워드 검색
	 * @params table : 테이블명
			   country : 국가어
			   keyword : 키워드
	 * @return data
	 * */
	public ArrayList<LanguageData> searchKeyword(String table, String country, String keyword){
		ArrayList<LanguageData> dataResultList = new ArrayList<LanguageData>();
		
		// The leading true makes this SELECT DISTINCT. The keyword is bound as an argument and
		// wrapped in %, so "tea" becomes "%tea%" and matches "green tea" and, since SQLite LIKE
		// ignores ASCII case by default, "Teacup". The column holds the whole "text@explanation"
		// value, so explanations are searched too.
		Cursor result = db.query(true, table, new String[]{IDX, KOREAN, PRONOUNCE, BOOKMARK, country}, country+" LIKE ?", 
				                 new String[]{"%"+keyword+"%"}, null, null, null, null);
		
		if (result.moveToFirst()) {
            do {
            	LanguageData koreanData = new LanguageData();
            	koreanData.setIdx(result.getInt(result.getColumnIndexOrThrow(IDX)));
            	koreanData.setKorean(result.getString(result.getColumnIndexOrThrow(KOREAN)));
            	koreanData.setPronounce(result.getString(result.getColumnIndexOrThrow(PRONOUNCE)));
            	koreanData.setBookMark(result.getString(result.getColumnIndexOrThrow(BOOKMARK)));
            	koreanData.setCountryLanguage(result.getString(result.getColumnIndexOrThrow(country)));
            	koreanData.setTableName(table);
            	koreanData.setChecked(false);   //기본 false, Bindview에서 체크박스 제어 시 문제가 생김
            	
            	dataResultList.add(koreanData);
            } while (result.moveToNext());
        }
		
		result.close();
		
		return dataResultList;
	}	
	
	/**
	 * 즐겨 찾기 수정
	 * @params idx : 인덱스 번호
	 * 		   value : y or n
	 * @return boolean
	 * */
	public boolean updateBookmark(String table, int idx, String value){
		boolean result = false;
		ContentValues contentValues = new ContentValues();
		contentValues.put(BOOKMARK, value);
		
		// Targets the row by idx and stores the value as given; readers treat only "y" as
		// bookmarked. Any return other than -1, zero rows included, yields true.
		long rowCount = db.update(table, contentValues, "idx="+idx, null);
		
		if(rowCount != -1){
			result = true;
		}
		
		return result;
	}
	
	/*********************************** 검색 기록 ***********************************/
	/**
	 * 검색 기록 저장
	 * @params keyword : 키워드
	 * @return boolean
	 * */
	public boolean insertSearchHistory(String keyword){
		boolean result = false;
		// A null or empty keyword inserts nothing and returns false. No existing entry is checked,
		// so repeated searches can store the same keyword more than once.
		if(!TextUtils.isEmpty(keyword)){
			ContentValues contentValues = new ContentValues();
			contentValues.put(KEYWORD, keyword);
			
			long rowId = db.insert(TABLE_SEARCH_HISTORY, null, contentValues);
			
			if(rowId != -1){
				result = true;
			}			
		}
		
		return result;
	}	
	
	public ArrayList<String> selectSearchHistory(){
		ArrayList<String> dataResultList = new ArrayList<String>();
		
		// Returns all stored keywords in row order, duplicates included.
		Cursor result = db.query(TABLE_SEARCH_HISTORY, new String[]{KEYWORD}, null, null, null, null, null);
		
		if (result.moveToFirst()) {
            do {
            	dataResultList.add(result.getString(result.getColumnIndexOrThrow(KEYWORD)));
            } while (result.moveToNext());
        }
		
		result.close();

		return dataResultList;
	}
	
	/**
	 * 검색 기록 삭제
	 * @params keyword : 키워드
	 * @return boolean
	 * */
	public boolean deleteSearchHistory(String keyword){
		boolean result = false;
		
		// Removes every row holding this keyword, duplicates included. String.valueOf turns a null
		// keyword into the text "null".
		long rowCount = db.delete(TABLE_SEARCH_HISTORY, KEYWORD+"=?", new String[]{String.valueOf(keyword)});

		// delete returns the number of rows removed: success means at least one.
		if(rowCount > 0){
			result = true;
		}	
		
		return result;
	}		
}
