/*
 * Handles a pick in the question popup: it closes the popup, records the picked index in
 * selectedQuestion and fills questionEdit from the chosen entry.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

final class PasswordItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetPasswordActivtiy activity;

    PasswordItemClickListener(SetPasswordActivtiy setpasswordactivtiy) {
        activity = setpasswordactivtiy;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.questionPopup.dismiss();
        activity.selectedQuestion = i;
        // The last adapter entry clears the field instead of copying its text, so with 5 entries,
        // index 4 empties it.
        if (i != activity.questionAdapter.getCount() - 1) {
            activity.questionEdit.setText((CharSequence) activity.questionAdapter.getItem(i));
        } else {
            activity.questionEdit.setText("");
        }
    }
}
