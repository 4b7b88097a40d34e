/*
 * Orders album groups by bucket id. With ascending true, larger ids come first; with false,
 * smaller ids come first.
 */
package com.prisario.gallery.group;

import com.prisario.gallery.entity.GroupEntity;

import java.util.Comparator;

final class GroupDateComparator implements Comparator {
    final boolean ascending;

    GroupDateComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        GroupEntity left = (GroupEntity) lhs;
        GroupEntity right = (GroupEntity) rhs;
        boolean result = !ascending;
        // Example with ascending true: left 5 and right 9 give 1, so 9 sorts ahead of 5.
        if (right.getBucketId() > left.getBucketId()) {
            result = ascending;
        } else if (!(left.getBucketId() > right.getBucketId())) {
            return 0;
        }
        return result ? 1 : -1;
    }
}
