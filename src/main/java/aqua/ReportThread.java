/*
 * Runs a background loop that reports a load test to the agent web service: other threads queue
 * status updates through sendResult, and run sends them, with a periodic keepalive, about every
 * ten seconds. Callers should set the task with nextTestWillHaveJMeterTask, then call startTest
 * and later endTest. The task's execution id is stamped onto queued updates that lack one, and an
 * abort reply for that id sets the flag read by isAbortPending.
 */
package aqua;

import aqua.webservice.AgentServerExecutionStatus;
import aqua.webservice.AquaAgentJobTypes;
import aqua.webservice.AquaAgentWebserviceLocator;
import aqua.webservice.AquaAgentWebserviceSoap_PortType;
import aqua.webservice.ExecutionRequest;
import aqua.webservice.ExecutionRequestType;
import aqua.webservice.JMeterTask;
import aqua.webservice.KeepAlive;
import aqua.webservice.LoadTestProcessElementStatusUpdate;
import aqua.webservice.ProcessElementExecutionStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReportThread implements Runnable {
	private static Logger log = LogManager.getLogger(ReportThread.class);
	private static ReportThread instance = new ReportThread();

	public static synchronized ReportThread getInstance() {
		return instance;
	}
	/**
	 * Queue of pending updates; sendResult and run both lock on this list, not on the instance.
	 */
	private List<LoadTestProcessElementStatusUpdate> updates = new ArrayList<LoadTestProcessElementStatusUpdate>();

	public void sendResult(LoadTestProcessElementStatusUpdate update) {
		synchronized(updates) {
			// Stamps the current task's id only when one is set and the update has none. With
			// current id 42, an update carrying 0 is sent as 42, while one carrying 7 keeps 7.
			if (currentProcessElementExecutionId != 0 && update.getProcessElementExecutionId() == 0) {
				update.setProcessElementExecutionId(currentProcessElementExecutionId);
			}
			updates.add(update);
		}
	}

	private boolean testRunning = false;

	public synchronized boolean isRunning() {
		return testRunning;
	}

	private boolean abortPending = false;

	public synchronized boolean isAbortPending() {
		return abortPending;
	}

	/**
	 * Call after nextTestWillHaveJMeterTask so the queued InProgress update carries the task's id.
	 * Resetting abortPending drops an abort left over from the previous test.
	 */
	public synchronized void startTest() {
		testRunning = true;
		abortPending = false;

		LoadTestProcessElementStatusUpdate update = new LoadTestProcessElementStatusUpdate();
		update.setExecutionStatus(ProcessElementExecutionStatus.InProgress);
		sendResult(update);
	}

	public synchronized void endTest() {
		testRunning = false;
	}

	public ReportThread() {
	}

	private int currentProcessElementExecutionId = 0;
	private JMeterTask currentTask;

	public synchronized void nextTestWillHaveJMeterTask(JMeterTask task) {
		currentProcessElementExecutionId = task.getProcessElementExecutionId();
		currentTask = task;
	}

	public synchronized JMeterTask getCurrentJMeterTask() {
		return currentTask;
	}

	public void run() {
		AquaAgentWebserviceSoap_PortType agentService;
		try {
			// Any failure to build the stub ends this thread, so nothing is sent afterwards.
			agentService = new AquaAgentWebserviceLocator().getaquaAgentWebserviceSoap12(new URL(JMeterAgentConfiguration.aquaServiceUrl));
		} catch (ServiceException e) {
			log.fatal("Cannot locate aqua agent service. Terminating.");
			return;
		} catch (MalformedURLException e) {
			log.fatal("Cannot locate aqua agent service: malformed URL. Terminating.", e);
			return;
		}

		long loopCounter = 0;
		while (true) {
			try {
				// Each loop sleeps ten seconds, so the frequency is divided by ten to get loops
				// per keepalive. With 60 the divisor is 6, which sends on loops 0, 6, 12 and so
				// on, the first right at start.
				if (loopCounter % (JMeterAgentConfiguration.keepAliveSendingFrequency / 10) == 0) {
					log.info("sending keepalive");
					KeepAlive ka = new KeepAlive();
					ka.setAgentCode(JMeterAgentConfiguration.agentCode);
					ka.setAgentVersion(AgentVersion.VERSION_NUMBER);

					ka.setCapability(AquaAgentJobTypes.JMeter);
					ka.setStatus(testRunning ? AgentServerExecutionStatus.Executing : AgentServerExecutionStatus.Idle);
					agentService.sendKeepAlive(JMeterAgentConfiguration.agentCode, ka);
				}
			} catch (RemoteException e) {
				log.error("Failed to send keepalive to aqua service. Continuing.");
			}
			// Copy and clear under the lock, then send outside it, so sendResult callers never
			// wait on slow service calls.
			List<LoadTestProcessElementStatusUpdate> toSend = new ArrayList<LoadTestProcessElementStatusUpdate>();
			synchronized(updates) {
				for (LoadTestProcessElementStatusUpdate update: updates) {
					toSend.add(update);
				}
				updates.clear();
			}
			for (LoadTestProcessElementStatusUpdate update: toSend) {
				boolean success = false;
				// At most five attempts per update. After the fifth failure the update is dropped,
				// not requeued, and the next one is tried.
				for (int retries = 0; (retries < 5) && (!success); retries++) {
					try {
						log.info("Sending update to aqua service on " + update.getProcessElementExecutionId() + " with status " + update.getExecutionStatus());
						ExecutionRequest req = agentService.sendUpdate(JMeterAgentConfiguration.agentCode, update);
						if (req != null) {
							log.info("Received execution request of type " + req.getType());
							if (req.getType() == ExecutionRequestType.Abort) {
								// An abort counts only for the current execution id; abortPending
								// then stays true until the next startTest.
								if (req.getProcessElementExecutionId() == currentProcessElementExecutionId) {
									log.info("Received abort request for executionid=" + req.getProcessElementExecutionId());
									abortPending = true;
								} else {
									log.info("Received abort request for executionid=" + req.getProcessElementExecutionId() 
											+ " but currently executing " + currentProcessElementExecutionId + ". Ignoring abort message.");
								}
							}
						}
						success = true;
					} catch (RemoteException e) {
						log.error("Failed to send status update to aqua service. Continuing.", e);
						log.error("The request's samples were " + update.getSamples() + " errors: " + update.getExecutionLogMessages() + " status: " + update.getExecutionStatus());
					}
				}	
			}
			try {
				// An interrupt only cuts this sleep short; the loop keeps running and has no exit.
				Thread.sleep(10000);
			} catch (InterruptedException ex) {

			}
			loopCounter += 1;
		}
	}
}
