package com.lb.library.dialog;

/**
 * Told by DialogLayout when the window must be measured again, as after a rotation.
 */
public interface DialogRefresher {

	void updateLayout();
}
