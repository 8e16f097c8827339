/*
 * Calls the remote agent web service over SOAP with Apache Axis, with one public method per
 * operation of the port type. Each public method passes its arguments to invoke as alternating
 * element names and values. invoke finds the port-type method of that name, builds a fresh Call
 * and a document/literal wrapped operation description from its parameter and return types, sends
 * the request and converts the reply. register walks every parameter and return type, including
 * bean properties and array items, and tells the Call how to serialize each one as a bean, an
 * enumeration, an array or a built-in type. Between calls nothing is kept except the endpoint and
 * timeout held by the Stub, and getSOAPVersion picks the envelope version.
 */
package aqua.webservice;

import javax.xml.namespace.QName;

/**
 * SOAP 1.1 client of the aqua agent web service (.NET, document/literal wrapped).
 */
public class AquaAgentWebserviceSoap_BindingStub extends org.apache.axis.client.Stub implements aqua.webservice.AquaAgentWebserviceSoap_PortType {
    static final String NS = "http://aqua/webservice/";

    public AquaAgentWebserviceSoap_BindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service is replaced by a new Axis Service, so the cast below and _createCall
        // always have one to work with; type mapping version 1.2 is set before any call is made.
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Read on every invoke, so a subclass that overrides it changes the envelope of all
     * operations.
     */
    protected org.apache.axis.soap.SOAPConstants getSOAPVersion() {
        return org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS;
    }

