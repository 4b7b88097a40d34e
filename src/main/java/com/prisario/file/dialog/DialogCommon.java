package com.prisario.file.dialog;

import photo.album.hd.gallery.quickpic.R;

/**
 * The short hint that stands in for the grant guide once the guide has been shown a few times;
 * it asks for the same grant and answers the runner the same way.
 */
public class DialogCommon extends ActivityAccredit {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_file;
    }
}
