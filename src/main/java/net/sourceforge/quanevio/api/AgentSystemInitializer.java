package net.sourceforge.quanevio.api;

import java.io.Serializable;

import net.sourceforge.quanevio.util.QuaneVioException;

/**
 * Creates the agent systems to run, one per job.
 */
public interface AgentSystemInitializer extends Serializable {

    /**
     * Returns the next agent system, or null once all systems were created.
     */
    AgentSystem getNextAgentSystem() throws QuaneVioException;

}
