/*
 * Collects JMeter sample results into one LoadTestSample per sample label for a single aggregation
 * period, and keeps the first failure seen per label as an SUT error message when the agent
 * configuration enables that. The period length comes from the current JMeter task if it sets one,
 * otherwise from the agent configuration. The period start is aligned to the task's test start
 * time when that is known, otherwise it is the moment of construction. A caller feeds events to
 * add, polls ready to see whether the period has passed, builds a successor with the copying
 * constructor, and then calls send on the old instance. The class has no locking of its own.
 */
package aqua;

import aqua.webservice.ExecutionLogMessage;
import aqua.webservice.ExecutionLogMessageType;
import aqua.webservice.JMeterTask;
import aqua.webservice.LoadTestProcessElementStatusUpdate;
import aqua.webservice.LoadTestSample;
import aqua.webservice.ProcessElementExecutionStatus;

import java.util.Calendar;
import java.util.HashMap;

import org.apache.jmeter.samplers.SampleEvent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoadTestSampleGenerator {
	private static Logger log = LogManager.getLogger(LoadTestSampleGenerator.class);
	private Calendar aggregatedSampleStart;
	/**
	 * One record per label for this period, created on the first event carrying that label.
	 */
	private HashMap<String,LoadTestSample> samples = new HashMap<String, LoadTestSample>();
	/**
	 * Holds only the first failure per label, so later failures of the same label only raise
	 * errorCount.
	 */
	private HashMap<String,ExecutionLogMessage> errors = new HashMap<String, ExecutionLogMessage>();
	
	private int aggregateSeconds;
	
	public LoadTestSampleGenerator() {
		aggregateSeconds = JMeterAgentConfiguration.aggregateSeconds;
		// With no current task, the configured period and the current time are used.
		JMeterTask task = ReportThread.getInstance().getCurrentJMeterTask();
		if(task != null && task.getAggregationPeriod() != null) {
			aggregateSeconds = task.getAggregationPeriod();
			log.info("using aggregation period from server " + aggregateSeconds);
		}
		if(task != null && task.getTestStartTime() != null) {
			// получили время старта теста от сервера
			aggregatedSampleStart = getSampleStart(task.getTestStartTime());
			log.debug("using test start time from server");
		} else {
			aggregatedSampleStart = Calendar.getInstance();
		}
		
	}
	// Steps forward from testStart in aggregation periods to the last period start not later than now
	private Calendar getSampleStart(Calendar testStart) {
		Calendar current = Calendar.getInstance();
		// Example with aggregateSeconds=10, start 12:00:00, now 12:00:25: iNext becomes 12:00:10,
		// then 12:00:20, both not after now, so i ends at 12:00:20 and is returned. Only clones
		// are advanced, so when no full period has passed the passed-in object itself comes back
		// unchanged.
		Calendar i = testStart;
		Calendar iNext = (Calendar) i.clone();
		iNext.add(Calendar.SECOND, aggregateSeconds);
		while(!iNext.after(current)) {
			i = iNext;
			iNext = (Calendar) i.clone();
			iNext.add(Calendar.SECOND, aggregateSeconds);
		}
		return i;
	}
	public LoadTestSampleGenerator(LoadTestSampleGenerator lastGenerator) {
		aggregateSeconds = lastGenerator.aggregateSeconds;
		// The start is cloned so the old generator keeps its own start while it is still being
		// sent, and realignment skips any whole periods in which no sample arrived.
		aggregatedSampleStart = getSampleStart((Calendar) (lastGenerator.aggregatedSampleStart.clone()));
		log.debug("Created generator with aggregateSeconds="+aggregateSeconds+" and start="+aggregatedSampleStart);
	}
	
	public void add(SampleEvent e) {
		String sampleLabel = e.getResult().getSampleLabel();
		LoadTestSample lts = samples.get(sampleLabel);
		if(lts == null) {
			lts = new LoadTestSample();
			lts.setAgentCode(JMeterAgentConfiguration.agentCode);
			lts.setStartDate(aggregatedSampleStart);
			lts.setDurationMS(aggregateSeconds * 1000);
			lts.setRequestName(sampleLabel);
			lts.setId(0);
			lts.setThreadCount(e.getResult().getAllThreads());
			// The first event seeds minimum and maximum so the comparisons below have a starting
			// value.
			lts.setMinimalResponseTime(e.getResult().getTime());
			lts.setMaximalResponseTime(e.getResult().getTime());
			samples.put(sampleLabel, lts);
		}
		lts.setRequestsNumber(lts.getRequestsNumber() + 1);
		lts.setBytesTransferred(lts.getBytesTransferred()+e.getResult().getBytesAsLong());
		if(e.getResult().getTime()>lts.getMaximalResponseTime()) {
			lts.setMaximalResponseTime(e.getResult().getTime());
		}
		if(e.getResult().getTime()<lts.getMinimalResponseTime()) {
			lts.setMinimalResponseTime(e.getResult().getTime());
		}
		// Sum of squares, total and request count together are enough to derive the mean and
		// standard deviation of response time.
		lts.setSquaresRequestResponseTime(lts.getSquaresRequestResponseTime()+e.getResult().getTime()*e.getResult().getTime());
		lts.setTotalRequestResponseTime(lts.getTotalRequestResponseTime()+e.getResult().getTime());
		if(!e.getResult().isSuccessful()) {
			lts.setErrorCount(lts.getErrorCount() + 1);
			if(JMeterAgentConfiguration.sendSUTErrors && !errors.containsKey(sampleLabel)) {
				ExecutionLogMessage error = new ExecutionLogMessage();
				error.setType(ExecutionLogMessageType.SUTError);
				error.setMessage(e.getResult().getResponseMessage());
				error.setDetailedMessage("Request name: "+sampleLabel+"\nResponse code: "+e.getResult().getResponseCode()
				+"\nRequest headers: "+e.getResult().getRequestHeaders()+"\nResponse: "+e.getResult().getResponseDataAsString());
				error.setOccurrenceTime(Calendar.getInstance());
				errors.put(sampleLabel, error);
			}
		}
	}
	/**
	 * Example with start 12:00:20 and period 10: at 12:00:31 the shifted time is 12:00:21, after
	 * start, so true; at exactly 12:00:30 the times are equal and the result is false.
	 */
	public boolean ready() {
		Calendar current = Calendar.getInstance();
		current.add(Calendar.SECOND, -aggregateSeconds);
		return (current.after(aggregatedSampleStart));
	}
	public void send(boolean finish) {
		LoadTestProcessElementStatusUpdate update = new LoadTestProcessElementStatusUpdate();
		LoadTestSample[] ltss = new LoadTestSample[samples.size()];
		ExecutionLogMessage[] ems = new ExecutionLogMessage[errors.size()];
		int i = 0;
		for(LoadTestSample lts:  samples.values()) {
			ltss[i++] = lts;
		}
		i=0;
		for(ExecutionLogMessage em: errors.values()) {
			ems[i++] = em;
		}
		update.setSamples(ltss);
		update.setExecutionLogMessages(ems);
		if(finish) {
			// Ready marks the final update of the test; every earlier rollover sends InProgress.
			update.setExecutionStatus(ProcessElementExecutionStatus.Ready);
		} else {
			update.setExecutionStatus(ProcessElementExecutionStatus.InProgress);
		}
		ReportThread.getInstance().sendResult(update);
	}
}
