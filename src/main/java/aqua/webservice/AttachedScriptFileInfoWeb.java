package aqua.webservice;

// Named only by AquaAgentWebserviceSoap_PortType; the JMeter agent reads none of its members.
public class AttachedScriptFileInfoWeb implements java.io.Serializable {
}
