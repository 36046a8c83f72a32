package eu.europa.ec.dgempl.eures.android.euresjobs.beans;

/**
 * A contract type code of the search form with its label; toString gives the label for display.
 */
public class InputContractType {

	private String code;
	private String text;

	public InputContractType(String code, String text) {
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
