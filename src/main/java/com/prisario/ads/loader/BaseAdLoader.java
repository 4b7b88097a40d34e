package com.prisario.ads.loader;

/** Gives the ads of one kind for one unit key. */
public interface BaseAdLoader {

	/** The kind of ad: 1 rectangle, 2 banner, 3 interstitial. */
	int getPriority();

	/** A disabled loader loads and gives nothing. */
	void setEnabled(boolean enabled);
}
