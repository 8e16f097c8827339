package aqua.webservice;

/**
 * SOAP 1.2 client of the aqua agent web service: the SOAP 1.1 stub's operations in a SOAP 1.2 envelope.
 */
public class AquaAgentWebserviceSoap12Stub extends aqua.webservice.AquaAgentWebserviceSoap_BindingStub {
    public AquaAgentWebserviceSoap12Stub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    protected org.apache.axis.soap.SOAPConstants getSOAPVersion() {
        return org.apache.axis.soap.SOAPConstants.SOAP12_CONSTANTS;
    }
}
