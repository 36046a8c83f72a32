/*
 * Carries one job vacancy's details as Strings, two Boolean flags and an integer id, and
 * implements Parcelable so that a vacancy can travel in an Android Parcel. writeToParcel writes
 * every field in one fixed order, and readFromParcel reads them back in that same order, so the
 * two methods must change together. Both Boolean flags travel as single bytes, 1 for true and 0
 * for false. CREATOR rebuilds instances through the Parcel constructor.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class JobVacancy implements Parcelable {

	private String pesId;
	private String jvId;
	private String title;
	private String source;
	/**
	 * Null after the no-arg constructor until setEuresFlag is called; writeToParcel unboxes it, so
	 * it must be set before parcelling.
	 */
	private Boolean euresFlag;
	private String contractType;
	private String country;
	private String region;
	private String datePublished;
	private String contact;
	private String howToApply;
	private String experience;
	private String drivingLicence;
	private String education;
	private String requiredLanguages;
	private String requiredLanguagesJSONObject;
	private String description;
	private String url;
	/**
	 * Set to false by every constructor, so it is non-null unless setFavorite(null) is called.
	 */
	private Boolean favorite;
	private String dateSaved;
	private String employerName;
	private String employerContactPerson;
	private String employerAddress;
	private String employerPhone;
	private String employerFax;
	private String employerEmail;
	/**
	 * Stays 0 until setId is called; it is the last value in the parcel layout.
	 */
	private int id;
	
	public JobVacancy(){
		/* By default, the JV is not favorite */
		this.favorite = false;
	}
	
	/**
	 * Leaves every other String field null; Parcel.writeString accepts null, and readString gives
	 * it back as null.
	 */
	public JobVacancy(String pesId, String jvId, String title, String source, Boolean euresFlag){
		this.pesId = pesId;
		this.jvId = jvId;
		this.title = title;
		this.source = source;
		this.euresFlag = euresFlag;
		this.favorite = false;
	}
	
	/**
	 * this() first sets favorite to false, then readFromParcel overwrites every field, favorite
	 * included, with the parcel's values; the parcel must have been written by writeToParcel.
	 */
	public JobVacancy(Parcel in){
		this();
		this.readFromParcel(in);
	}

	/**
	 * 0 means the parcel holds no special objects such as file descriptors; every field here is a
	 * String, a byte or an int.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(this.pesId);
		dest.writeString(this.jvId);
		dest.writeString(this.title);
		dest.writeString(this.source);
		// Throws NullPointerException if euresFlag is null, because the ternary unboxes the
		// Boolean.
		dest.writeByte((byte)(this.euresFlag ? 1 : 0));
		// Employer fields go right after euresFlag, not in field-declaration order; readFromParcel
		// mirrors this order.
		dest.writeString(this.employerName);
		dest.writeString(this.employerContactPerson);
		dest.writeString(this.employerAddress);
		dest.writeString(this.employerPhone);
		dest.writeString(this.employerFax);
		dest.writeString(this.employerEmail);
		dest.writeString(this.contractType);
		dest.writeString(this.country);
		dest.writeString(this.region);
		dest.writeString(this.datePublished);
		dest.writeString(this.contact);
		dest.writeString(this.howToApply);
		dest.writeString(this.experience);
		dest.writeString(this.drivingLicence);
		dest.writeString(this.education);
		dest.writeString(this.url);
		dest.writeString(this.requiredLanguages);
		dest.writeString(this.requiredLanguagesJSONObject);
		dest.writeString(this.description);
		dest.writeByte((byte)(this.favorite ? 1 : 0));
		dest.writeString(this.dateSaved);
		dest.writeInt(this.id);
	}

	/**
	 * Creator used to rebuild a vacancy from a parcel.
	 */
	public static final Parcelable.Creator<JobVacancy> CREATOR = new Parcelable.Creator<JobVacancy>() {
		// Delegates to the Parcel constructor, so the reading order lives only in readFromParcel.
		@Override
		public JobVacancy createFromParcel(Parcel in) {
			return new JobVacancy(in);
		}

		// Returns an array of the requested size whose elements are all null.
		@Override
		public JobVacancy[] newArray(int size) {
			return new JobVacancy[size];
		}
	};

	/**
	 * Must read the same types in the same order as writeToParcel writes them; a mismatch shifts
	 * every later value into the wrong field. A flag byte of 1 gives true, and any other value
	 * gives false.
	 */
	private void readFromParcel(Parcel in){
		this.pesId = in.readString();
		this.jvId = in.readString();
		this.title = in.readString();
		this.source = in.readString();
		this.euresFlag = in.readByte() == 1;
		this.employerName = in.readString();
		this.employerContactPerson = in.readString();
		this.employerAddress = in.readString();
		this.employerPhone = in.readString();
		this.employerFax = in.readString();
		this.employerEmail = in.readString();
		this.contractType = in.readString();
		this.country = in.readString();
		this.region = in.readString();
		this.datePublished = in.readString();
		this.contact = in.readString();
		this.howToApply = in.readString();
		this.experience = in.readString();
		this.drivingLicence = in.readString();
		this.education = in.readString();
		this.url = in.readString();
		this.requiredLanguages = in.readString();
		this.requiredLanguagesJSONObject = in.readString();
		this.description = in.readString();
		this.favorite = in.readByte() == 1;
		this.dateSaved = in.readString();
		this.id = in.readInt();
	}
	
    /**
     * Display text is the title, which is null if none was set.
     */
    @Override
    public String toString(){
    	return this.title;
    }

	public String getPesId() {
		return pesId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPesId(String pesId) {
		this.pesId = pesId;
	}

	public String getJvId() {
		return jvId;
	}

	public void setJvId(String jvId) {
		this.jvId = jvId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Boolean getEuresFlag() {
		return euresFlag;
	}

	/**
	 * Accepts null, which makes a later writeToParcel throw.
	 */
	public void setEuresFlag(Boolean euresFlag) {
		this.euresFlag = euresFlag;
	}

	public String getContractType() {
		return contractType;
	}

	public void setContractType(String contractType) {
		this.contractType = contractType;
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

	public String getDatePublished() {
		return datePublished;
	}

	public void setDatePublished(String datePublished) {
		this.datePublished = datePublished;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getHowToApply() {
		return howToApply;
	}

	public void setHowToApply(String howToApply) {
		this.howToApply = howToApply;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getDrivingLicence() {
		return drivingLicence;
	}

	public void setDrivingLicence(String drivingLicence) {
		this.drivingLicence = drivingLicence;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getRequiredLanguages() {
		return requiredLanguages;
	}

	public void setRequiredLanguages(String requiredLanguages) {
		this.requiredLanguages = requiredLanguages;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Boolean getFavorite() {
		return favorite;
	}

	/**
	 * Accepts null, which makes a later writeToParcel throw on the favorite byte.
	 */
	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public String getDateSaved() {
		return dateSaved;
	}

	public void setDateSaved(String dateSaved) {
		this.dateSaved = dateSaved;
	}

	/**
	 * Returns the stored String unparsed; nothing here checks that it is JSON.
	 */
	public String getRequiredLanguagesJSONObject() {
		return requiredLanguagesJSONObject;
	}

	public void setRequiredLanguagesJSONObject(String requiredLanguagesJSONObject) {
		this.requiredLanguagesJSONObject = requiredLanguagesJSONObject;
	}

	public String getEmployerAddress() {
		return employerAddress;
	}

	public void setEmployerAddress(String employerAddress) {
		this.employerAddress = employerAddress;
	}

	public String getEmployerContactPerson() {
		return employerContactPerson;
	}

	public void setEmployerContactPerson(String employerContactPerson) {
		this.employerContactPerson = employerContactPerson;
	}

	public String getEmployerName() {
		return employerName;
	}

	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}

	public String getEmployerPhone() {
		return employerPhone;
	}

	public void setEmployerPhone(String employerPhone) {
		this.employerPhone = employerPhone;
	}

	public String getEmployerFax() {
		return employerFax;
	}

	public void setEmployerFax(String employerFax) {
		this.employerFax = employerFax;
	}

	public String getEmployerEmail() {
		return employerEmail;
	}

	public void setEmployerEmail(String employerEmail) {
		this.employerEmail = employerEmail;
	}
}
