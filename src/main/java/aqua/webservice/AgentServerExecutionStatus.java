/*
 * Defines the agent status values as three shared instances, Idle, Executing and Offline, that the
 * web service library writes and reads as their strings through its enum serializer. Each instance
 * registers itself in a static map by its string, and fromValue and fromString look strings up
 * there. readResolve swaps a deserialized copy for the registered instance, which is what lets
 * equals compare identity.
 */
package aqua.webservice;

import java.util.HashMap;

public class AgentServerExecutionStatus  implements java.io.Serializable {
    private String _value_;
    /**
     * Declared before the constants because static fields initialize in text order. Moved below
     * them, the constructor would put into a null map and class loading would fail.
     */
    private static HashMap _table_ = new HashMap();
    // Constructor
    protected AgentServerExecutionStatus(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }
    public static final String _Idle = "Idle";
    public static final String _Executing = "Executing";
    public static final String _Offline = "Offline";
    public static final AgentServerExecutionStatus Idle = new AgentServerExecutionStatus(_Idle);
    public static final AgentServerExecutionStatus Executing = new AgentServerExecutionStatus(_Executing);
    public static final AgentServerExecutionStatus Offline = new AgentServerExecutionStatus(_Offline);
    public String getValue() { return _value_;}
    public static AgentServerExecutionStatus fromValue(String value)
          throws IllegalArgumentException {
        AgentServerExecutionStatus enumeration = (AgentServerExecutionStatus)
            _table_.get(value);
        // Lookup is exact and case-sensitive, so idle, an unknown string or null throws
        // IllegalArgumentException.
        if (enumeration==null) throw new IllegalArgumentException();
        return enumeration;
    }
    public static AgentServerExecutionStatus fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumSerializer(
            _javaType, _xmlType);
    }
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumDeserializer(
            _javaType, _xmlType);
    }
    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AgentServerExecutionStatus.class);
    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://aqua/webservice/", "AgentServerExecutionStatus"));
    }
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
