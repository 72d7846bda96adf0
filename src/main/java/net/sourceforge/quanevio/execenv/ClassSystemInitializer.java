/*
 * Creates up to count instances of the class named by className, each through reflection with its
 * no-argument constructor, then returns null to signal the end. The created counter persists
 * across calls, so each instance hands out its systems once and cannot be restarted.
 */
package net.sourceforge.quanevio.execenv;

import net.sourceforge.quanevio.api.AgentSystem;
import net.sourceforge.quanevio.api.AgentSystemInitializer;
import net.sourceforge.quanevio.util.QuaneVioException;

/**
 * Creates a given number of instances of the agent system class named in the settings.
 */
public class ClassSystemInitializer implements AgentSystemInitializer {

    private static final long serialVersionUID = 1L;

    private final String className;
    private final int count;
    private int created = 0;

    public ClassSystemInitializer(final String className, final int count) {
        this.className = className;
        this.count = count;
    }

    @Override
    public AgentSystem getNextAgentSystem() throws QuaneVioException {
        // The counter is raised before construction, so a failed creation still uses up one slot;
        // a count of zero or less returns null on the first call.
        if (created >= count) {
            return null;
        }
        created++;
        try {
            // The class needs a public no-argument constructor and must implement AgentSystem; any
            // failure, including a null name or a failed cast, becomes a QuaneVioException.
            return (AgentSystem) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            throw new QuaneVioException("Cannot create agent system " + className, e);
        }
    }

}
