/*
 * Holds the seven search criteria as strings, each with a getter and setter and no default, so a
 * criterion never set reads as null.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

/**
 * The job search criteria saved between visits to the search form.
 */
public class SearchOptions {

	private String keyword;
	/**
	 * ISCO code and group are stored separately, and setting one does not change the other.
	 */
	private String iscoCode;
	private String iscoGroup;
	private String country;
	private String region;
	/**
	 * Range and contract type hold codes as strings, such as the date-range and input contract
	 * codes Mappings labels, with no check here that a code is known.
	 */
	private String range;
	private String contractType;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getIscoCode() {
		return iscoCode;
	}

	public void setIscoCode(String iscoCode) {
		this.iscoCode = iscoCode;
	}

	public String getIscoGroup() {
		return iscoGroup;
	}

	public void setIscoGroup(String iscoGroup) {
		this.iscoGroup = iscoGroup;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getContractType() {
		return contractType;
	}

	public void setContractType(String contractType) {
		this.contractType = contractType;
	}
}
