package net.sourceforge.quanevio.mason;

import java.util.List;
import java.util.NoSuchElementException;

import net.sourceforge.quanevio.util.QuaneVioException;
import net.sourceforge.quanevio.util.LoggingInitializer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sim.engine.SimState;

/**
 * Executes an agent system using Mason. The execution
 * of the system can be controlled by configuration
 * Properties.
 */
public class MasonExecEnv {

    static {
        // Static initializers run in textual order, so logging is set up before the logger below
        // is obtained.
        LoggingInitializer.init();
    }

    private static final Log log = LogFactory.getLog(MasonExecEnv.class);

    /**
     * The main method executes a system by running the Mason main
     * loop with settings from the configuration.
     * 
     * Command line arguments are ignored.
     */
    public static void main(final String[] args) {
        MasonSystemGenerator generator;
        try {
            generator = new MasonSystemGenerator();
        } catch (final QuaneVioException e) {
            log.fatal("Cannot create MasonSystemBuilder.", e);
            return;
        }
        final List<String> generatorArgs = generator.getArgs();
        if (args.length > 0) {
            log.warn("Command line arguments will be ignored. Using arguments: " + generatorArgs);
        }

        log.debug("Starting Mason with arguments: " + generatorArgs);
        try {
            // Runs one job per agent system. newInstance throws NoSuchElementException once the
            // initializer yields no further system, which is the normal end of the loop, so it is
            // logged as info.
            SimState.doLoop(generator, generatorArgs.toArray(new String[] {}));
        } catch (final NoSuchElementException e) {
            log.info(e.getMessage());
        }

    }

}
