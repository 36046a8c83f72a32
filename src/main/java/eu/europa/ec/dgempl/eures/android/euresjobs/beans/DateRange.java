package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

/**
 * A date range code with its label; toString gives the label for display.
 */
public class DateRange {

	private String code;
	private String text;

	public DateRange(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
