/*
 * Loads a properties file once at construction and keeps it as ExtendedProperties. The
 * system.class and system.count settings then build a ClassSystemInitializer, and the evolution is
 * always a LoggingSystemEvolution. Callers read the settings, draw systems from the initializer
 * and advance each one through step.
 */
package net.sourceforge.quanevio.execenv;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import net.sourceforge.quanevio.api.AgentSystem;
import net.sourceforge.quanevio.api.AgentSystemEvolution;
import net.sourceforge.quanevio.api.AgentSystemInitializer;
import net.sourceforge.quanevio.util.ExtendedProperties;
import net.sourceforge.quanevio.util.QuaneVioException;

/**
 * Reads the configuration file and hands out the settings, the initializer and the evolution.
 */
public class ExecEnvDelegate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ExtendedProperties<String, String> extProps;
    private final AgentSystemInitializer initializer;
    private final AgentSystemEvolution systemEvolution = new LoggingSystemEvolution();

    /**
     * Reads the file named by the system property execenv.config, by default execenv.properties.
     */
    public ExecEnvDelegate() throws QuaneVioException {
        // The system property is read on every construction, so setting execenv.config before
        // creating a delegate selects another file, as the tests do.
        final String file = System.getProperty("execenv.config", "execenv.properties");
        final Properties props = new Properties();
        try (final InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (final IOException e) {
            throw new QuaneVioException("Cannot read configuration " + file, e);
        }
        // Only entries whose key and value are both strings are copied.
        extProps = ExtendedProperties.createFrom(props);
        // A missing system.class yields a null class name, which fails only when the first system
        // is requested. A missing system.count means one system. A non-numeric or out-of-int-range
        // count makes this constructor throw.
        initializer = new ClassSystemInitializer(extProps.getString("system.class", null),
                extProps.getInt("system.count", 1));
    }

    public ExtendedProperties<String, String> getExtProps() {
        return extProps;
    }

    public AgentSystemInitializer getInitializer() {
        return initializer;
    }

    public AgentSystemEvolution getSystemEvolution() {
        return systemEvolution;
    }

    public boolean step(final AgentSystem system) {
        return system.step();
    }

}
