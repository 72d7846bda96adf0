/*
 * Process-wide holder for the agent system, shared through the single enum constant; the field
 * stays null until setAgentSystem is called.
 */
package net.sourceforge.quanevio.execenv;

import net.sourceforge.quanevio.api.AgentSystem;

/**
 * Holds the agent system being run.
 */
public enum ExecEnvContext {

    INSTANCE;

    private AgentSystem agentSystem;

    public AgentSystem getAgentSystem() {
        return agentSystem;
    }

    public void setAgentSystem(final AgentSystem agentSystem) {
        this.agentSystem = agentSystem;
    }

}
