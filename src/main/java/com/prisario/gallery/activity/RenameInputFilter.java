/*
 * Input filter for the rename field: it blocks any edit that contains characters
 * TextUtil.matchIllegalFileChars reports, and shows those characters in a toast.
 */
package com.prisario.gallery.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.prisario.gallery.privacy.TextUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class RenameInputFilter implements InputFilter {
    final PhotoPreviewActivity activity;

    RenameInputFilter(PhotoPreviewActivity photopreviewactivity) {
        activity = photopreviewactivity;
    }

    public final CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {
        String s = TextUtil.matchIllegalFileChars(charsequence.toString());
        // Under the InputFilter contract, returning "" drops the inserted text and returning null
        // keeps it as typed. The check covers the whole inserted source, not only the i..j range.
        if (s != null && !"".equals(s)) {
            ToastUtil.show(activity, String.format(activity.getString(R.string.rename_input_fliter), new Object[] {
                s
            }));
            return "";
        } else {
            return null;
        }
    }
}
