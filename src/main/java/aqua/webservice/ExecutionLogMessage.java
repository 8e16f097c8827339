/*
 * Bean for one log entry: a typed category, a short and a detailed message, and the time the entry
 * occurred. The stub sends the category as its string value and the Calendar through the built-in
 * mapping.
 */
package aqua.webservice;

public class ExecutionLogMessage implements java.io.Serializable {
    private ExecutionLogMessageType type;
    private String message;
    private String detailedMessage;
    private java.util.Calendar occurrenceTime;

    public ExecutionLogMessageType getType() { return type; }
    public void setType(ExecutionLogMessageType type) { this.type = type; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getDetailedMessage() { return detailedMessage; }
    public void setDetailedMessage(String detailedMessage) { this.detailedMessage = detailedMessage; }
    public java.util.Calendar getOccurrenceTime() { return occurrenceTime; }
    public void setOccurrenceTime(java.util.Calendar occurrenceTime) { this.occurrenceTime = occurrenceTime; }
}
