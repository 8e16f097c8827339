/*
 * Declares the service's two ports, Soap and Soap12. Each has a getter for its default address and
 * two stub getters, one using that address and one using a given URL.
 */
package aqua.webservice;

public interface AquaAgentWebservice extends javax.xml.rpc.Service {
    public java.lang.String getaquaAgentWebserviceSoapAddress();

    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap() throws javax.xml.rpc.ServiceException;

    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;

    public java.lang.String getaquaAgentWebserviceSoap12Address();

    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap12() throws javax.xml.rpc.ServiceException;

    public aqua.webservice.AquaAgentWebserviceSoap_PortType getaquaAgentWebserviceSoap12(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
