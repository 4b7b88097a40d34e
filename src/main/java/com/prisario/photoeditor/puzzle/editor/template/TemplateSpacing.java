/*
 * Holds the gap between template cells in dp and maps it to pixels, an icon and a title. The
 * editor cycles it on each tap of the spacing button.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.StringRes;

public final class TemplateSpacing {
    private int spacing = 4;

    public final int getSpacingPx(Context context) {
        // Scales by screen density and truncates: 10 at density 2.625 gives 26 px.
        return (int) (((float) this.spacing) * context.getResources().getDisplayMetrics().density);
    }

    public final void cycleSpacing() {
        // Steps 0, 4, 10, 12 and back to 0; a value outside that set, given through setSpacing,
        // also goes to 0.
        if (this.spacing == 0) {
            this.spacing = 4;
        } else if (this.spacing == 4) {
            this.spacing = 10;
        } else if (this.spacing == 10) {
            this.spacing = 12;
        } else {
            this.spacing = 0;
        }
    }

    public final void setSpacing(int spacing2) {
        this.spacing = spacing2;
    }

    public final int getSpacingNameRes() {
        if (this.spacing == 0) {
            return AppConstants.ic_spacing_none;
        }
        if (this.spacing == 10) {
            return AppConstants.ic_spacing_medium;
        }
        if (this.spacing == 12) {
            return AppConstants.ic_spacing_large;
        }
        // 4, and any value other than 0, 10 or 12, uses the small icon; getSpacingTitleRes maps
        // titles the same way.
        return AppConstants.ic_spacing_small;
    }

    public final int getSpacingTitleRes() {
        if (this.spacing == 0) {
            return StringRes.spacing_none;
        }
        if (this.spacing == 10) {
            return StringRes.spacing_medium;
        }
        if (this.spacing == 12) {
            return StringRes.spacing_large;
        }
        return StringRes.spacing_small;
    }

    public final int getSpacing() {
        return this.spacing;
    }
}
