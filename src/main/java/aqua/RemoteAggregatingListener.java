/*
 * JMeter listener whose single instance is shared by all threads, since it is not cloned per
 * thread. It creates a generator when the test starts, replaces it with a successor when its
 * period has passed and sends the old one, and on test end sends the last generator as final and
 * ends reporting.
 */
package aqua;

import java.io.Serializable;

import org.apache.jmeter.engine.util.NoThreadClone;
import org.apache.jmeter.reporters.AbstractListenerElement;
import org.apache.jmeter.samplers.Clearable;
import org.apache.jmeter.samplers.Remoteable;
import org.apache.jmeter.samplers.SampleEvent;
import org.apache.jmeter.samplers.SampleListener;
import org.apache.jmeter.testelement.TestStateListener;
import org.apache.jmeter.threads.JMeterContextService;

public class RemoteAggregatingListener extends AbstractListenerElement implements SampleListener, Clearable,
		Serializable, TestStateListener, Remoteable, NoThreadClone {
	Object generatorLock = new Object();
	LoadTestSampleGenerator generator;
	@Override
	public void sampleOccurred(SampleEvent e) {
		LoadTestSampleGenerator oldGenerator = null;
		// Only the swap and add happen under the lock; the old generator is sent afterwards so
		// sending does not hold the lock.
		synchronized (generatorLock) {
			// Before testStarted or after testEnded the generator is null and samples are dropped.
			if(generator!=null) {
				if(generator.ready()) {
					oldGenerator = generator;
					generator = new LoadTestSampleGenerator(oldGenerator);
				}
				generator.add(e);
			}
		}
		if(oldGenerator!=null) {
			oldGenerator.send(false);
		}
	}

	@Override
	public void sampleStarted(SampleEvent e) {
	}

	@Override
	public void sampleStopped(SampleEvent e) {
	}

	@Override
	public void clearData() {
	}

	@Override
	public void testEnded() {
		synchronized (generatorLock) {
			generator.send(true);
			// Clearing it makes any late samples be ignored instead of added to an already sent
			// generator.
			generator = null;
		}
		ReportThread.getInstance().endTest();
		JMeterContextService.endTest();
		
	}

	@Override
	public void testEnded(String host) {
	}

	@Override
	public void testStarted() {
		ReportThread.getInstance().startTest();
		generator = new LoadTestSampleGenerator();
	}

	@Override
	public void testStarted(String host) {
	}

}
