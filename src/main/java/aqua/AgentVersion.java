/*
 * Holds the version string that versionCheck sends to the server for its compatibility check.
 */
package aqua;

public class AgentVersion {
	public static String VERSION_NUMBER = "24.8.0.0";
}
