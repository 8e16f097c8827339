/*
 * Runs the agent: main takes the agent directory from args[0], loads settings into
 * JMeterAgentConfiguration, checks version compatibility with the server, and then starts the
 * shared ReportThread and a polling thread that executes run. That loop asks the service for a
 * task every ten seconds. For each task it rewrites the JMX through JMXFile, writes the task's
 * data files into the temp directory, launches JMeter in non-GUI mode and waits while ReportThread
 * reports the run as active. Preparation failures, and whatever JMeter prints to System.err as
 * captured by ErrorPrintStream, are sent back through ReportThread as status updates carrying a
 * log message.
 */
package aqua;

import aqua.webservice.AgentVersionCheckResult;
import aqua.webservice.AquaAgentWebserviceLocator;
import aqua.webservice.AquaAgentWebserviceSoap_PortType;
import aqua.webservice.ExecutionLogMessage;
import aqua.webservice.ExecutionLogMessageType;
import aqua.webservice.JMeterDataFile;
import aqua.webservice.JMeterTask;
import aqua.webservice.LoadTestProcessElementStatusUpdate;
import aqua.webservice.ProcessElementExecutionStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

import org.apache.jmeter.NewDriver;
import org.apache.jmeter.engine.StandardJMeterEngine;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.JDOMException;

public class JMeterAgent implements Runnable
{
	
	private static Logger log = LogManager.getLogger(JMeterAgent.class);
	/**
	 * Kept static so the polling thread can interrupt the report thread when it handles an abort.
	 */
	private static Thread reportThread = null;
	private static Thread jmeterThread = null;
	public static void main(String[] args) throws JDOMException,IOException,ServiceException
	{
		//READ ARGUMENTS (should be set directory where agent resides), and then load configuration

		
		JMeterAgentConfiguration.mainDirectory = args[0];
		// readProperties must run before versionCheck and the threads, since both read the URL,
		// agent code and directories it sets; a failed read or check ends the process with status
		// 0.
		if (!readProperties())
			Runtime.getRuntime().exit(0);

		if (!versionCheck())
			Runtime.getRuntime().exit(0);

		// ReportThread is a singleton shared with run, which hands it each task and asks it
		// whether the test is still running.
		reportThread = new Thread(ReportThread.getInstance());
		reportThread.start();
		jmeterThread = new Thread(new JMeterAgent());
		jmeterThread.start();
	}

	private static boolean versionCheck(){
		try {
			AquaAgentWebserviceLocator locator = new AquaAgentWebserviceLocator();
			AquaAgentWebserviceSoap_PortType client = locator.getaquaAgentWebserviceSoap(new URL(JMeterAgentConfiguration.aquaServiceUrl));

			// The server decides compatibility from the agent code and VERSION_NUMBER; on a
			// mismatch the log shows both versions and the server's explanation.
			AgentVersionCheckResult versionCheck = client.checkAgentVersion(JMeterAgentConfiguration.agentCode, AgentVersion.VERSION_NUMBER);
			if (versionCheck.isCheckResult())
				return true;
			StringBuilder builder = new StringBuilder();
			builder.append("Agent version not compatible with server.\n" +
					"Expected version: " + versionCheck.getServerVersion() + ", agent version: " + AgentVersion.VERSION_NUMBER);
			builder.append("\n");
			builder.append("Please download proper agent package.");
			builder.append("\n");
			builder.append("\n");
			builder.append("Additional details: " + versionCheck.getExplanation());
			log.fatal(builder.toString());
			return false;
		}  catch (MalformedURLException e) {
			log.fatal("Aqua service URL is malformded! Closing agent!", e);
			return false;
		} catch (ServiceException e) {
			log.fatal("Aqua webservice client could not be created! Closing agent!", e);
			return false;
		} catch (RemoteException e) {
			// Only the text of the remote message distinguishes a missing license from other
			// remote failures; both end the agent.
			if (e.getMessage().contains("aqua.Exceptions.PermissionException: No agent license:")) {
				log.fatal("No license available for this agent. See stack trace for further information:", e);
			} else {
				log.fatal("Exception occurred when trying to contact server:", e);
			}
			return false;

		}
	}

