/*
 * Holds an integer ISCO code plus up to three name forms: a translated String, the String kept in
 * iscoNameJson, and a String-to-String map.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

import java.util.HashMap;

public class IscoGroup{
	private int iscoCode;
	private String translatedIscoName;
	private String iscoNameJson;
	private HashMap<String, String> iscoName;
	
	public IscoGroup(){}
	
	/**
	 * Each constructor fills a different subset of fields; the ones it skips stay null, or 0 for
	 * the code.
	 */
	public IscoGroup(int iscoCode, String iscoJson, HashMap<String, String> iscoName){
		this.iscoCode = iscoCode;
		this.iscoNameJson = iscoJson;
		this.iscoName = iscoName;
	}
	
	public IscoGroup(int iscoCode, HashMap<String, String> iscoName){
		this.iscoCode = iscoCode;
		this.iscoName = iscoName;
	}

	/**
	 * The only constructor that sets translatedIscoName, which toString returns.
	 */
	public IscoGroup(int iscoCode, String translatedIscoName){
		this.iscoCode = iscoCode;
		this.translatedIscoName = translatedIscoName;
	}
	
	public int getIscoCode() {
		return iscoCode;
	}
	public void setIscoCode(int iscoCode) {
		this.iscoCode = iscoCode;
	}
	public HashMap<String, String> getIscoName() {
		return iscoName;
	}
	public void setIscoName(HashMap<String, String> iscoName) {
		this.iscoName = iscoName;
	}

	public String getTranslatedIscoName() {
		return translatedIscoName;
	}

	public void setTranslatedIscoName(String translatedIscoName) {
		this.translatedIscoName = translatedIscoName;
	}
	
	/**
	 * Returns null for groups built by the other three constructors until setTranslatedIscoName is
	 * called.
	 */
	@Override
	public String toString(){
		return translatedIscoName;
	}

	public String getIscoNameJson() {
		return iscoNameJson;
	}

	public void setIscoNameJson(String iscoJson) {
		this.iscoNameJson = iscoJson;
	}
}
