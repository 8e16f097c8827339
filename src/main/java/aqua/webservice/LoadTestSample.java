/*
 * Bean holding one load test sample's measurements, sent inside the samples array of
 * LoadTestProcessElementStatusUpdate. The stub registers each property, including the Calendar
 * start date, under the built-in mapping for its type.
 */
package aqua.webservice;

public class LoadTestSample implements java.io.Serializable {
    /**
     * Primitive fields read 0 when never set and can never be null, unlike agentCode, requestName
     * and startDate.
     */
    private int id;
    /**
     * Each sample carries its own agent code, separate from the agentCode argument of the
     * operation that sends it.
     */
    private String agentCode;
    private String requestName;
    private java.util.Calendar startDate;
    /**
     * The Introspector keeps durationMS as the property and element name. Counts are int here,
     * while the byte and response-time figures are long.
     */
    private int durationMS;
    private int threadCount;
    private int requestsNumber;
    private int errorCount;
    /**
     * long fields allow values beyond the int maximum of 2,147,483,647.
     */
    private long bytesTransferred;
    private long minimalResponseTime;
    private long maximalResponseTime;
    private long totalRequestResponseTime;
    private long squaresRequestResponseTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAgentCode() { return agentCode; }
    public void setAgentCode(String agentCode) { this.agentCode = agentCode; }
    public String getRequestName() { return requestName; }
    public void setRequestName(String requestName) { this.requestName = requestName; }
    public java.util.Calendar getStartDate() { return startDate; }
    public void setStartDate(java.util.Calendar startDate) { this.startDate = startDate; }
    public int getDurationMS() { return durationMS; }
    public void setDurationMS(int durationMS) { this.durationMS = durationMS; }
    public int getThreadCount() { return threadCount; }
    public void setThreadCount(int threadCount) { this.threadCount = threadCount; }
    public int getRequestsNumber() { return requestsNumber; }
    public void setRequestsNumber(int requestsNumber) { this.requestsNumber = requestsNumber; }
    public int getErrorCount() { return errorCount; }
    public void setErrorCount(int errorCount) { this.errorCount = errorCount; }
    public long getBytesTransferred() { return bytesTransferred; }
    public void setBytesTransferred(long bytesTransferred) { this.bytesTransferred = bytesTransferred; }
    public long getMinimalResponseTime() { return minimalResponseTime; }
    public void setMinimalResponseTime(long minimalResponseTime) { this.minimalResponseTime = minimalResponseTime; }
    public long getMaximalResponseTime() { return maximalResponseTime; }
    public void setMaximalResponseTime(long maximalResponseTime) { this.maximalResponseTime = maximalResponseTime; }
    public long getTotalRequestResponseTime() { return totalRequestResponseTime; }
    public void setTotalRequestResponseTime(long totalRequestResponseTime) { this.totalRequestResponseTime = totalRequestResponseTime; }
    public long getSquaresRequestResponseTime() { return squaresRequestResponseTime; }
    public void setSquaresRequestResponseTime(long squaresRequestResponseTime) { this.squaresRequestResponseTime = squaresRequestResponseTime; }
}
