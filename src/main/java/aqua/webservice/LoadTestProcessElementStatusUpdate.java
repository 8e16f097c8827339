/*
 * Bean sent by sendUpdate to report one process element execution's status, together with
 * collected load test samples and log messages. The stub registers its arrays as
 * ArrayOfLoadTestSample and ArrayOfExecutionLogMessage in the service namespace.
 */
package aqua.webservice;

public class LoadTestProcessElementStatusUpdate implements java.io.Serializable {
    private int processElementExecutionId;
    /**
     * Takes one of InProgress, Ready or Fail, each sent as its string value.
     */
    private ProcessElementExecutionStatus executionStatus;
    private LoadTestSample[] samples;
    private ExecutionLogMessage[] executionLogMessages;

    public int getProcessElementExecutionId() { return processElementExecutionId; }
    public void setProcessElementExecutionId(int processElementExecutionId) { this.processElementExecutionId = processElementExecutionId; }
    public ProcessElementExecutionStatus getExecutionStatus() { return executionStatus; }
    public void setExecutionStatus(ProcessElementExecutionStatus executionStatus) { this.executionStatus = executionStatus; }
    public LoadTestSample[] getSamples() { return samples; }
    public void setSamples(LoadTestSample[] samples) { this.samples = samples; }
    public ExecutionLogMessage[] getExecutionLogMessages() { return executionLogMessages; }
    public void setExecutionLogMessages(ExecutionLogMessage[] executionLogMessages) { this.executionLogMessages = executionLogMessages; }
}
