/*
 * A Mason simulation state that runs one AgentSystem through an ExecEnvDelegate. start() collects
 * the job number, seed and start times into properties and passes them to the delegate's system
 * evolution. It then schedules a repeating step that calls delegate.step until that returns false,
 * at which point finish() ends the run. kill() reports finishEvolution with the same properties,
 * guarded by the running flag. The MathUtil generator is kept as a field so it is serialized with
 * the state and put back into MathUtil on deserialization.
 */
package net.sourceforge.quanevio.mason;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Properties;

import net.sourceforge.quanevio.api.AgentSystem;
import net.sourceforge.quanevio.execenv.ExecEnvDelegate;
import net.sourceforge.quanevio.util.ExtendedProperties;
import net.sourceforge.quanevio.util.MathUtil;
import ec.util.MersenneTwisterFast;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sim.engine.SimState;
import sim.engine.Steppable;

public class MasonSystem extends SimState {

    private static final long serialVersionUID = 1L;

    protected static final Log log = LogFactory.getLog(MasonSystem.class);

    protected final ExecEnvDelegate delegate;
    protected final AgentSystem system;
    protected final MersenneTwisterFast random;

    private ExtendedProperties<String, String> evolutionProps = null;
    private boolean running = false;

    public MasonSystem(final AgentSystem system, final ExecEnvDelegate delegate, final long seed) {
        super(seed);
        this.delegate = delegate;
        this.system = system;
        // Holds the same generator MathUtil hands out, so a checkpoint captures its current
        // position.
        random = MathUtil.getRandom();
    }

    /*
     * Puts the deserialized random generator back into MathUtil.
     */
    private void readObject(final ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Must follow defaultReadObject, which is what restores this field.
        MathUtil.setRandom(random);
    }

    @Override
    public void start() {
        super.start();

        log.info("Starting job #" + job());

        final Properties props = new Properties();
        props.setProperty("JOB", "" + job());
        props.setProperty("SEED", "" + MathUtil.getSeed());

        // START_CPU is only added when the JVM supports thread CPU time, so readers of these
        // properties cannot rely on that key.
        props.setProperty("START", "" + System.currentTimeMillis());
        final ThreadMXBean bean = ManagementFactory.getThreadMXBean();
        if (bean.isCurrentThreadCpuTimeSupported()) {
            props.setProperty("START_CPU", "" + bean.getCurrentThreadCpuTime());
        }

        evolutionProps = ExtendedProperties.createFrom(props);
        delegate.getSystemEvolution().startEvolution(system, evolutionProps);

        final Steppable steppable = new Steppable() {
            private static final long serialVersionUID = 1L;

            public void step(final SimState state) {
                if (!delegate.step(system)) {
                    finish();
                }
            }
        };
        // Set before scheduling so that any later kill() reports finishEvolution; a kill before
        // start() is only logged.
        running = true;
        schedule.scheduleRepeating(steppable);
    }

    @Override
    public void kill() {
        // Ensures finishEvolution runs at most once per start, even if kill() is called again.
        if (running) {
            running = false;
            delegate.getSystemEvolution().finishEvolution(system, evolutionProps);
            super.kill();
        } else {
            log.debug("MasonSystem not running. Kill ignored.");
        }
    }

    public AgentSystem getAgentSystem() {
        return system;
    }

}