	@Override
	public void run()
	{
		// proxyHost comes from getProperty without a default and may be null, hence the null
		// check; the other three default to empty strings, so put never receives a null value.
		if (JMeterAgentConfiguration.proxyHost != null && JMeterAgentConfiguration.proxyHost.trim().length() > 0) {
			log.info("setting proxy");
			System.getProperties().put("http.proxyHost", JMeterAgentConfiguration.proxyHost);
			System.getProperties().put("http.proxyPort", JMeterAgentConfiguration.proxyPort);
			System.getProperties().put("http.proxyUser", JMeterAgentConfiguration.proxyUsername);
			System.getProperties().put("http.proxyPassword", JMeterAgentConfiguration.proxyPassword);
		}

		// JMXFile and saveDataFiles write into this directory, and createTempFile fails when it is
		// missing.
		if (!new File(JMeterAgentConfiguration.tempDirectory).exists()) {
			log.debug("Creating temporary directory.");
			new File(JMeterAgentConfiguration.tempDirectory).mkdirs();
		}
		
		AquaAgentWebserviceSoap_PortType agentService = null;
		try {
			AquaAgentWebserviceLocator locator = new AquaAgentWebserviceLocator();
			// A failure here returns from run, so this thread stops polling for tasks.
			agentService = locator.getaquaAgentWebserviceSoap12(new URL(JMeterAgentConfiguration.aquaServiceUrl));
		} catch (ServiceException e1) {
			log.fatal("Cannot locate aqua agent service. Terminating.",e1);
			return;
		} catch (MalformedURLException e) {
			log.fatal("Cannot locate aqua agent service: malformed URL. Terminating.",e);
			return;
		} 
				
		
		log.info("Waiting for tasks...");

		//WAITS FOR TASK FROM SERVER
		while (true)
		{
			// Reset each pass, so a failed poll leaves task null and the pass goes straight to the
			// sleep.
			JMeterTask task = null;
			ErrorPrintStream errors = null;
			
			try {
				task = agentService.getJMeterTask(JMeterAgentConfiguration.agentCode);
			} catch (RemoteException e) {
				log.error("Failed to obtain JMeter task from aqua service. Continuing.", e);
			} 
			
			if (task != null)
			{
				log.info("Received task with ProcessElementExecutionId="+task.getProcessElementExecutionId());

				//PREPARE JMX FILE

				String jmeterScript = null;
				// Order matters: existing ResultCollectors are stripped before the agent's own are
				// added, since addResultFileListener and addErrorFileListener also create
				// ResultCollector elements.
				try {
					JMXFile jmx = new JMXFile(task.getJMXFile(), task.getProcessElementExecutionId());
					jmx.removeListeners(); //shouldn't happen, but if there are listeners..
					jmx.addOwnListener(); //add own, to aggregate values for reporting 
					jmx.addResultFileListener(); //files for results
					jmx.addErrorFileListener();
					jmx.addVariableValues(task.getVariableValues());//add values for testing
					jmx.save(); //default save - in temp directory with generated name
					
					jmeterScript = jmx.getOutputFile().getAbsolutePath();
				} catch (IOException ex) {
					// On either failure jmeterScript stays null, so the data file and run steps
					// are skipped and the task is reported as failed.
					sendError("IO error while preparing JMeter script file", ex, task.getProcessElementExecutionId(), true);

				} catch (JDOMException ex) {
					sendError("XML error in JMeter script file - is the script file correct JMeter XML?", ex, task.getProcessElementExecutionId(), true);
				}

				//CREATE DATA FILES IF NEEDED
				if (jmeterScript != null)
				{
					// Any Exception, including a rejected file name or a null array, marks the
					// task failed and skips the run.
					try {
						saveDataFiles(task.getDataFiles());
					} catch (Exception ex) {
						sendError("Can't write data file", ex, task.getProcessElementExecutionId(), true);
						jmeterScript = null; //the run failed: don't run it
					} 
				}
				
				//RUN JMETER FOR THIS TASK
				if (jmeterScript != null)
				{
					String[] args = new String[3];
					//-n -t file
					args[0]="-n";
					args[1]="-t";
					args[2]=jmeterScript;
					log.info("Starting jmeter on file "+jmeterScript);
					
					try {
						//start reporting
						ReportThread rt = ReportThread.getInstance();
						// The task is handed to ReportThread before JMeter starts.
						rt.nextTestWillHaveJMeterTask(task);
						
						// Constructing ErrorPrintStream redirects System.err into an in-memory
						// buffer, so JMeter's error output from here on is collected for the
						// server.
						errors = new ErrorPrintStream(); 
						
						//set jmeter.home to the agent directory prior to jmeter startup
						log.info("jmeter home is "+System.getProperty("jmeter.home"));
						// jmeter.home points at the agent directory so JMeter finds its home files
						// there; the two log lines show the value before and after.
						System.setProperty("jmeter.home", JMeterAgentConfiguration.mainDirectory);
						log.info("jmeter home is "+System.getProperty("jmeter.home"));
						
						NewDriver.main(args); //do after error print stream set!
						
						// The loop below, not NewDriver.main, is what waits for the test to end; a
						// fixed 5 second pause comes before its first isRunning check.
						Thread.sleep(5000);
						
						//wait until finished
						boolean hadErrors = false;
						while (rt.isRunning())
						{
							//check if this execution was aborted - then stop it
							if (rt.isAbortPending()){
								// On abort the report side is ended, its thread interrupted and
								// the engine stopped at once, then 3 seconds pass. The loop still
								// exits only when isRunning turns false, and any Throwable here is
								// only logged.
								log.info("Aborting execution");
								try {
									ReportThread.getInstance().endTest();
									//end thread completely
									reportThread.interrupt();
									//kill jmeter threads without asking
									killJMeterThreads();
									//wait for kill to be successful
									Thread.sleep(3000);
								} catch (Throwable er) {
									log.warn("Error occured during killing threads", er);
								}
							}

							//check if any errors
							String jmeterErr = errors.getError();
							// Mid-run errors are sent with runFailed false, so the status stays
							// InProgress; hadErrors remembers them for the final report.
							if (jmeterErr != null)
							{
								hadErrors = true;

								sendError("JMeter reports execution errors", jmeterErr, task.getProcessElementExecutionId(), false);
							}
							
							try {
								Thread.sleep(1000); //1 second pause between checks
							} catch (InterruptedException e) {
								//do nothing
							}
						}

						//send other errors
						String jmeterErr = errors.getError();
						// Leftover error text is sent as Fail. With none left but earlier errors,
						// a Fail with empty detail is sent, and with no errors nothing is sent
						// here. Example: errors only at second 30 give one InProgress update, then
						// a final Fail.
						if (jmeterErr != null)
						{
							sendError("JMeter reports execution errors", jmeterErr, task.getProcessElementExecutionId(), true);
						} else
						{
							if (hadErrors)
								sendError("JMeter reported errors during execution", "", task.getProcessElementExecutionId(), true);
						}
					}
					catch (Throwable er)
					{
						//send failure status update
						sendError("Unknown error during JMeter execution", er, task.getProcessElementExecutionId(), true);
					}
					
					log.info("JMeter finished.");
				}
			}
			
			//sleep for X seconds to not ask the server too often
			try {
				// The pause follows every pass, so polls are at least 10 seconds apart, counted
				// from the end of any JMeter run.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				//do nothing
			}
		}
	}

