/*
 * Fixed set of log message categories, held as singleton instances keyed by their string value.
 * fromValue maps a string back to its instance, and the stub checks for that method to send this
 * type as an enumeration.
 */
package aqua.webservice;

import java.util.HashMap;

public class ExecutionLogMessageType  implements java.io.Serializable {
    private String _value_;
    /**
     * Must be declared before the constants so it exists when their constructors add themselves;
     * static fields initialize in textual order.
     */
    private static HashMap _table_ = new HashMap();
    // Constructor
    protected ExecutionLogMessageType(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }
    public static final String _SUTError = "SUTError";
    public static final String _ScriptExecutionError = "ScriptExecutionError";
    public static final ExecutionLogMessageType SUTError = new ExecutionLogMessageType(_SUTError);
    public static final ExecutionLogMessageType ScriptExecutionError = new ExecutionLogMessageType(_ScriptExecutionError);
    public String getValue() { return _value_;}
    public static ExecutionLogMessageType fromValue(String value)
          throws IllegalArgumentException {
        ExecutionLogMessageType enumeration = (ExecutionLogMessageType)
            _table_.get(value);
        // An unknown string, or null, throws IllegalArgumentException.
        if (enumeration==null) throw new IllegalArgumentException();
        return enumeration;
    }
    public static ExecutionLogMessageType fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
