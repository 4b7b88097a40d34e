/*
 * Logs the rect agent's load outcome and passes it to AdListener2; no delegate is given to
 * AdListener2 here.
 */
package com.prisario.ads.loader;

import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;

final class DefaultRectListener extends AdListener2 {

    final DefaultRectLoader loader;

    DefaultRectListener(DefaultRectLoader loader) {
        this.loader = loader;
    }


    @Override
    public void onFailed(String error) {
        super.onFailed(error);
        Logger.debug("DefaultRectLoader--> onFailed:" + error);
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        Logger.debug("DefaultRectLoader--> onLoaded");
    }
}
