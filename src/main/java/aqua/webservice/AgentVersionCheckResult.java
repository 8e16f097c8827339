/*
 * Bean returned by the checkAgentVersion operation of the SOAP stub. It carries the version check
 * outcome, the server's version and an explanation, and its boolean property is read through
 * isCheckResult.
 */
package aqua.webservice;

public class AgentVersionCheckResult implements java.io.Serializable {
    private boolean checkResult;
    private String serverVersion;
    private String explanation;

    public boolean isCheckResult() { return checkResult; }
    public void setCheckResult(boolean checkResult) { this.checkResult = checkResult; }
    public String getServerVersion() { return serverVersion; }
    public void setServerVersion(String serverVersion) { this.serverVersion = serverVersion; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
}
