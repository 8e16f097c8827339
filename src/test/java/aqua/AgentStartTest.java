/*
 * Launches JMeterAgent.main in a separate JVM with the test's class path, on a fresh directory
 * under target, and checks what it printed once it exited. The shared server refuses each start: a
 * version differing from the agent's gives a mismatch answer, an equal one a licence exception,
 * and a directory without agent.properties stops the agent before it calls the server. One test
 * changes the server's version and restores it in finally so the others see the agent's own
 * version.
 */
package aqua;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AquaServerStandIn;

/**
 * JMeterAgent.main started as a user starts it, in a process of its own, against the stand-in aqua server.
 */
public class AgentStartTest
{
	static AquaServerStandIn server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new AquaServerStandIn(0);
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	/** Starts the agent on a new agent directory, with the shipped settings pointed at the stand-in, and returns what it printed once it ended. */
	private static String startAgent(boolean withProperties) throws Exception
	{
		Path dir = Files.createTempDirectory(Path.of("target"), "agent");
		if (withProperties) {
			Files.createDirectories(dir.resolve("bin"));
			// Only the service address changes; the shipped agent code, jmeter-agent-1, is what
			// the licence refusal names.
			Files.writeString(dir.resolve("bin/agent.properties"), Files.readString(Path.of("src/main/agent/bin/agent.properties"))
					.replace("http://localhost:8080/", "http://127.0.0.1:" + server.getPort() + "/"));
		}
		File output = dir.resolve("output.txt").toFile();
		// The child JVM runs from java.home with the agent directory as its only argument; its
		// standard error joins its output in output.txt.
		Process agent = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"aqua.JMeterAgent", dir.toString()).redirectErrorStream(true).redirectOutput(output).start();
		// waitFor returns false if the agent is still running after 60 s; the process is not
		// killed then.
		assertTrue("the agent did not end", agent.waitFor(60, TimeUnit.SECONDS));
		return Files.readString(output.toPath());
	}

	@Test
	public void licenceRefusalEndsTheAgent() throws Exception
	{
		String output = startAgent(true);
		assertTrue(output, output.contains("No license available for this agent"));
		assertTrue(output, output.contains("No agent license: jmeter-agent-1"));
	}

	@Test
	public void versionRefusalEndsTheAgent() throws Exception
	{
		// Any version other than the agent's makes the server answer checkAgentVersion with a
		// mismatch.
		server.serverVersion = "25.1.0.0";
		try {
			String output = startAgent(true);
			assertTrue(output, output.contains("Expected version: 25.1.0.0, agent version: " + AgentVersion.VERSION_NUMBER));
		} finally {
			server.serverVersion = AgentVersion.VERSION_NUMBER;
		}
	}

	@Test
	public void missingSettingsEndTheAgent() throws Exception
	{
		String output = startAgent(false);
		assertTrue(output, output.contains("Can't read properties file."));
	}
}
