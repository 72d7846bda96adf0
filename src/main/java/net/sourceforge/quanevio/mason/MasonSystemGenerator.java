/*
 * Reads the run settings from the delegate's properties once, at construction, and turns them into
 * Mason command-line arguments through getArgs. As Mason's factory, each newInstance call reseeds
 * MathUtil, takes the next AgentSystem from the delegate's initializer, publishes it to
 * ExecEnvContext and wraps it in a MasonSystem. Every instance shares the one delegate. When the
 * initializer returns null, a NoSuchElementException ends Mason's loop, and MasonExecEnv logs its
 * message. Configuration errors are rethrown as QuaneVioRuntimeException.
 */
package net.sourceforge.quanevio.mason;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import net.sourceforge.quanevio.api.AgentSystem;
import net.sourceforge.quanevio.execenv.ExecEnvContext;
import net.sourceforge.quanevio.execenv.ExecEnvDelegate;
import net.sourceforge.quanevio.util.QuaneVioException;
import net.sourceforge.quanevio.util.QuaneVioRuntimeException;
import net.sourceforge.quanevio.util.ExtendedProperties;
import net.sourceforge.quanevio.util.MathUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sim.engine.MakesSimState;
import sim.engine.SimState;

public class MasonSystemGenerator implements MakesSimState {

    private static final Log log = LogFactory.getLog(MasonSystemGenerator.class);

    private final ExecEnvDelegate delegate = new ExecEnvDelegate();

    private final int maximumRunSteps;
    private final long seed;
    private final int jobRepeat;
    private final int checkpointWriteInterval;
    private final String checkpointReadFile;

    public MasonSystemGenerator() throws QuaneVioException {
        final ExtendedProperties<String, String> extProps = delegate.getExtProps();
        // The -1 and null defaults mean "not configured": getArgs emits an option only for a
        // positive value or a non-null file. job.repeat defaults to Integer.MAX_VALUE, so -repeat
        // is emitted unless it is set to zero or below.
        seed = extProps.getLong("seed", -1L);
        maximumRunSteps = extProps.getInt("maximum.run.steps", -1);
        jobRepeat = extProps.getInt("job.repeat", Integer.MAX_VALUE);
        checkpointWriteInterval = extProps.getInt("checkpoint.write.interval", -1);
        checkpointReadFile = extProps.getString("checkpoint.read.file", null);
    }

    @Override
    public SimState newInstance(final long newSeed, final String args[]) {
        MathUtil.setSeed(newSeed);
        log.info("seed: " + newSeed);
        AgentSystem system;
        try {
            system = delegate.getInitializer().getNextAgentSystem();
            // The context is updated before the null check, so a null system is stored there too
            // before the exception.
            ExecEnvContext.INSTANCE.setAgentSystem(system);
            if (system == null) {
                // Unchecked, so it passes out of Mason's loop.
                throw new NoSuchElementException("All possible systems were created.");
            }
        } catch (final QuaneVioException e) {
            throw new QuaneVioRuntimeException("Cannot retrieve next system", e);
        }
        // The MasonSystem is built with the same seed that was given to MathUtil.
        return new MasonSystem(system, delegate, newSeed);
    }

    @Override
    public Class<?> simulationClass() {
        return MasonSystem.class;
    }

    public long getSeed() {
        return seed;
    }

    public int getMaximumRunSteps() {
        return maximumRunSteps;
    }

    public int getJobRepeat() {
        return jobRepeat;
    }

    public int getCheckpointWriteInterval() {
        return checkpointWriteInterval;
    }

    public String getCheckpointReadFile() {
        return checkpointReadFile;
    }

    /**
     * Builds the Mason command line arguments from the configured values.
     */
    public List<String> getArgs() {
        final List<String> args = new ArrayList<String>();

        // Example: with seed=42, maximum.run.steps=1000 and all other settings at their defaults,
        // the result is [-seed, 42, -for, 1000, -repeat, 2147483647, -time, 0]. A seed of zero or
        // below is left out.
        if (seed > 0) {
            args.add("-seed");
            args.add("" + seed);
        }
        if (maximumRunSteps > 0) {
            args.add("-for");
            args.add("" + maximumRunSteps);
        }
        if (jobRepeat > 0) {
            args.add("-repeat");
            args.add("" + jobRepeat);
        }
        if (checkpointWriteInterval > 0) {
            args.add("-docheckpoint");
            args.add("" + checkpointWriteInterval);
        }
        if (checkpointReadFile != null) {
            args.add("-checkpoint");
            args.add(checkpointReadFile);
        }

        // Appended every time, whatever the configuration.
        args.add("-time");
        args.add("0");

        return args;
    }
}
