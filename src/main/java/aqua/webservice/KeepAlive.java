/*
 * Bean sent with sendKeepAlive, carrying an agent code and version along with an AquaAgentJobTypes
 * capability and an AgentServerExecutionStatus status. The stub registers both of those types when
 * it registers this one.
 */
package aqua.webservice;

public class KeepAlive implements java.io.Serializable {
    private String agentCode;
    private String agentVersion;
    private AquaAgentJobTypes capability;
    private AgentServerExecutionStatus status;

    public String getAgentCode() { return agentCode; }
    public void setAgentCode(String agentCode) { this.agentCode = agentCode; }
    public String getAgentVersion() { return agentVersion; }
    public void setAgentVersion(String agentVersion) { this.agentVersion = agentVersion; }
    public AquaAgentJobTypes getCapability() { return capability; }
    public void setCapability(AquaAgentJobTypes capability) { this.capability = capability; }
    public AgentServerExecutionStatus getStatus() { return status; }
    public void setStatus(AgentServerExecutionStatus status) { this.status = status; }
}
