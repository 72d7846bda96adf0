/*
 * Drives MasonExecEnv.main end to end. Each test writes a properties file under target, points
 * execenv.config at it, and collects every record that reaches the root logger. Assertions compare
 * message texts with elapsed times stripped, so separate runs can be checked for equality. Walker
 * draws from MathUtil's shared generator, so equal finish lines across runs show that the same
 * seed reproduces the same sums. Each test writes its own configuration, because the system
 * property persists between tests.
 */
package net.sourceforge.quanevio.mason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import net.sourceforge.quanevio.api.AgentSystem;
import net.sourceforge.quanevio.util.MathUtil;
import net.sourceforge.quanevio.util.QuaneVioException;
import net.sourceforge.quanevio.util.QuaneVioRuntimeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs MasonExecEnv on configuration files and checks what it logs.
 */
public class MasonExecEnvTest {

    /**
     * Adds random numbers for 40 steps.
     */
    public static class Walker implements AgentSystem {

        /**
         * Walker is created by reflection from its class name, so it must stay a public static
         * class with a no-argument constructor.
         */
        private int steps = 0;
        private long sum = 0;

        @Override
        public boolean step() {
            sum += MathUtil.getRandom().nextInt(1000);
            // steps is raised before the comparison, so the fortieth call returns false, after
            // forty values from 0 to 999 were added.
            return ++steps < 40;
        }

        @Override
        public String toString() {
            return "Walker " + sum + " after " + steps;
        }
    }

    /**
     * getName gives the binary name of the nested class, with a dollar sign, which is the form
     * Class.forName accepts.
     */
    private static final String WALKER = "system.class=" + Walker.class.getName();

    private final List<LogRecord> records = new ArrayList<LogRecord>();

    /**
     * publish keeps each record in memory instead of writing it to a stream, so the tests can
     * inspect the messages and thrown exceptions.
     */
    private final Handler handler = new StreamHandler() {
        @Override
        public void publish(final LogRecord record) {
            records.add(record);
        }
    };

    @Before
    public void setUp() throws ClassNotFoundException {
        // Its static block configures logging, which drops handlers added before it.
        Class.forName(MasonExecEnv.class.getName());
        Logger.getLogger("").addHandler(handler);
    }

    @After
    public void tearDown() {
        Logger.getLogger("").removeHandler(handler);
        // Deletes the checkpoint file that resumesAJobFromItsCheckpoint expects in the working
        // directory, so later runs start fresh.
        new File("20.0.MasonSystem.checkpoint").delete();
    }

    private static void configure(final String... lines) throws IOException {
        Files.write(Paths.get("target/test.properties"), Arrays.asList(lines));
        System.setProperty("execenv.config", "target/test.properties");
    }

    /** The messages that start with the prefix, without their times. */
    private List<String> messages(final String prefix) {
        final List<String> found = new ArrayList<String>();
        for (final LogRecord record : records) {
            if (record.getMessage().startsWith(prefix)) {
                // The greedy pattern removes everything from the first " after " to the last "
                // ms". For example, "Finished job #0 after 12 ms, cpu 8 ms: Walker 19000 after 40"
                // becomes "Finished job #0: Walker 19000 after 40".
                found.add(record.getMessage().replaceAll(" after .* ms", ""));
            }
        }
        return found;
    }

    @Test
    public void runsOneJobPerSystemAndRepeatsWithTheSameSeed() throws IOException {
        configure(WALKER, "system.count=3", "seed=7");
        // The argument is passed only to check that exactly one warning about ignored arguments is
        // logged.
        MasonExecEnv.main(new String[] {"ignored"});
        final List<String> first = messages("Finished job");
        assertEquals(3, first.size());
        assertTrue(first.get(2).startsWith("Finished job #2: Walker"));
        assertEquals(1, messages("Command line arguments will be ignored.").size());
        assertEquals("All possible systems were created.", records.get(records.size() - 1).getMessage());

        records.clear();
        // The second run uses the same seed=7, so its finish lines must match the first run's
        // lines exactly once the times are stripped.
        MasonExecEnv.main(new String[] {});
        assertEquals(first, messages("Finished job"));
    }

    @Test
    public void resumesAJobFromItsCheckpoint() throws IOException {
        // With at most 30 steps and a write interval of 20, the run is expected to leave
        // 20.0.MasonSystem.checkpoint. The second run resumes from that file, which is why it logs
        // no start line.
        configure(WALKER, "seed=5", "maximum.run.steps=30", "checkpoint.write.interval=20");
        MasonExecEnv.main(new String[] {});
        final List<String> first = messages("Finished job #0");

        records.clear();
        configure(WALKER, "seed=5", "maximum.run.steps=30", "checkpoint.read.file=20.0.MasonSystem.checkpoint");
        MasonExecEnv.main(new String[] {});
        assertEquals(0, messages("Started job #0").size());
        assertEquals(first, messages("Finished job #0"));
    }

    @Test
    public void reportsMistakesInTheSettings() throws IOException {
        configure("maximum.run.steps=abc");
        // A non-numeric setting and a missing file are each expected to log one failure without
        // throwing. records.get(0) and get(1) assume these are the first two records.
        MasonExecEnv.main(new String[] {});
        System.setProperty("execenv.config", "missing.properties");
        MasonExecEnv.main(new String[] {});
        assertEquals(2, messages("Cannot create MasonSystemBuilder.").size());
        assertTrue(records.get(0).getThrown().getMessage().contains("abc"));
        assertTrue(records.get(1).getThrown().getMessage().contains("missing.properties"));

        // An unknown class is expected to escape as an unchecked exception, with
        // ClassSystemInitializer's message, which names the class, as its cause.
        configure("system.class=no.such.System");
        try {
            MasonExecEnv.main(new String[] {});
            fail();
        } catch (final QuaneVioRuntimeException e) {
            assertEquals("Cannot retrieve next system", e.getMessage());
            assertTrue(e.getCause().getMessage().contains("no.such.System"));
        }
    }

    @Test
    public void buildsMasonArgumentsFromTheSettings() throws IOException, QuaneVioException {
        configure("maximum.run.steps=1000");
        // When job.repeat is unset, -repeat defaults to 2147483647, which is Integer.MAX_VALUE.
        // -seed, -docheckpoint and -checkpoint appear only when their settings are given, and
        // -time 0 ends both lists.
        assertEquals(Arrays.asList("-for", "1000", "-repeat", "2147483647", "-time", "0"),
                new MasonSystemGenerator().getArgs());
        configure("seed=3", "maximum.run.steps=10", "job.repeat=2", "checkpoint.write.interval=5",
                "checkpoint.read.file=f");
        assertEquals(Arrays.asList("-seed", "3", "-for", "10", "-repeat", "2", "-docheckpoint", "5",
                "-checkpoint", "f", "-time", "0"), new MasonSystemGenerator().getArgs());
    }

}
