/*
 * Enumeration with a single value, Abort, held as a singleton keyed by its string. fromValue looks
 * that singleton up, and its presence lets the stub send the type as its string value.
 */
package aqua.webservice;

import java.util.HashMap;

public class ExecutionRequestType  implements java.io.Serializable {
    private String _value_;
    /**
     * Must stay above the constant declaration, whose constructor registers itself here while
     * static fields initialize.
     */
    private static HashMap _table_ = new HashMap();
    // Constructor
    protected ExecutionRequestType(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }
    public static final String _Abort = "Abort";
    public static final ExecutionRequestType Abort = new ExecutionRequestType(_Abort);
    public String getValue() { return _value_;}
    public static ExecutionRequestType fromValue(String value)
          throws IllegalArgumentException {
        ExecutionRequestType enumeration = (ExecutionRequestType)
            _table_.get(value);
        if (enumeration==null) throw new IllegalArgumentException();
        return enumeration;
    }
    public static ExecutionRequestType fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Deserialization returns the registered Abort instance, which keeps the identity-based equals
     * true.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
