/*
 * Bean returned by getJMeterTask, describing one JMeter run. It holds the execution id, the JMX
 * file, variable values, data files, an optional aggregation period and a start time.
 */
package aqua.webservice;

public class JMeterTask implements java.io.Serializable {
    private int processElementExecutionId;
    /**
     * The Introspector keeps a name that starts with two capitals as it is, so this property
     * travels as JMXFile, not jMXFile.
     */
    private String JMXFile;
    private VariableValue[] variableValues;
    private JMeterDataFile[] dataFiles;
    /**
     * An Integer, unlike the int id, so it can be null when absent.
     */
    private Integer aggregationPeriod;
    private java.util.Calendar testStartTime;

    public int getProcessElementExecutionId() { return processElementExecutionId; }
    public void setProcessElementExecutionId(int processElementExecutionId) { this.processElementExecutionId = processElementExecutionId; }
    public String getJMXFile() { return JMXFile; }
    public void setJMXFile(String JMXFile) { this.JMXFile = JMXFile; }
    public VariableValue[] getVariableValues() { return variableValues; }
    public void setVariableValues(VariableValue[] variableValues) { this.variableValues = variableValues; }
    public JMeterDataFile[] getDataFiles() { return dataFiles; }
    public void setDataFiles(JMeterDataFile[] dataFiles) { this.dataFiles = dataFiles; }
    public Integer getAggregationPeriod() { return aggregationPeriod; }
    public void setAggregationPeriod(Integer aggregationPeriod) { this.aggregationPeriod = aggregationPeriod; }
    public java.util.Calendar getTestStartTime() { return testStartTime; }
    public void setTestStartTime(java.util.Calendar testStartTime) { this.testStartTime = testStartTime; }
}
