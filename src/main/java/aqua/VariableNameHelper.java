/*
 * Splits a variable name of the form base[step] into its base and step parts with one shared
 * regular expression, giving back the whole name or null when there is no such suffix.
 */
package aqua;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariableNameHelper {
	private static VariableNameHelper variableNameHelper = new VariableNameHelper();
	public static VariableNameHelper getInstance() {
		return variableNameHelper;
	}
	protected VariableNameHelper() {

	}

	/**
	 * The greedy first group means only the last bracket pair counts: a[b][c] gives base a[b] and
	 * step c, while x[] doesn't match.
	 */
	private final Pattern stepNameMatchingPattern = Pattern.compile("^(.*)\\[([^\\[]+)\\]$");
	public boolean includesStepName(String variableName) {
		Matcher matcher = stepNameMatchingPattern.matcher(variableName);
		return matcher.matches();
	}
	public String getStepName(String variableName) {
		Matcher matcher = stepNameMatchingPattern.matcher(variableName);
		if (matcher.matches()) {
			return matcher.group(2);
		}
		return null;
	}
	public String getBareVriableName(String variableName) {
		Matcher matcher = stepNameMatchingPattern.matcher(variableName);
		if (!matcher.matches()) {
			return variableName;
		} else {
			return matcher.group(1);
		}
	}
}
