/*
 * Lists the kinds of job an agent can take as ten shared instances keyed by string; ReportThread,
 * for example, uses one as the capability in its keepalive. The constructor records each instance
 * in a static map, and fromValue resolves a string to its instance. readResolve maps deserialized
 * objects back onto those same instances. The static factory methods and type description let the
 * web service library write and read the type as an XML enumeration.
 */
package aqua.webservice;

import java.util.HashMap;

public class AquaAgentJobTypes  implements java.io.Serializable {
    private String _value_;
    /**
     * Must stay above the constants: static initialization runs top to bottom, and each constant's
     * constructor writes into this map.
     */
    private static HashMap _table_ = new HashMap();
    // Constructor
    protected AquaAgentJobTypes(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }
    public static final String _None = "None";
    public static final String _JMeter = "JMeter";
    public static final String _Ranorex = "Ranorex";
    public static final String _SoapUI = "SoapUI";
    public static final String _Database = "Database";
    public static final String _QTP = "QTP";
    public static final String _PowerShell = "PowerShell";
    public static final String _UnixShell = "UnixShell";
    public static final String _Jenkins = "Jenkins";
    public static final String _UFT = "UFT";
    /**
     * Each constructor call registers its value, so two constants with the same string would leave
     * only the later one reachable through fromValue.
     */
    public static final AquaAgentJobTypes None = new AquaAgentJobTypes(_None);
    public static final AquaAgentJobTypes JMeter = new AquaAgentJobTypes(_JMeter);
    public static final AquaAgentJobTypes Ranorex = new AquaAgentJobTypes(_Ranorex);
    public static final AquaAgentJobTypes SoapUI = new AquaAgentJobTypes(_SoapUI);
    public static final AquaAgentJobTypes Database = new AquaAgentJobTypes(_Database);
    public static final AquaAgentJobTypes QTP = new AquaAgentJobTypes(_QTP);
    public static final AquaAgentJobTypes PowerShell = new AquaAgentJobTypes(_PowerShell);
    public static final AquaAgentJobTypes UnixShell = new AquaAgentJobTypes(_UnixShell);
    public static final AquaAgentJobTypes Jenkins = new AquaAgentJobTypes(_Jenkins);
    public static final AquaAgentJobTypes UFT = new AquaAgentJobTypes(_UFT);
    public String getValue() { return _value_;}
    public static AquaAgentJobTypes fromValue(String value)
          throws IllegalArgumentException {
        AquaAgentJobTypes enumeration = (AquaAgentJobTypes)
            _table_.get(value);
        // Unknown strings, including ones that differ only in case, throw rather than return null.
        if (enumeration==null) throw new IllegalArgumentException();
        return enumeration;
    }
    public static AquaAgentJobTypes fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    /**
     * Identity comparison holds for deserialized values because readResolve returns the registered
     * instance; hashCode uses the string value.
     */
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
        new org.apache.axis.description.TypeDesc(AquaAgentJobTypes.class);
    static {
        // Ties the class to the AquaAgentJobTypes XML type in the service's namespace for the
        // library's type mapping.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://aqua/webservice/", "AquaAgentJobTypes"));
    }
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