	private void killJMeterThreads(){
		// stopEngineNow is a static JMeter call that stops the running engine at once instead of
		// letting its threads finish.
		StandardJMeterEngine.stopEngineNow();
	}
	
	private void saveDataFiles(JMeterDataFile[] dataFiles) throws Exception
	{
		// The canonical base resolves links and '..', so the check below compares real locations.
		File baseDir = new File(JMeterAgentConfiguration.tempDirectory).getCanonicalFile();
		for (JMeterDataFile dataFile : dataFiles)
		{
			//write to files in temp directory
			File f = new File(JMeterAgentConfiguration.tempDirectory+File.separator+dataFile.getName());
			// Path.startsWith matches whole name elements: with base /opt/agent/temp, the name
			// ../x.csv resolves to /opt/agent/x.csv and is rejected, and /opt/agent/temp2 would
			// not pass as a prefix either. A rejection stops the remaining files, and the caller
			// marks the task failed.
			if (!f.getCanonicalFile().toPath().startsWith(baseDir.toPath()))
				throw new Exception("Data file name points outside temp directory: "+dataFile.getName());
			// An existing file is replaced; files written earlier in the loop stay when a later
			// one fails.
			f.delete(); //if it exists!
			try {
				FileWriter fw = new FileWriter(f);
				fw.write(dataFile.getData());
				fw.close();
			} catch (IOException ex) {
				throw new Exception("Cannot write data file in temp directory.",ex); 
			}
		}
		
	}
	
