/*
 * Stand-in for the aqua server's agent web service (aquaAgentWebservice.asmx), for running and testing the
 * JMeter agent without the aqua server. It is not the aqua server: it serves only the operations the JMeter
 * agent calls, hands out the JMeter tasks queued on it, records and prints status updates and keep-alives,
 * asks for an abort when told to, and never grants an agent licence.
 *
 * java stubs/AquaServerStandIn.java [port=8080] [version=24.8.0.0] [jmx=PLAN.jmx id=1 period=10
 *      var.NAME=VALUE... file.NAME=PATH...]     then type "abort" to abort the current execution
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AquaServerStandIn implements HttpHandler
{
	static final String NS = "http://aqua/webservice/";
	static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

	public volatile String serverVersion = "24.8.0.0";
	/** the update elements of sendUpdate and the keepAlive elements of sendKeepAlive, in the order received */
	public final List<Element> updates = new CopyOnWriteArrayList<Element>();
	public final List<Element> keepAlives = new CopyOnWriteArrayList<Element>();

	private final Queue<String[]> tasks = new ConcurrentLinkedQueue<String[]>();
	private volatile String currentExecution = "0";
	private volatile boolean abortAsked = false;
	private final HttpServer server;

	public AquaServerStandIn(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/aquaAgentWebservice.asmx", this);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** Queues a JMeter task; getJMeterTask hands it out once. */
	public void queueTask(int executionId, String jmx, Map<String, String> variables, Map<String, String> dataFiles, int aggregationPeriod, Instant testStart)
	{
		StringBuilder b = new StringBuilder(el("processElementExecutionId", executionId) + el("JMXFile", jmx) + "<variableValues>");
		variables.forEach((name, value) -> b.append("<VariableValue>" + el("name", name) + el("value", value) + "</VariableValue>"));
		b.append("</variableValues><dataFiles>");
		dataFiles.forEach((name, data) -> b.append("<JMeterDataFile>" + el("name", name) + el("data", data) + "</JMeterDataFile>"));
		b.append("</dataFiles>" + el("aggregationPeriod", aggregationPeriod) + el("testStartTime", testStart));
		tasks.add(new String[] { String.valueOf(executionId), b.toString() });
	}

	/** Answers the next status update with an abort request for the current execution. */
	public void abort()
	{
		abortAsked = true;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String soap = "http://schemas.xmlsoap.org/soap/envelope/", answer;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
			soap = envelope.getNamespaceURI();
			Element request = children(children(envelope, "Body").get(0), null).get(0);
			answer = answer(request.getLocalName(), request);
		} catch (Exception e) {
			status = 500;
			String message = escape(String.valueOf(e.getMessage()));
			answer = SOAP12.equals(soap)
					? "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">" + message + "</soap:Text></soap:Reason></soap:Fault>"
					: "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + message + "</faultstring></soap:Fault>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + soap + "\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (SOAP12.equals(soap) ? "application/soap+xml" : "text/xml") + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String answer(String operation, Element request) throws Exception
	{
		String agentCode = text(request, "agentCode"), result = null;
		switch (operation) {
		case "checkAgentVersion":
			String version = text(request, "agentVersion");
			if (!serverVersion.equals(version)) {
				result = el("checkResult", false) + el("serverVersion", serverVersion) + el("explanation", "This server works with agents of version " + serverVersion + " only.");
				break;
			}
			throw new Exception("System.Web.Services.Protocols.SoapException: Server was unable to process request. ---> aqua.Exceptions.PermissionException: No agent license: " + agentCode);
		case "getJMeterTask":
			String[] task = tasks.poll();
			if (task != null) {
				currentExecution = task[0];
				result = task[1];
				System.out.println("task " + task[0] + " handed to " + agentCode);
			}
			break;
		case "sendKeepAlive":
			Element keepAlive = children(request, "keepAlive").get(0);
			keepAlives.add(keepAlive);
			System.out.println("keep-alive from " + text(keepAlive, "agentCode") + ": version " + text(keepAlive, "agentVersion")
					+ ", capability " + text(keepAlive, "capability") + ", status " + text(keepAlive, "status"));
			break;
		case "sendUpdate":
			Element update = children(request, "update").get(0);
			updates.add(update);
			System.out.println("update of execution " + text(update, "processElementExecutionId") + ": " + text(update, "executionStatus"));
			for (Element sample : items(update, "samples"))
				System.out.println("  request " + text(sample, "requestName") + ": " + text(sample, "requestsNumber") + " samples, " + text(sample, "errorCount")
						+ " errors, min " + text(sample, "minimalResponseTime") + " ms, max " + text(sample, "maximalResponseTime") + " ms, total " + text(sample, "totalRequestResponseTime") + " ms");
			for (Element message : items(update, "executionLogMessages"))
				System.out.println("  " + text(message, "type") + ": " + text(message, "message"));
			if (abortAsked) {
				abortAsked = false;
				result = el("type", "Abort") + el("processElementExecutionId", currentExecution);
			}
			break;
		default:
			throw new Exception("The stand-in does not serve " + operation);
		}
		String response = "<" + operation + "Response xmlns=\"" + NS + "\">";
		if (result != null)
			response += "<" + operation + "Result>" + result + "</" + operation + "Result>";
		return response + "</" + operation + "Response>";
	}

	/** The element children of parent with the given local name, or all of them for null. */
	public static List<Element> children(Element parent, String name)
	{
		List<Element> found = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || name.equals(n.getLocalName())))
				found.add((Element) n);
		return found;
	}

	/** The items of the wrapped array parent.name; none when it is missing or nil. */
	public static List<Element> items(Element parent, String name)
	{
		List<Element> array = children(parent, name);
		return array.isEmpty() ? array : children(array.get(0), null);
	}

	/** The text of the child element with the given name, or null when it is missing. */
	public static String text(Element parent, String name)
	{
		List<Element> found = children(parent, name);
		return found.isEmpty() ? null : found.get(0).getTextContent();
	}

	private static String el(String name, Object value)
	{
		return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws Exception
	{
		Map<String, String> settings = new LinkedHashMap<String, String>(), variables = new LinkedHashMap<String, String>(), dataFiles = new LinkedHashMap<String, String>();
		for (String arg : args) {
			String[] kv = arg.split("=", 2);
			if (kv[0].startsWith("var."))
				variables.put(kv[0].substring(4), kv[1]);
			else if (kv[0].startsWith("file."))
				dataFiles.put(kv[0].substring(5), Files.readString(Path.of(kv[1])));
			else
				settings.put(kv[0], kv[1]);
		}
		AquaServerStandIn standIn = new AquaServerStandIn(Integer.parseInt(settings.getOrDefault("port", "8080")));
		standIn.serverVersion = settings.getOrDefault("version", standIn.serverVersion);
		if (settings.containsKey("jmx"))
			standIn.queueTask(Integer.parseInt(settings.getOrDefault("id", "1")), Files.readString(Path.of(settings.get("jmx"))), variables, dataFiles,
					Integer.parseInt(settings.getOrDefault("period", "10")), Instant.now());
		System.out.println("aqua server stand-in (server version " + standIn.serverVersion + ") on http://127.0.0.1:" + standIn.getPort() + "/aquaAgentWebservice.asmx; type abort to abort the current execution");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;)
			if (line.trim().equals("abort"))
				standIn.abort();
	}
}
