/*
 * Holds the employer contact fields of a vacancy as plain strings, each with a getter and setter;
 * nothing is checked or derived.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

/**
 * The employer contact data of a job vacancy.
 */
public class Employer {

	/**
	 * Only the default constructor exists, so callers fill each field by its setter, and a getter
	 * for a field never set returns null.
	 */
	private String name;
	private String contactPerson;
	private String address;
	private String phone;
	private String fax;
	private String email;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
}
