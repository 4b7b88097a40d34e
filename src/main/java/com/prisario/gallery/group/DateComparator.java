/*
 * Orders image entities for the date grouping in HiddenImageLoader. Equal times compare as 0, so a
 * stable sort keeps their earlier order.
 */
package com.prisario.gallery.group;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.privacy.Settings2;

import java.util.Comparator;

/**
 * Sorts by favoriteTime. Newest comes first when Settings2.sortReverse is false, and true flips
 * the order.
 */
final class DateComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ImageEntity left = (ImageEntity) lhs;
        ImageEntity right = (ImageEntity) rhs;
        if (!(right.getFavoriteTime() > left.getFavoriteTime())
                && !(left.getFavoriteTime() > right.getFavoriteTime())) {
            return 0;
        }
        // Example with sortReverse false: reverse starts true and flips to false when right is
        // newer, so the method returns 1 and the newer right sorts first.
        boolean reverse = !Settings2.sortReverse;
        if (right.getFavoriteTime() > left.getFavoriteTime()) {
            reverse = !reverse;
        }
        return reverse ? -1 : 1;
    }
}