    /**
     * Calls the operation of the port type that has the given name, with one named element per argument.
     */
    private Object invoke(String operationName, Object... namesAndValues) throws java.rmi.RemoteException {
        // Looks the operation up by name alone; the matched method's parameter types decide how
        // many name/value pairs are read.
        java.lang.reflect.Method method = null;
        for (java.lang.reflect.Method m : AquaAgentWebserviceSoap_PortType.class.getMethods()) {
            if (m.getName().equals(operationName)) method = m;
        }
        org.apache.axis.client.Call _call;
        try {
            _call = super._createCall();
        } catch (javax.xml.rpc.ServiceException _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
        // Each invocation configures a new Call from the Stub's cached endpoint and its optional
        // timeout.
        _call.setTargetEndpointAddress(super.cachedEndpoint);
        if (super.cachedTimeout != null) _call.setTimeout(super.cachedTimeout);
        // Literal use: no SOAP encoding style, no xsi:type attributes and no multi-ref hrefs, so
        // every value is written inline as a plain element.
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(getSOAPVersion());
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(NS + operationName);

        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(operationName);
        // Wrapped style puts the parameters inside an element named after the operation, matching
        // the operation name set on the Call below.
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        Class[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        // Pair i of namesAndValues is the element name at index 2i and the value at 2i+1, matched
        // to the i-th declared parameter type. For example, uploadScreenShot passes six entries,
        // so fileContent takes its name from index 4, its value from index 5 and the type byte[].
        // Entries beyond the parameter count are ignored.
        for (int i = 0; i < types.length; i++) {
            oper.addParameter(new QName(NS, (String) namesAndValues[2 * i]), register(_call, types[i]), types[i], org.apache.axis.description.ParameterDesc.IN, false, false);
            values[i] = namesAndValues[2 * i + 1];
        }
        Class returnType = method.getReturnType();
        // Void operations expect no result element. The others read the element named after the
        // operation plus Result.
        if (returnType == void.class) {
            oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        } else {
            oper.setReturnType(register(_call, returnType));
            oper.setReturnClass(returnType);
            oper.setReturnQName(new QName(NS, operationName + "Result"));
        }
        _call.setOperation(oper);
        _call.setOperationName(new QName(NS, operationName));

        Object _resp = _call.invoke(values);
        // A RemoteException returned as the result, rather than thrown, is rethrown to the caller.
        if (_resp instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) _resp;
        // Other results are converted to the declared return type, for example the boolean of
        // existsScreenShotForChecksum.
        return returnType == void.class ? null : org.apache.axis.utils.JavaUtils.convert(_resp, returnType);
    }

    /**
     * Registers how the given type and the types of its properties are sent; returns its XML type.
     */
    private QName register(org.apache.axis.client.Call _call, Class cls) {
        // Primitives and java.* classes such as String, Integer and Calendar use the Call's
        // existing type mapping; only their XML type is looked up and nothing is registered.
        if (cls.isPrimitive() || cls.getName().startsWith("java.")) {
            return _call.getTypeMapping().getTypeQName(cls);
        }
        // byte[] is neither primitive nor named java.*, so this check comes before the array
        // branch and the value is sent as base64 binary, as with uploadScreenShot's fileContent.
        if (cls == byte[].class) {
            return org.apache.axis.Constants.XSD_BASE64;
        }
        // Other arrays register their item type first, then a type named ArrayOf plus the item's
        // local name. For example, RanorexScriptFileWeb[] becomes {NS}ArrayOfRanorexScriptFileWeb.
        if (cls.isArray()) {
            QName item = register(_call, cls.getComponentType());
            QName qName = new QName(NS, "ArrayOf" + item.getLocalPart());
            _call.registerTypeMapping(cls, qName, new org.apache.axis.encoding.ser.ArraySerializerFactory(item, item), new org.apache.axis.encoding.ser.ArrayDeserializerFactory(item), false);
            return qName;
        }
        QName qName = new QName(NS, cls.getSimpleName());
        try {
            // A public fromValue(String) method marks an enumeration class such as
            // ExecutionLogMessageType, which is sent as its string value. A class without one
            // falls through to the bean case.
            cls.getMethod("fromValue", String.class);
            _call.registerTypeMapping(cls, qName, new org.apache.axis.encoding.ser.EnumSerializerFactory(cls, qName), new org.apache.axis.encoding.ser.EnumDeserializerFactory(cls, qName), false);
            return qName;
        } catch (NoSuchMethodException notAnEnumeration) {
            // a bean
        }
        // Beans are serialized from their getter/setter properties. Each property type is then
        // registered recursively, so nested beans, arrays and enumerations can be written and
        // read.
        _call.registerTypeMapping(cls, qName, new org.apache.axis.encoding.ser.BeanSerializerFactory(cls, qName), new org.apache.axis.encoding.ser.BeanDeserializerFactory(cls, qName), false);
        try {
            // Stopping introspection at Object leaves out getClass, so only the bean's own
            // properties are registered.
            for (java.beans.PropertyDescriptor property : java.beans.Introspector.getBeanInfo(cls, Object.class).getPropertyDescriptors()) {
                register(_call, property.getPropertyType());
            }
        } catch (java.beans.IntrospectionException _e) {
            // A class that cannot be introspected fails the call with an unchecked exception
            // before anything is sent.
            throw new IllegalStateException(_e);
        }
        return qName;
    }

    /**
     * Argument names must follow the port type's parameter order, because invoke pairs them with
     * parameter types by position.
     */
    public aqua.webservice.AgentVersionCheckResult checkAgentVersion(java.lang.String agentCode, java.lang.String agentVersion) throws java.rmi.RemoteException {
        return (AgentVersionCheckResult) invoke("checkAgentVersion", "agentCode", agentCode, "agentVersion", agentVersion);
    }

    public aqua.webservice.JMeterTask getJMeterTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (JMeterTask) invoke("getJMeterTask", "agentCode", agentCode);
    }

    public aqua.webservice.RanorexTaskWeb getRanorexTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (RanorexTaskWeb) invoke("getRanorexTask", "agentCode", agentCode);
    }

    public aqua.webservice.RanorexScriptFileWeb[] getRanorexScriptFilesContent(java.lang.String agentCode, java.lang.String ranorexTaskId) throws java.rmi.RemoteException {
        return (RanorexScriptFileWeb[]) invoke("getRanorexScriptFilesContent", "agentCode", agentCode, "ranorexTaskId", ranorexTaskId);
    }

