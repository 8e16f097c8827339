/*
 * Checks agent parts one by one, without a server or agent threads: JMXFile's rewriting of a plan,
 * LoadTestSampleGenerator's aggregation into status updates, VariableNameHelper's name parsing and
 * ErrorPrintStream's capture of standard error. The tests set static JMeterAgentConfiguration
 * fields directly, and the aggregation test reads the updates queued in the ReportThread singleton
 * through its private updates field.
 */
package aqua;

import static org.junit.Assert.*;

import aqua.webservice.ExecutionLogMessageType;
import aqua.webservice.JMeterTask;
import aqua.webservice.LoadTestProcessElementStatusUpdate;
import aqua.webservice.LoadTestSample;
import aqua.webservice.ProcessElementExecutionStatus;
import aqua.webservice.VariableValue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.jmeter.samplers.SampleEvent;
import org.apache.jmeter.samplers.SampleResult;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class AgentPartsTest
{
	@Test
	public void jmxFileGetsTheAgentsListenersAndVariables() throws Exception
	{
		// JMXFile takes its output and result paths from these static settings; execution id 7
		// gives rawresults-7.csv and rawerrors-7.xml under results.
		JMeterAgentConfiguration.tempDirectory = "target";
		JMeterAgentConfiguration.resultsDirectory = "results";
		JMXFile jmx = new JMXFile(Files.readString(Path.of("src/test/resources/plan.jmx")), 7);
		// The plan's own listeners go first, then the agent's three listeners and the variables
		// are appended in call order, which the expected element names mirror.
		jmx.removeListeners();
		jmx.addOwnListener();
		jmx.addResultFileListener();
		jmx.addErrorFileListener();
		VariableValue port = new VariableValue();
		port.setName("port");
		port.setValue("8081");
		jmx.addVariableValues(new VariableValue[] { port });
		jmx.save();

		// Root, then the test plan's hashTree, then the tree under the test plan, where every
		// element is followed by its own hashTree.
		List<Element> plan = new SAXBuilder().build(jmx.getOutputFile()).getRootElement().getChild("hashTree").getChild("hashTree").getChildren();
		List<String> names = new ArrayList<String>();
		for (Element e : plan)
			names.add(e.getName());
		assertEquals(List.of("ThreadGroup", "hashTree", "RemoteAggregatingListener", "hashTree", "ResultCollector", "hashTree", "ResultCollector", "hashTree", "Arguments", "hashTree"), names);
		assertEquals("results" + File.separator + "rawresults-7.csv", plan.get(4).getChildText("stringProp"));
		// The first boolProp is false for the results collector and true for the errors collector.
		assertEquals("false", plan.get(4).getChildText("boolProp"));
		assertEquals("results" + File.separator + "rawerrors-7.xml", plan.get(6).getChildText("stringProp"));
		assertEquals("true", plan.get(6).getChildText("boolProp"));
		Element variable = plan.get(8).getChild("collectionProp").getChild("elementProp");
		assertEquals("port", variable.getAttributeValue("name"));
		// Child 0 of the elementProp holds the name and child 1 the value.
		assertEquals("8081", ((Element) variable.getChildren().get(1)).getText());
	}

	private static SampleEvent sample(String label, long time, long bytes, boolean ok)
	{
		// time is the elapsed milliseconds; ok samples get 200 and OK, failures 500 and Server
		// Error, the text later expected as the SUTError message.
		SampleResult result = new SampleResult();
		result.setSampleLabel(label);
		result.setStampAndTime(System.currentTimeMillis(), time);
		result.setBytes(bytes);
		result.setSuccessful(ok);
		result.setResponseCode(ok ? "200" : "500");
		result.setResponseMessage(ok ? "OK" : "Server Error");
		return new SampleEvent(result, "users");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void samplesAggregatePerLabelAndPeriod() throws Exception
	{
		// On for the first send so failures become SUTError log messages, then off before the
		// second send, which must then carry none.
		JMeterAgentConfiguration.sendSUTErrors = true;
		JMeterTask task = new JMeterTask();
		task.setProcessElementExecutionId(5);
		task.setAggregationPeriod(2);
		Calendar testStart = Calendar.getInstance();
		// The test started 7000 ms ago with 2-second periods: 7000 / 2000 gives 3 whole periods,
		// so the samples fall in the period starting 6 s after test start, as asserted below.
		testStart.add(Calendar.MILLISECOND, -7000);
		// A clone, so that later moving testStart does not move the task's start time.
		task.setTestStartTime((Calendar) testStart.clone());
		// The generator reads the task from the ReportThread singleton, so it must be set before
		// the generator is created.
		ReportThread.getInstance().nextTestWillHaveJMeterTask(task);

		LoadTestSampleGenerator generator = new LoadTestSampleGenerator();
		generator.add(sample("home", 10, 100, true));
		generator.add(sample("home", 30, 50, false));
		generator.add(sample("home", 20, 50, false));
		generator.add(sample("login", 5, 10, true));
		// Not ready until a whole 2-second period has passed; 2100 ms is just past it.
		assertFalse(generator.ready());
		Thread.sleep(2100);
		assertTrue(generator.ready());
		// false queues an InProgress update; send(true) below queues the final Ready one.
		generator.send(false);
		JMeterAgentConfiguration.sendSUTErrors = false;
		// Built from the previous generator, so its samples go into a later period.
		LoadTestSampleGenerator next = new LoadTestSampleGenerator(generator);
		next.add(sample("home", 10, 100, false));
		next.send(true);

		java.lang.reflect.Field queue = ReportThread.class.getDeclaredField("updates");
		queue.setAccessible(true);
		List<LoadTestProcessElementStatusUpdate> sent = (List<LoadTestProcessElementStatusUpdate>) queue.get(ReportThread.getInstance());
		assertEquals(2, sent.size());
		LoadTestProcessElementStatusUpdate update = sent.get(0);
		assertEquals(5, update.getProcessElementExecutionId());
		assertEquals(ProcessElementExecutionStatus.InProgress, update.getExecutionStatus());
		assertEquals(2, update.getSamples().length);
		LoadTestSample home = update.getSamples()[0].getRequestName().equals("home") ? update.getSamples()[0] : update.getSamples()[1];
		// For the three home samples: 2 failed; bytes 100 + 50 + 50 = 200; min 10 and max 30 ms;
		// total 10 + 30 + 20 = 60; squares 100 + 900 + 400 = 1400; duration the 2000-ms period.
		assertEquals(3, home.getRequestsNumber());
		assertEquals(2, home.getErrorCount());
		assertEquals(200, home.getBytesTransferred());
		assertEquals(10, home.getMinimalResponseTime());
		assertEquals(30, home.getMaximalResponseTime());
		assertEquals(60, home.getTotalRequestResponseTime());
		assertEquals(1400, home.getSquaresRequestResponseTime());
		assertEquals(2000, home.getDurationMS());
		testStart.add(Calendar.SECOND, 6);
		assertEquals(testStart.getTimeInMillis(), home.getStartDate().getTimeInMillis());
		assertEquals(1, update.getExecutionLogMessages().length);
		assertEquals(ExecutionLogMessageType.SUTError, update.getExecutionLogMessages()[0].getType());
		assertEquals("Server Error", update.getExecutionLogMessages()[0].getMessage());

		update = sent.get(1);
		assertEquals(ProcessElementExecutionStatus.Ready, update.getExecutionStatus());
		assertEquals(1, update.getSamples()[0].getErrorCount());
		assertEquals(0, update.getExecutionLogMessages().length);
		assertTrue(update.getSamples()[0].getStartDate().after(home.getStartDate()));
	}

	@Test
	public void variableNamesWithSteps()
	{
		// Only a trailing bracket counts as the step, so list[0][step] keeps list[0] as the bare
		// name; a name without a step gives null and stays whole.
		VariableNameHelper helper = VariableNameHelper.getInstance();
		assertTrue(helper.includesStepName("user[login]"));
		assertEquals("login", helper.getStepName("user[login]"));
		assertEquals("user", helper.getBareVriableName("user[login]"));
		assertFalse(helper.includesStepName("user"));
		assertNull(helper.getStepName("user"));
		assertEquals("user", helper.getBareVriableName("user"));
		assertEquals("step", helper.getStepName("list[0][step]"));
		assertEquals("list[0]", helper.getBareVriableName("list[0][step]"));
	}

	@Test
	public void errorPrintStreamReturnsWhatWasWrittenOnce()
	{
		// ErrorPrintStream's constructor replaces System.err, so the original is kept and restored
		// in finally for the later tests.
		PrintStream err = System.err;
		try {
			ErrorPrintStream errors = new ErrorPrintStream();
			assertNull(errors.getError());
			System.err.print("Could not access lib/ext");
			// getError returns what was written since the last call, then null until more is
			// written.
			assertEquals("Could not access lib/ext", errors.getError());
			assertNull(errors.getError());
		} finally {
			System.setErr(err);
		}
	}
}
