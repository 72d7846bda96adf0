/*
 * Logs one info line when a job starts and one when it finishes. The job number, seed and start
 * times are read from the props map the caller fills. finishEvolution needs START set to a
 * currentTimeMillis value; START_CPU, if present, must be a thread CPU time in nanoseconds.
 */
package net.sourceforge.quanevio.execenv;

import java.lang.management.ManagementFactory;

import net.sourceforge.quanevio.api.AgentSystem;
import net.sourceforge.quanevio.api.AgentSystemEvolution;
import net.sourceforge.quanevio.util.ExtendedProperties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs the start and the finish of each job with its system.
 */
public class LoggingSystemEvolution implements AgentSystemEvolution {

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(LoggingSystemEvolution.class);

    @Override
    public void startEvolution(final AgentSystem system, final ExtendedProperties<String, String> props) {
        log.info("Started job #" + props.get("JOB") + " with seed " + props.get("SEED") + ": " + system);
    }

    @Override
    public void finishEvolution(final AgentSystem system, final ExtendedProperties<String, String> props) {
        // A missing or non-numeric START makes Long.parseLong throw NumberFormatException, so the
        // finish line is not logged.
        final long wallTime = System.currentTimeMillis() - Long.parseLong(props.get("START"));
        String cpuTime = "";
        if (props.containsKey("START_CPU")) {
            // CPU time is measured per thread, so the difference only means something if START_CPU
            // was taken on this same thread. For example, 25,400,000 ns becomes 25 ms, since
            // integer division truncates.
            final long nanos = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime()
                    - Long.parseLong(props.get("START_CPU"));
            cpuTime = ", cpu " + nanos / 1000000 + " ms";
        }
        log.info("Finished job #" + props.get("JOB") + " after " + wallTime + " ms" + cpuTime + ": " + system);
    }

}
