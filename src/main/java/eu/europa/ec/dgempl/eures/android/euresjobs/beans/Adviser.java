package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

import android.content.Context;
import android.text.TextUtils;

import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;

import java.util.ArrayList;

/**
 * A EURES adviser: the list gives id, names and spoken language codes; the details fill the rest.
 */
public class Adviser {

	private int id;
	private String firstName;
	private String lastName;
	private ArrayList<String> spokenLanguages;
	private ArrayList<String> organisations;
	private String address;
	private String postalCode;
	private String town;
	private String country;
	private String phone;
	private String fax;
	private String email;
	private String profilePicture;

	public Adviser() {
	}

	public Adviser(int id, String firstName, String lastName, ArrayList<String> spokenLanguages) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.spokenLanguages = spokenLanguages;
	}

	/**
	 * The organisations joined by ", ", or "" when there is none.
	 */
	public String getOrganisationsToString() {
		return TextUtils.join(", ", organisations);
	}

	/**
	 * The spoken languages named through Mappings.codeToLanguage (a code it lacks is shown as is),
	 * joined by ", ", or "" when there is none.
	 */
	public String getSpokenLanguagesToString(Context context) {
		Mappings mappings = new Mappings(context);
		ArrayList<String> names = new ArrayList<String>();
		for (String code : spokenLanguages) {
			String name = mappings.codeToLanguage.get(code.toLowerCase());
			names.add(name == null ? code : name);
		}
		return TextUtils.join(", ", names);
	}

	/**
	 * The spoken language codes in upper case joined by ", ", e.g. "EN, FR", for the list row.
	 */
	public String getSpokenLanguagesToShortList() {
		return TextUtils.join(", ", spokenLanguages).toUpperCase();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setSpokenLanguages(ArrayList<String> spokenLanguages) {
		this.spokenLanguages = spokenLanguages;
	}

	public void setOrganisations(ArrayList<String> organisations) {
		this.organisations = organisations;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}
}
