/*
 * Orders album groups with any bucket named "Camera" first, then by photo count, by last modified
 * time or by locale-aware name, according to sortType.
 */
package com.prisario.gallery.group;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.privacy.Settings2;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class GroupNameComparator implements Comparator {
    final int sortType;
    final boolean ascending;

    GroupNameComparator(int sortType, boolean ascending) {
        this.sortType = sortType;
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        GroupEntity left = (GroupEntity) lhs;
        GroupEntity right = (GroupEntity) rhs;
        // The Camera check comes before every sort type, so neither sortType nor ascending moves
        // Camera from the front. Two Camera groups compare equal.
        if ("Camera".equals(right.getBucketName())) {
            return "Camera".equals(left.getBucketName()) ? 0 : 1;
        }
        if ("Camera".equals(left.getBucketName())) {
            return -1;
        }
        if (sortType == Settings2.sortTypeCount) {
            // With ascending true, smaller counts come first: counts 3 and 7 give 3 - 7 = -4.
            return ascending ? left.getCount() - right.getCount() : right.getCount() - left.getCount();
        }
        if (sortType == Settings2.sortTypeModify) {
            if (left.getLastModify() == right.getLastModify()) {
                return 0;
            }
            // Here ascending true puts the newer group first: when right is newer, the method
            // returns 1.
            if (right.getLastModify() > left.getLastModify()) {
                return ascending ? 1 : -1;
            } else {
                return ascending ? -1 : 1;
            }
        } else {
            // With ascending true, right is compared to left, so names run in reverse collation
            // order. With false, they run in normal order.
            Collator collator = Collator.getInstance(Locale.getDefault());
            return ascending ? collator.compare(right.getBucketName(), left.getBucketName()) : collator.compare(left.getBucketName(), right.getBucketName());
        }
    }
}
