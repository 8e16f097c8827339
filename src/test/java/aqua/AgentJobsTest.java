/*
 * Runs the agent's report and JMeter threads inside the test JVM against an AquaServerStandIn
 * server and a small local HTTP target, queues JMeter tasks on the server and checks the
 * keep-alives and status updates it records. Setup writes agent.properties under target/jobs,
 * loads it through JMeterAgent's private readProperties by reflection, then points mainDirectory
 * at target/agent before the threads start. Each test reads the server's shared updates and
 * keepAlives lists, filtered per execution id by updates and polled by await. Execution ids 101 to
 * 105 keep each test's updates apart in the one shared list.
 */
package aqua;

import static org.junit.Assert.*;
import static stubs.AquaServerStandIn.items;
import static stubs.AquaServerStandIn.text;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpServer;

import stubs.AquaServerStandIn;

/**
 * The agent's jobs behind the licence check: its threads started as JMeterAgent.main starts them, against the
 * stand-in aqua server, running JMeter in-process on the assembled agent directory. The tests share the agent and
 * run in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AgentJobsTest
{
	/**
	 * Receives the agent's SOAP calls, hands out the queued tasks and keeps every keep-alive and
	 * update element in arrival order.
	 */
	static AquaServerStandIn server;
	/**
	 * System under test for the plans: its handler answers 200 to /ok and 404 to every other path,
	 * so the plan yields succeeding "ok" and failing "missing" samples.
	 */
	static HttpServer target;
	/**
	 * Text of src/test/resources/plan.jmx; tests change it by plain string replacement before
	 * queuing.
	 */
	static String plan;

	@BeforeClass
	public static void startAgent() throws Exception
	{
		// Port 0 lets the system pick a free port for both servers; getPort and getAddress read
		// the real one.
		server = new AquaServerStandIn(0);
		target = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		target.createContext("/", exchange -> {
			// A response length of -1 sends the status with no body, so only the response code
			// matters to the samplers.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, -1);
			exchange.close();
		});
		target.start();
		plan = Files.readString(Path.of("src/test/resources/plan.jmx"));

		//settings read as main reads them, with a proxy that needs no credentials; the local servers bypass it
		Files.createDirectories(Path.of("target/jobs/bin"));
		// agentCode test-agent is what test1 expects in the keep-alive, and the 10-second
		// keep-alive and aggregation settings bound how long the tests wait.
		Files.writeString(Path.of("target/jobs/bin/agent.properties"), "agentCode=test-agent\naquaServiceUrl=http://127.0.0.1:" + server.getPort()
				+ "/aquaAgentWebservice.asmx\nkeepAliveSendingFrequency=10\naggregateSeconds=10\nresultsDirectory=results\ntempDirectory=temp\n"
				+ "sendSUTErrors=true\nproxyHost=proxy.invalid\nproxyPort=3128\n");
		System.setProperty("http.nonProxyHosts", "127.0.0.1");
		// readProperties looks for bin/agent.properties under this directory, so it must point at
		// target/jobs before the reflective call.
		JMeterAgentConfiguration.mainDirectory = new File("target/jobs").getAbsolutePath();
		java.lang.reflect.Method readProperties = JMeterAgent.class.getDeclaredMethod("readProperties");
		readProperties.setAccessible(true);
		// readProperties is private and static, so it is called with a null target; it returns
		// false when the settings cannot be read.
		assertTrue((Boolean) readProperties.invoke(null));
		// Switched only after the settings are read, so the threads run JMeter on target/agent
		// while relative paths taken during reading stay under target/jobs.
		JMeterAgentConfiguration.mainDirectory = new File("target/agent").getAbsolutePath();
		// Both threads go through startThread so JMeterAgent's static thread fields are set as
		// main sets them.
		startThread("reportThread", ReportThread.getInstance());
		startThread("jmeterThread", new JMeterAgent());
	}

	/**
	 * Stores the thread in JMeterAgent's private static field before starting it, so code that
	 * reaches the other thread through that field finds it from the first run on.
	 */
	private static void startThread(String field, Runnable runnable) throws Exception
	{
		Thread thread = new Thread(runnable);
		java.lang.reflect.Field f = JMeterAgent.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, thread);
		thread.start();
	}

	private static void queue(int executionId, String jmx, Map<String, String> dataFiles, int aggregationPeriod)
	{
		// The plan's port variable gets the target's real port, since target was bound to a free
		// port chosen at startup.
		server.queueTask(executionId, jmx, Map.of("port", String.valueOf(target.getAddress().getPort())), dataFiles, aggregationPeriod, Instant.now());
	}

	private static List<Element> updates(int executionId)
	{
		// Iterates the CopyOnWriteArrayList snapshot, so the server may keep adding updates while
		// this runs; ids are compared as text.
		List<Element> found = new ArrayList<Element>();
		for (Element update : server.updates)
			if (text(update, "processElementExecutionId").equals(String.valueOf(executionId)))
				found.add(update);
		return found;
	}

	/** Waits for the update of the execution with the given status. */
	private static Element await(int executionId, String status, int seconds) throws InterruptedException
	{
		// Polls every 200 ms until the deadline, rescanning all updates each round, so the first
		// matching update in arrival order is returned; seconds * 1000L avoids int overflow, e.g.
		// 90 gives 90000 ms.
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(200))
			for (Element update : updates(executionId))
				if (status.equals(text(update, "executionStatus")))
					return update;
		// fail throws, so the null return only satisfies the compiler.
		fail("no " + status + " update of execution " + executionId + " within " + seconds + " s; got " + server.updates.size() + " updates");
		return null;
	}

	@Test
	public void test1KeepAlive() throws Exception
	{
		// Waits at most 150 × 200 ms = 30 s for the first keep-alive; if none came, get(0) throws.
		for (int i = 0; i < 150 && server.keepAlives.isEmpty(); i++)
			Thread.sleep(200);
		Element keepAlive = server.keepAlives.get(0);
		assertEquals("test-agent", text(keepAlive, "agentCode"));
		assertEquals(AgentVersion.VERSION_NUMBER, text(keepAlive, "agentVersion"));
		assertEquals("JMeter", text(keepAlive, "capability"));
		// Idle because name order runs this before any task is queued.
		assertEquals("Idle", text(keepAlive, "status"));
	}

	@Test
	public void test2TaskRunAndResults() throws Exception
	{
		Path results = Path.of(JMeterAgentConfiguration.resultsDirectory);
		Files.deleteIfExists(results.resolve("rawresults-101.csv")); //JMeter appends to result files
		Files.deleteIfExists(results.resolve("rawerrors-101.xml"));
		queue(101, plan, Map.of("pages.csv", "ok\n"), 60);
		await(101, "InProgress", 90);
		await(101, "Ready", 90);
		// Index 0 counts requests and index 1 errors, per label: "ok" or anything else.
		int[] ok = new int[2], missing = new int[2];
		List<Element> messages = new ArrayList<Element>();
		for (Element update : updates(101)) {
			for (Element sample : items(update, "samples")) {
				int[] counts = sample.getElementsByTagName("requestName").item(0).getTextContent().equals("ok") ? ok : missing;
				counts[0] += Integer.parseInt(text(sample, "requestsNumber"));
				counts[1] += Integer.parseInt(text(sample, "errorCount"));
			}
			messages.addAll(items(update, "executionLogMessages"));
		}
		// The plan loops three times over both pages, so /ok gives 3 requests and no errors and
		// /missing, answered 404, gives 3 requests and 3 errors.
		assertArrayEquals(new int[] { 3, 0 }, ok);
		assertArrayEquals(new int[] { 3, 3 }, missing);
		assertEquals(1, messages.size());
		assertEquals("SUTError", text(messages.get(0), "type"));
		assertTrue(text(messages.get(0), "detailedMessage").contains("Request name: missing\nResponse code: 404"));
		// One line for each of the six samples plus one more line.
		assertEquals(7, Files.readAllLines(results.resolve("rawresults-101.csv")).size());
		// The error file holds the failing label's samples, recorded with lb="missing".
		assertTrue(Files.readString(results.resolve("rawerrors-101.xml")).contains("lb=\"missing\""));
	}

	@Test
	public void test3Abort() throws Exception
	{
		// A loop count of -1 makes JMeter loop forever, so only the abort ends this run; the
		// 1-second aggregation period makes the agent send updates often, and the server answers
		// an update with the abort.
		queue(102, plan.replace("<stringProp name=\"LoopController.loops\">3<", "<stringProp name=\"LoopController.loops\">-1<"), Map.of("pages.csv", "ok\n"), 1);
		await(102, "InProgress", 90);
		server.abort();
		long asked = System.currentTimeMillis();
		await(102, "Ready", 60);
		assertTrue(System.currentTimeMillis() - asked < 60000);
		// Gives the report thread up to 50 × 200 ms = 10 s to stop after the aborted run.
		for (int i = 0; i < 50 && ReportThread.getInstance().isRunning(); i++)
			Thread.sleep(200);
		assertFalse(ReportThread.getInstance().isRunning());
	}

	@Test
	public void test4Errors() throws Exception
	{
		// Text that is not XML must fail the task before JMeter starts.
		queue(103, "this is not a JMeter plan", Collections.emptyMap(), 10);
		Element update = await(103, "Fail", 60);
		assertEquals("XML error in JMeter script file - is the script file correct JMeter XML?", text(items(update, "executionLogMessages").get(0), "message"));
		// A data file name leading out of the temp directory must fail the task with "Can't write
		// data file".
		queue(104, plan, Map.of("../x.csv", "ok\n"), 10);
		update = await(104, "Fail", 60);
		assertEquals("Can't write data file", text(items(update, "executionLogMessages").get(0), "message"));
		Thread.sleep(12000); //a reporting round: JMeter did not run the failed task
		// Only the Fail update exists, with no InProgress or Ready from a run.
		assertEquals(1, updates(104).size());
		// temp/../x.csv resolved under target/jobs would be this file; it must not have been
		// written.
		assertFalse(new File("target/jobs/x.csv").exists());
	}

	@Test
	public void test5JMeterErrorOutput() throws Exception
	{
		// The /missing request path is replaced by a Groovy function that prints to standard error
		// while the plan runs, and the agent must report that output.
		queue(105, plan.replace("/missing", "/${__groovy(System.err.print('boom'))}"), Map.of("pages.csv", "ok\n"), 10);
		await(105, "Fail", 90);
		boolean reported = false;
		for (Element update : updates(105))
			for (Element message : items(update, "executionLogMessages"))
				reported |= text(message, "type").equals("ScriptExecutionError") && text(message, "detailedMessage").contains("boom");
		assertTrue(reported);
	}
}
