/*
 * Declares the remote operations of the agent web service that the stubs implement. Every call
 * takes the agent code first and can throw RemoteException. The operations fetch tasks of several
 * kinds, send status updates and keepalives, and exchange script files, screenshots and
 * attachments.
 */
package aqua.webservice;

public interface AquaAgentWebserviceSoap_PortType extends java.rmi.Remote {
    public AgentVersionCheckResult checkAgentVersion(java.lang.String agentCode, java.lang.String agentVersion) throws java.rmi.RemoteException;
    public JMeterTask getJMeterTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public RanorexTaskWeb getRanorexTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public RanorexScriptFileWeb[] getRanorexScriptFilesContent(java.lang.String agentCode, java.lang.String ranorexTaskId) throws java.rmi.RemoteException;
    public SoapUITaskWeb getSoapUITask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public DatabaseTaskWeb getDatabaseTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public QTPTaskWeb getQTPTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public UFTTaskWeb getUFTTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public PowerShellTaskWeb getPowerShellTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public UnixShellTaskWeb getUnixShellTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    public JenkinsTaskWeb getJenkinsTask(java.lang.String agentCode) throws java.rmi.RemoteException;
    /**
     * ReportThread calls this for each queued update. It treats a null result as no request and
     * acts only on an Abort for its current execution id.
     */
    public ExecutionRequest sendUpdate(java.lang.String agentCode, LoadTestProcessElementStatusUpdate update) throws java.rmi.RemoteException;
    public ExecutionRequest sendUpdateDatabase(java.lang.String agentCode, DatabaseProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException;
    public ExecutionRequest sendUpdateSoapUI(java.lang.String agentCode, SoapUIProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException;
    public ExecutionRequest sendUpdateQTP(java.lang.String agentCode, QTPProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException;
    public ExecutionRequest sendUpdateUFT(java.lang.String agentCode, UFTProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException;
    public ExecutionRequest sendUpdateShell(java.lang.String agentCode, ShellProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException;
    /**
     * Unlike sendUpdateShell, this returns nothing, so no ExecutionRequest can come back from the
     * call.
     */
    public void sendUpdateShellNoResponse(java.lang.String agentCode, ShellProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException;
    /**
     * ReportThread sends this on its keepalive schedule, passing the agent code both here and
     * inside the KeepAlive.
     */
    public void sendKeepAlive(java.lang.String agentCode, KeepAlive keepAlive) throws java.rmi.RemoteException;
    public ExecutionRequest sendUpdateRanorex(java.lang.String agentCode, RanorexProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException;
    /**
     * Takes only a checksum and returns a boolean; uploadScreenShot below takes the file name and
     * raw bytes.
     */
    public boolean existsScreenShotForChecksum(java.lang.String agentCode, java.lang.String checksum) throws java.rmi.RemoteException;
    public void uploadScreenShot(java.lang.String agentCode, java.lang.String fileName, byte[] fileContent) throws java.rmi.RemoteException;
    public AttachedScriptFileWeb[] getAttachedScriptFileForInfo(java.lang.String agentCode, AttachedScriptFileInfoWeb[] scriptFiles) throws java.rmi.RemoteException;
    /**
     * Unlike the other calls, this identifies the execution by an int id passed separately from
     * the attached file.
     */
    public void addExecutionAttachment(java.lang.String agentCode, int executionId, HostedFile hostedFile) throws java.rmi.RemoteException;
}
