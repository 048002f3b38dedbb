/*
 * Holds one phrase row in memory: its row id and source table, the Korean text, pronunciation,
 * foreign-language text with an optional explanation, the bookmark flag and a checked mark used
 * only by the UI.
 */
package com.data;

public class LanguageData {
	private int idx;
	private String korean;
	private String pronounce;
	private boolean isBookMark;
	private String countryLanguage;   //국가 언어(영어,중국어...)
	private boolean isChecked;
    private String explain;      //설명
	
	private String tableName; //필요 이유 : 각 항목별 테이블이 각각 틀림, 즐경찾기 수정 시 테이블 명 필요
	
	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public String getKorean() {
		return korean;
	}
	public void setKorean(String korean) {
		this.korean = korean;
	}
	
	public boolean isBookMark() {
		return isBookMark;
	}
	/**
	 * Only the exact string "y" counts as bookmarked; "Y", "n" or anything else gives false. A
	 * null argument throws NullPointerException.
	 */
	public void setBookMark(String ynBookmark) {
		if(ynBookmark.equals("y")){
			this.isBookMark = true;
		}else{
			this.isBookMark = false;
		}
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getPronounce() {
		return pronounce;
	}
	public void setPronounce(String pronounce) {
		this.pronounce = pronounce;
	}
	public String getCountryLanguage() {
		return countryLanguage;
	}

	public void setCountryLanguage(String countryLanguage) {
		// Example: "Hello@said in the morning" gives text "Hello" and explanation "said in the
		// morning". The explanation is set only when the split yields exactly two parts. "a@b@c"
		// keeps just "a", and "Hello@" yields one part because split drops trailing empty strings.
		String[] parts = countryLanguage.split("@");

		this.countryLanguage = parts[0].trim();
		if(2 == parts.length){
			this.explain = parts[1].trim();
		}
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
