/*
 * Filter that SelectImageList.removeImage passes over each entry. It accepts an entry that equals
 * the held image. The stored list reference is never read by accept.
 */
package com.prisario.photoeditor.puzzle.select;

import com.lb.library.TaskFilter;

final class SelectImageMatcher implements TaskFilter
{
    final SelectImage image;
    final SelectImageList list;

    SelectImageMatcher(SelectImageList paramSelectImageList, SelectImage paramSelectImage)
    {
        this.list = paramSelectImageList;
        this.image = paramSelectImage;
    }

    @Override
    public final boolean accept(Object paramObject)
    {
        return this.image.equals((SelectImage)paramObject);
    }
}
