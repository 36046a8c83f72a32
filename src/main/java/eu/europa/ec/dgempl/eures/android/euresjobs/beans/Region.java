/*
 * Pairs a region code with its translated name; both are set in the constructor and can be
 * replaced through setters.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

public class Region {
	private String code;
	private String regionNameTranslated;

	public Region(String code, String regionNameTranslated){
		this.code = code;
		this.regionNameTranslated = regionNameTranslated;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getRegionNameTranslated() {
		return regionNameTranslated;
	}
	public void setRegionNameTranslated(String translatedName) {
		this.regionNameTranslated = translatedName;
	}
	
	/**
	 * Display text is the translated name, which is null if null was given.
	 */
	@Override
	public String toString(){
		return regionNameTranslated;
	}
}
