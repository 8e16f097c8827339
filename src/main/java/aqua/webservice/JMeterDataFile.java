/*
 * Bean pairing a file name with its data as a string, sent inside a JMeterTask's dataFiles array.
 */
package aqua.webservice;

public class JMeterDataFile implements java.io.Serializable {
    private String name;
    private String data;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
