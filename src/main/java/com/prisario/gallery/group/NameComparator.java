/*
 * Orders image entities by bucket name using the default locale's Collator. A bucket named exactly
 * "Camera" always comes first, and two Camera entries compare equal.
 */
package com.prisario.gallery.group;

import com.prisario.gallery.entity.ImageEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class NameComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ImageEntity left = (ImageEntity) lhs;
        ImageEntity right = (ImageEntity) rhs;
        if ("Camera".equals(right.getBucketName())) {
            return "Camera".equals(left.getBucketName()) ? 0 : 1;
        }
        if ("Camera".equals(left.getBucketName())) {
            return -1;
        }
        // Collator applies the locale's collation rules rather than plain character code order.
        return Collator.getInstance(Locale.getDefault()).compare(left.getBucketName(), right.getBucketName());
    }
}
