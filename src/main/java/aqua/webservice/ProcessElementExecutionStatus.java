/*
 * Enumeration of the three execution states InProgress, Ready and Fail, held as singletons keyed
 * by their string value. fromValue maps a received string to its instance and marks the type as an
 * enumeration for the stub.
 */
package aqua.webservice;

import java.util.HashMap;

public class ProcessElementExecutionStatus  implements java.io.Serializable {
    private String _value_;
    /**
     * Declared before the constants so each constructor can register itself. A second instance
     * with the same value would replace the first in the map.
     */
    private static HashMap _table_ = new HashMap();
    // Constructor
    protected ProcessElementExecutionStatus(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }
    public static final String _InProgress = "InProgress";
    public static final String _Ready = "Ready";
    public static final String _Fail = "Fail";
    public static final ProcessElementExecutionStatus InProgress = new ProcessElementExecutionStatus(_InProgress);
    public static final ProcessElementExecutionStatus Ready = new ProcessElementExecutionStatus(_Ready);
    public static final ProcessElementExecutionStatus Fail = new ProcessElementExecutionStatus(_Fail);
    public String getValue() { return _value_;}
    public static ProcessElementExecutionStatus fromValue(String value)
          throws IllegalArgumentException {
        ProcessElementExecutionStatus enumeration = (ProcessElementExecutionStatus)
            _table_.get(value);
        if (enumeration==null) throw new IllegalArgumentException();
        return enumeration;
    }
    public static ProcessElementExecutionStatus fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    /**
     * The hash comes from the value string, consistent with identity equality while each value has
     * one registered instance.
     */
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
