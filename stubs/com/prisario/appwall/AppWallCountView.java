// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The badge that shows the number of gifts. */
public class AppWallCountView extends TextView {

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(String count) {
        setText(count);
    }
}
