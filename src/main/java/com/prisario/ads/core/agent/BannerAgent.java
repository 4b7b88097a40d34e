package com.prisario.ads.core.agent;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.ads.core.AdListener2;

/** One banner or rectangle ad of one network. */
public abstract class BannerAgent {

	/** Puts the ad view into the container, in place of what it held. */
	public abstract void showIn(ViewGroup container);

	public abstract void setListener(AdListener2 listener);

	public abstract View getView();

	public abstract boolean isLoaded();

	public abstract boolean isLoading();

	public abstract void load();
}
