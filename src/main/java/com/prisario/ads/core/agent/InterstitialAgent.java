/*
 * Declares what a loader needs from one network's full-screen ad: load state, loading, showing and
 * a listener for its events.
 */
package com.prisario.ads.core.agent;

import com.prisario.ads.core.AdListener2;

/** One full-screen ad of one network. */
public abstract class InterstitialAgent {

	public abstract boolean isLoaded();

	public abstract boolean isLoading();

	public abstract void load();

	public abstract void show();

	public abstract void setListener(AdListener2 listener);
}
