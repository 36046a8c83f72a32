/*
 * Holds one event in two stages: the five-argument constructor takes the fields a list row needs,
 * and the setters for venue, target group, description, portal URL and the organiser fields fill
 * the rest once the details are known. Every field is a plain value with no checks.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

/**
 * An upcoming event: the list gives id, title, dates and country; the details fill the rest.
 */
public class Event {

	/**
	 * Zero when the no-argument constructor is used and setId is never called.
	 */
	private int id;
	private String title;
	/**
	 * Start and end dates are kept as the strings given; nothing here parses them or checks that
	 * the start comes before the end.
	 */
	private String startDate;
	private String endDate;
	private String venue;
	private String country;
	private String targetGroup;
	private String description;
	private String portalUrl;
	/**
	 * Organiser country is a separate field from the event's country, and setting one leaves the
	 * other unchanged.
	 */
	private String organiserName;
	private String organiserCity;
	private String organiserCountry;
	private String organiserContact;
	private String organiserPhone;
	private String organiserEmail;
	private String organiserWebsite;

	/**
	 * Leaves id at 0 and every string null, for callers that set each field themselves.
	 */
	public Event() {
	}

	/**
	 * Fills the list fields only, so venue, target group, description, portal URL and every
	 * organiser field stay null until their setters run.
	 */
	public Event(int id, String title, String startDate, String endDate, String country) {
		this.id = id;
		this.title = title;
		this.startDate = startDate;
		this.endDate = endDate;
		this.country = country;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTargetGroup() {
		return targetGroup;
	}

	public void setTargetGroup(String targetGroup) {
		this.targetGroup = targetGroup;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPortalUrl() {
		return portalUrl;
	}

	public void setPortalUrl(String portalUrl) {
		this.portalUrl = portalUrl;
	}

	public String getOrganiserName() {
		return organiserName;
	}

	public void setOrganiserName(String organiserName) {
		this.organiserName = organiserName;
	}

	public String getOrganiserCity() {
		return organiserCity;
	}

	public void setOrganiserCity(String organiserCity) {
		this.organiserCity = organiserCity;
	}

	public String getOrganiserCountry() {
		return organiserCountry;
	}

	public void setOrganiserCountry(String organiserCountry) {
		this.organiserCountry = organiserCountry;
	}

	public String getOrganiserContact() {
		return organiserContact;
	}

	public void setOrganiserContact(String organiserContact) {
		this.organiserContact = organiserContact;
	}

	public String getOrganiserPhone() {
		return organiserPhone;
	}

	public void setOrganiserPhone(String organiserPhone) {
		this.organiserPhone = organiserPhone;
	}

	public String getOrganiserEmail() {
		return organiserEmail;
	}

	public void setOrganiserEmail(String organiserEmail) {
		this.organiserEmail = organiserEmail;
	}

	public String getOrganiserWebsite() {
		return organiserWebsite;
	}

	public void setOrganiserWebsite(String organiserWebsite) {
		this.organiserWebsite = organiserWebsite;
	}
}
