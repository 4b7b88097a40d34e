/*
 * Handles a pick in the question popup: closes it, records the chosen index on QuestionPage, and
 * fills the question field from the adapter.
 */
package com.prisario.gallery.album;

import android.view.View;
import android.widget.AdapterView;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionPage owner;

    QuestionItemClickListener(QuestionPage owner) {
        this.owner = owner;

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.questionPopup.dismiss();
        owner.selectedIndex = position;
        // The last adapter entry clears the field instead; with 6 entries, position 5 leaves it
        // empty.
        if (position == owner.questionAdapter.getCount() - 1) {
            owner.questionEdit.setText("");
        } else {
            owner.questionEdit.setText((CharSequence) owner.questionAdapter.getItem(position));
        }
    }
}
