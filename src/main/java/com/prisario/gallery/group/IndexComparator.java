/*
 * Orders image entities by the width field, ascending. HiddenImageLoader stores the hidden file's
 * bucket id there, so this sorts by bucket.
 */
package com.prisario.gallery.group;

import com.prisario.gallery.entity.ImageEntity;

import java.util.Comparator;

final class IndexComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        ImageEntity left = (ImageEntity) lhs;
        ImageEntity right = (ImageEntity) rhs;
        return Integer.valueOf(left.getWidth()).compareTo(Integer.valueOf(right.getWidth()));
    }
}
