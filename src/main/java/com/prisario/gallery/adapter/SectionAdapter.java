/*
 * Base RecyclerView adapter that lays out sections as a header followed by that section's items,
 * and maps each flat adapter position to a section and an index. Subclasses supply the section and
 * item counts and create and bind the two holder kinds; binding receives already resolved indexes.
 * Resolved positions and the total count are memoized in a SparseArray. Whenever section data
 * changes, clearCache must run to drop them and notify.
 */
package com.prisario.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionAdapter extends RecyclerView.Adapter {
    // position -> {section, index in section}; key -10 holds the total count
    private final SparseArray cache = new SparseArray();

    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder obj, int i, List list);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder obj, int i, int i2, List list);

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup);

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int i);

    // 1 = section header, 2 = item
    @Override
    public final int getItemViewType(int i) {
        return resolvePosition(i)[1] != -1 ? 2 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any type other than 1 gets an item holder.
        if (i == 1) {
            return createHeaderViewHolder(viewGroup);
        }
        return createItemViewHolder(viewGroup);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder obj, int i) {
        int[] resolvePosition = resolvePosition(i);
        // Uses the holder's own type rather than typing the position again.
        if (obj.getItemViewType() == 1) {
            bindHeaderViewHolder(obj, resolvePosition[0], null);
        } else {
            bindItemViewHolder(obj, resolvePosition[0], resolvePosition[1], null);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder obj, int i, List list) {
        int[] resolvePosition = resolvePosition(i);
        if (obj.getItemViewType() == 1) {
            bindHeaderViewHolder(obj, resolvePosition[0], list);
        } else {
            bindItemViewHolder(obj, resolvePosition[0], resolvePosition[1], list);
        }
    }

    @Override
    public final int getItemCount() {
        // Key -10 is never a valid position, so it cannot collide with position entries.
        int[] result = (int[]) this.cache.get(-10);
        if (result == null) {
            int sectionCount = getSectionCount();
            int itemTotal = 0;
            for (int section = 0; section < sectionCount; section++) {
                itemTotal += getSectionItemCount(section);
            }
            result = new int[2];
            // Each section adds one header: sections of 3 and 2 items give 2 + 5 = 7.
            result[0] = sectionCount + itemTotal;
            this.cache.put(-10, result);
        }
        return result[0];
    }

    public final void clearCache() {
        this.cache.clear();
        notifyDataSetChanged();
    }

    public final int getTotalItemCount() {
        // Not cached, and counts items only, without headers: sections of 3 and 2 give 5.
        int sectionCount = getSectionCount();
        int itemTotal = 0;
        for (int section = 0; section < sectionCount; section++) {
            itemTotal += getSectionItemCount(section);
        }
        return itemTotal;
    }

    // Maps an adapter position to {section, index in section}; the index is -1 for a header.
    protected final int[] resolvePosition(int i) {
        int[] result = (int[]) this.cache.get(i);
        if (result == null) {
            result = new int[2];
            int sectionCount = getSectionCount();
            // start is the position of the current section's header.
            int start = 0;
            int section = 0;
            while (true) {
                if (section >= sectionCount) {
                    break;
                } else if (i == start) {
                    result[0] = section;
                    result[1] = -1;
                    break;
                } else {
                    int sectionItemCount = getSectionItemCount(section);
                    // Take sections of 3 and 2. For position 5, section 0's header is at 0 and
                    // offset 4 is not below 3, so start moves to 4. There, offset 0 is below 2,
                    // giving {1, 0}.
                    int offset = (i - start) - 1;
                    if (offset < sectionItemCount) {
                        result[0] = section;
                        result[1] = offset;
                        break;
                    } else {
                        section++;
                        start = (start + 1) + sectionItemCount;
                    }
                }
            }
            // A position past the last item leaves the loop with the default {0, 0} and is cached
            // like any other position.
            this.cache.put(i, result);
        }
        return result;
    }

    public final boolean isHeaderPosition(int i) {
        return getItemViewType(i) == 1;
    }
}
