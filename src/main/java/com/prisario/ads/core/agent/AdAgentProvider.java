package com.prisario.ads.core.agent;

/** Makes a new agent for a loader each time one is asked for. */
public interface AdAgentProvider {

	/** A new agent: 0 is the first choice and 2 the fallback; null when there is none. */
	Object getAgent(int index);
}