    public aqua.webservice.SoapUITaskWeb getSoapUITask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (SoapUITaskWeb) invoke("getSoapUITask", "agentCode", agentCode);
    }

    public aqua.webservice.DatabaseTaskWeb getDatabaseTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (DatabaseTaskWeb) invoke("getDatabaseTask", "agentCode", agentCode);
    }

    public aqua.webservice.QTPTaskWeb getQTPTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (QTPTaskWeb) invoke("getQTPTask", "agentCode", agentCode);
    }

    public aqua.webservice.UFTTaskWeb getUFTTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (UFTTaskWeb) invoke("getUFTTask", "agentCode", agentCode);
    }

    public aqua.webservice.PowerShellTaskWeb getPowerShellTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (PowerShellTaskWeb) invoke("getPowerShellTask", "agentCode", agentCode);
    }

    public aqua.webservice.UnixShellTaskWeb getUnixShellTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (UnixShellTaskWeb) invoke("getUnixShellTask", "agentCode", agentCode);
    }

    public aqua.webservice.JenkinsTaskWeb getJenkinsTask(java.lang.String agentCode) throws java.rmi.RemoteException {
        return (JenkinsTaskWeb) invoke("getJenkinsTask", "agentCode", agentCode);
    }

    public aqua.webservice.ExecutionRequest sendUpdate(java.lang.String agentCode, aqua.webservice.LoadTestProcessElementStatusUpdate update) throws java.rmi.RemoteException {
        return (ExecutionRequest) invoke("sendUpdate", "agentCode", agentCode, "update", update);
    }

    public aqua.webservice.ExecutionRequest sendUpdateDatabase(java.lang.String agentCode, aqua.webservice.DatabaseProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException {
        return (ExecutionRequest) invoke("sendUpdateDatabase", "agentCode", agentCode, "update", update);
    }

    public aqua.webservice.ExecutionRequest sendUpdateSoapUI(java.lang.String agentCode, aqua.webservice.SoapUIProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException {
        return (ExecutionRequest) invoke("sendUpdateSoapUI", "agentCode", agentCode, "update", update);
    }

    public aqua.webservice.ExecutionRequest sendUpdateQTP(java.lang.String agentCode, aqua.webservice.QTPProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException {
        return (ExecutionRequest) invoke("sendUpdateQTP", "agentCode", agentCode, "update", update);
    }

    public aqua.webservice.ExecutionRequest sendUpdateUFT(java.lang.String agentCode, aqua.webservice.UFTProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException {
        return (ExecutionRequest) invoke("sendUpdateUFT", "agentCode", agentCode, "update", update);
    }

    public aqua.webservice.ExecutionRequest sendUpdateShell(java.lang.String agentCode, aqua.webservice.ShellProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException {
        return (ExecutionRequest) invoke("sendUpdateShell", "agentCode", agentCode, "update", update);
    }

    public void sendUpdateShellNoResponse(java.lang.String agentCode, aqua.webservice.ShellProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException {
        // Void operation: invoke returns null and nothing is read from the reply.
        invoke("sendUpdateShellNoResponse", "agentCode", agentCode, "update", update);
    }

    public void sendKeepAlive(java.lang.String agentCode, aqua.webservice.KeepAlive keepAlive) throws java.rmi.RemoteException {
        invoke("sendKeepAlive", "agentCode", agentCode, "keepAlive", keepAlive);
    }

    public aqua.webservice.ExecutionRequest sendUpdateRanorex(java.lang.String agentCode, aqua.webservice.RanorexProcessElementStatusUpdateWeb update) throws java.rmi.RemoteException {
        return (ExecutionRequest) invoke("sendUpdateRanorex", "agentCode", agentCode, "update", update);
    }

    public boolean existsScreenShotForChecksum(java.lang.String agentCode, java.lang.String checksum) throws java.rmi.RemoteException {
        return (Boolean) invoke("existsScreenShotForChecksum", "agentCode", agentCode, "checksum", checksum);
    }

    public void uploadScreenShot(java.lang.String agentCode, java.lang.String fileName, byte[] fileContent) throws java.rmi.RemoteException {
        invoke("uploadScreenShot", "agentCode", agentCode, "fileName", fileName, "fileContent", fileContent);
    }

    public aqua.webservice.AttachedScriptFileWeb[] getAttachedScriptFileForInfo(java.lang.String agentCode, aqua.webservice.AttachedScriptFileInfoWeb[] scriptFiles) throws java.rmi.RemoteException {
        return (AttachedScriptFileWeb[]) invoke("getAttachedScriptFileForInfo", "agentCode", agentCode, "scriptFiles", scriptFiles);
    }

    public void addExecutionAttachment(java.lang.String agentCode, int executionId, aqua.webservice.HostedFile hostedFile) throws java.rmi.RemoteException {
        // executionId is autoboxed into the varargs array and is sent with the int mapping taken
        // from the declared parameter type.
        invoke("addExecutionAttachment", "agentCode", agentCode, "executionId", executionId, "hostedFile", hostedFile);
    }
}
