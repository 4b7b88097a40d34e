package com.prisario.gallery.group;

/**
 * Told when GeocodeLoader has finished a round of address look-ups.
 */
public interface MediaListener {

    void onFinished();
}
