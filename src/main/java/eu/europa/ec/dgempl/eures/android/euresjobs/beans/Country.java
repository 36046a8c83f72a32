/*
 * Holds one country's ISO code, translated name and a map of its Region objects keyed by String,
 * all set in the constructor and replaceable through setters.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

import java.util.HashMap;

public class Country{
	
	private String isoCode;
	private String countryNameTranslated;
	/**
	 * The constructor and setter store the caller's map reference, so later changes to that map
	 * show here.
	 */
	private HashMap<String, Region> regionsMap;
	
	public Country(String isoCode, String countryNameTranslated, HashMap<String, Region> regionsMap){
		this.isoCode = isoCode;
		this.countryNameTranslated = countryNameTranslated;
		this.regionsMap = regionsMap;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public String getCountryNameTranslated() {
		return countryNameTranslated;
	}

	public void setCountryNameTranslated(String countryNameTranslated) {
		this.countryNameTranslated = countryNameTranslated;
	}

	public HashMap<String, Region> getRegionsMap() {
		return regionsMap;
	}

	public void setRegionsMap(HashMap<String, Region> regionsMap) {
		this.regionsMap = regionsMap;
	}
	
	/**
	 * Display text is the translated name, which is null if none was given.
	 */
	@Override
	public String toString(){
		return countryNameTranslated;
	}
}
