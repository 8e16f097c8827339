/*
 * Creates client stubs for the agent web service's two ports on top of the Axis client Service.
 * Each port keeps a default endpoint address and a port name, both changeable through setters. The
 * no-argument getters parse the stored address and pass it to the URL getters, which build the
 * stub and set its port name. getPort resolves a stub from an interface or a port QName, and
 * setEndpointAddress routes a new address to the port named by the string.
 */
package aqua.webservice;

public class AquaAgentWebserviceLocator extends org.apache.axis.client.Service implements aqua.webservice.AquaAgentWebservice {

    public AquaAgentWebserviceLocator() {
    }


    /**
     * Passes the given engine configuration to the Axis Service.
     */
    public AquaAgentWebserviceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Lets the Axis Service load the given WSDL location and service name. The stub getters here
     * still take their addresses from the fields below.
     */
    public AquaAgentWebserviceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for aquaAgentWebserviceSoap
    private java.lang.String aquaAgentWebserviceSoap_address = "http://localhost:53259/aquaAgentWebservice.asmx";

    public java.lang.String getaquaAgentWebserviceSoapAddress() {
        return aquaAgentWebserviceSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String aquaAgentWebserviceSoapWSDDServiceName = "aquaAgentWebserviceSoap";

    public java.lang.String getaquaAgentWebserviceSoapWSDDServiceName() {
        return aquaAgentWebserviceSoapWSDDServiceName;
    }

    /**
     * A changed name applies only to stubs created afterwards; stubs already returned keep the
     * name they were given.
     */
    public void setaquaAgentWebserviceSoapWSDDServiceName(java.lang.String name) {
        aquaAgentWebserviceSoapWSDDServiceName = name;
    }

    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(aquaAgentWebserviceSoap_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getaquaAgentWebserviceSoap(endpoint);
    }

    /**
     * An AxisFault from building the stub is swallowed, so callers get null instead of an
     * exception in that case.
     */
    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            aqua.webservice.AquaAgentWebserviceSoap_BindingStub _stub = new aqua.webservice.AquaAgentWebserviceSoap_BindingStub(portAddress, this);
            _stub.setPortName(getaquaAgentWebserviceSoapWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setaquaAgentWebserviceSoapEndpointAddress(java.lang.String address) {
        aquaAgentWebserviceSoap_address = address;
    }


    // Use to get a proxy class for aquaAgentWebserviceSoap12
    private java.lang.String aquaAgentWebserviceSoap12_address = "http://localhost:53259/aquaAgentWebservice.asmx";

    public java.lang.String getaquaAgentWebserviceSoap12Address() {
        return aquaAgentWebserviceSoap12_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String aquaAgentWebserviceSoap12WSDDServiceName = "aquaAgentWebserviceSoap12";

    public java.lang.String getaquaAgentWebserviceSoap12WSDDServiceName() {
        return aquaAgentWebserviceSoap12WSDDServiceName;
    }

    public void setaquaAgentWebserviceSoap12WSDDServiceName(java.lang.String name) {
        aquaAgentWebserviceSoap12WSDDServiceName = name;
    }

    /**
     * Same flow as the Soap port but with the Soap12 address, name and stub class. ReportThread
     * skips this overload and passes its configured URL to the next one.
     */
    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap12() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(aquaAgentWebserviceSoap12_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getaquaAgentWebserviceSoap12(endpoint);
    }

    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap12(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            aqua.webservice.AquaAgentWebserviceSoap12Stub _stub = new aqua.webservice.AquaAgentWebserviceSoap12Stub(portAddress, this);
            _stub.setPortName(getaquaAgentWebserviceSoap12WSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setaquaAgentWebserviceSoap12EndpointAddress(java.lang.String address) {
        aquaAgentWebserviceSoap12_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Any interface assignable to the port type matches the first check, so this overload
        // returns the Soap stub at its stored address. Any exception, such as a malformed address
        // or a null interface, is rethrown as a ServiceException.
        try {
            if (aqua.webservice.AquaAgentWebserviceSoap_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                aqua.webservice.AquaAgentWebserviceSoap_BindingStub _stub = new aqua.webservice.AquaAgentWebserviceSoap_BindingStub(new java.net.URL(aquaAgentWebserviceSoap_address), this);
                _stub.setPortName(getaquaAgentWebserviceSoapWSDDServiceName());
                return _stub;
            }
            if (aqua.webservice.AquaAgentWebserviceSoap_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                aqua.webservice.AquaAgentWebserviceSoap12Stub _stub = new aqua.webservice.AquaAgentWebserviceSoap12Stub(new java.net.URL(aquaAgentWebserviceSoap12_address), this);
                _stub.setPortName(getaquaAgentWebserviceSoap12WSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name defers to the interface lookup above.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // Only the local part is compared, so a QName in any namespace with local name
        // aquaAgentWebserviceSoap12 gets the Soap12 stub.
        java.lang.String inputPortName = portName.getLocalPart();
        if ("aquaAgentWebserviceSoap".equals(inputPortName)) {
            return getaquaAgentWebserviceSoap();
        }
        else if ("aquaAgentWebserviceSoap12".equals(inputPortName)) {
            return getaquaAgentWebserviceSoap12();
        }
        else  {
            // For any other name, the interface stub is returned with the caller's QName replacing
            // the port name getPort set.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://aqua/webservice/", "aquaAgentWebservice");
    }

    private java.util.HashSet ports = null;

    /**
     * Built on the first call and reused afterwards; holds the two port QNames.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://aqua/webservice/", "aquaAgentWebserviceSoap"));
            ports.add(new javax.xml.namespace.QName("http://aqua/webservice/", "aquaAgentWebserviceSoap12"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Names must match exactly. Anything else, null included, throws ServiceException and leaves both
// addresses unchanged.
if ("aquaAgentWebserviceSoap".equals(portName)) {
            setaquaAgentWebserviceSoapEndpointAddress(address);
        }
        else 
if ("aquaAgentWebserviceSoap12".equals(portName)) {
            setaquaAgentWebserviceSoap12EndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the local part is used; a null QName throws NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
