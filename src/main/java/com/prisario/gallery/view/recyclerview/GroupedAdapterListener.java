package com.prisario.gallery.view.recyclerview;

/**
 * An adapter whose rows fall into titled sections.
 */
public interface GroupedAdapterListener {

    /**
     * The title of the section that holds the row at the adapter position.
     */
    String getSectionTitle(int position);
}
