/*
 * Static settings shared by the agent and JMXFile; readProperties overwrites every field except
 * mainDirectory, which main sets from args[0], so the defaults here apply only before that.
 */
package aqua;

public class JMeterAgentConfiguration 
{
	public static String mainDirectory = "";
		
	public static String tempDirectory = "temp";
	public static String resultsDirectory = "results";
	
	public static String aquaServiceUrl = "http://localhost:8080/aquaAgentWebservice.asmx";
	public static int aggregateSeconds = 10;
	public static int keepAliveSendingFrequency = 10;
	
	public static String agentCode ="";
	
	public static String proxyHost = "";
	public static String proxyPort = "";
	public static String proxyUsername = "";
	public static String proxyPassword = "";
	
	public static boolean sendSUTErrors=  true;
}
