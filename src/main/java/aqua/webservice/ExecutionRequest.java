/*
 * Bean returned by the status-update operations that return a value. It names a request type such
 * as Abort for the process element execution with the given id.
 */
package aqua.webservice;

public class ExecutionRequest implements java.io.Serializable {
    private ExecutionRequestType type;
    private int processElementExecutionId;

    public ExecutionRequestType getType() { return type; }
    public void setType(ExecutionRequestType type) { this.type = type; }
    public int getProcessElementExecutionId() { return processElementExecutionId; }
    public void setProcessElementExecutionId(int processElementExecutionId) { this.processElementExecutionId = processElementExecutionId; }
}