	private static boolean readProperties()
	{
		// System properties serve as defaults, so a key missing from agent.properties falls back
		// to a -D option of the same name.
		Properties p = new Properties( System.getProperties() ); 
		InputStream is = null; 
		try {
			File f = new File(JMeterAgentConfiguration.mainDirectory+"/bin/agent.properties");
			is = new FileInputStream(f); 
			p.load(is); 
		} catch (IOException e) {
			log.error("Can't read properties file.",e);
			return false;
		} 
		
		JMeterAgentConfiguration.agentCode= p.getProperty("agentCode"); 
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric value; it is
		// not caught here and escapes main.
		JMeterAgentConfiguration.aggregateSeconds = Integer.parseInt(p.getProperty("aggregateSeconds")); 
		JMeterAgentConfiguration.aquaServiceUrl = p.getProperty("aquaServiceUrl"); 
		JMeterAgentConfiguration.keepAliveSendingFrequency = Integer.parseInt(p.getProperty("keepAliveSendingFrequency")); 
		// Both directories become paths under mainDirectory, e.g. mainDirectory /opt/agent and
		// tempDirectory temp give /opt/agent/temp.
		JMeterAgentConfiguration.resultsDirectory = JMeterAgentConfiguration.mainDirectory+File.separator+p.getProperty("resultsDirectory"); 
		JMeterAgentConfiguration.tempDirectory = JMeterAgentConfiguration.mainDirectory+File.separator+p.getProperty("tempDirectory"); 
		// Boolean.parseBoolean yields false for a missing value or anything other than true,
		// ignoring case.
		JMeterAgentConfiguration.sendSUTErrors = Boolean.parseBoolean(p.getProperty("sendSUTErrors"));
		JMeterAgentConfiguration.proxyHost = p.getProperty("proxyHost");
		JMeterAgentConfiguration.proxyPort = p.getProperty("proxyPort", "");
		JMeterAgentConfiguration.proxyUsername = p.getProperty("proxyUsername", "");
		JMeterAgentConfiguration.proxyPassword = p.getProperty("proxyPassword", "");
		
		return true;
	}
	
	/**
	 * Logs the message, then queues on ReportThread one ScriptExecutionError entry stamped with
	 * the current time; runFailed selects Fail rather than InProgress as the status sent with it.
	 */
	private void sendError(String msg, String detailedMsg, int processElementExecutionId, boolean runFailed)
	{
		log.error(msg+": "+detailedMsg); 
		
		LoadTestProcessElementStatusUpdate update = new LoadTestProcessElementStatusUpdate();
		update.setProcessElementExecutionId(processElementExecutionId); 
		
		if (runFailed)
			update.setExecutionStatus(ProcessElementExecutionStatus.Fail);
		else
			update.setExecutionStatus(ProcessElementExecutionStatus.InProgress); 
		
		ExecutionLogMessage[] errors = new ExecutionLogMessage[1]; 
		errors[0] = new ExecutionLogMessage(); 
		
		errors[0].setType(ExecutionLogMessageType.ScriptExecutionError); 
		errors[0].setMessage(msg); 
		errors[0].setDetailedMessage(detailedMsg); 
		errors[0].setOccurrenceTime(Calendar.getInstance()); 
		
		update.setExecutionLogMessages(errors); 
		ReportThread.getInstance().sendResult(update); 
	}

	public void sendError(String msg, Throwable ex, int processElementExecutionId, boolean runFailed)
	{
		// The stack trace text becomes the detailed message of the update.
		StringWriter sw = new StringWriter(); 
		PrintWriter pw = new PrintWriter(sw); 
		ex.printStackTrace(pw); 
		pw.flush(); 
		sendError(msg,sw.toString(),processElementExecutionId, runFailed); 
		try {
			sw.close();
		} catch (IOException e) {
			//do nothing
		} 
		pw.close(); 
	}
	
}
