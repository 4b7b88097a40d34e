/*
 * Ordered, mutable list of the images the user has chosen, in the order they were added. Duplicate
 * paths are allowed. removeImage and setImagePath affect every entry that equals the given image.
 * The count check in isFull is separate from the add methods, so it holds only if callers check it
 * before adding. getImages returns the backing list itself, so changes made through it change the
 * selection.
 */
package com.prisario.photoeditor.puzzle.select;

import com.lb.library.TaskFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SelectImageList
{
    private final ArrayList images = new ArrayList();

    public final void removeAt(int paramInt)
    {
        // An out-of-range index is ignored without any error. This covers a stale adapter
        // position.
        if ((paramInt >= 0) && (paramInt < this.images.size()))
            this.images.remove(paramInt);
    }

    public final void removeImage(SelectImage paramSelectImage)
    {
        Collection localCollection = this.images;
        // Every entry the matcher accepts is removed, not just the first one, so equal duplicates
        // all leave the list.
        TaskFilter localTaskFilter = new SelectImageMatcher(this, paramSelectImage);
        Iterator localIterator = localCollection.iterator();
        while (localIterator.hasNext())
        {
            if (localTaskFilter.accept(localIterator.next()))
            {
                localIterator.remove();
            }
        }
    }

    public final void setImagePath(SelectImage paramSelectImage, String paramString)
    {
        Iterator localIterator = this.images.iterator();
        while (true)
        {
            if (!localIterator.hasNext())
                break;
            SelectImage localSelectImage = (SelectImage)localIterator.next();
            // Entries are compared with SelectImage.equals, and each match gets the new path.
            if (!localSelectImage.equals(paramSelectImage))
                continue;
            localSelectImage.path = paramString;
        }
    }

    public final void addPath(String paramString)
    {
        this.images.add(new SelectImage(paramString));
    }

    public final void addPaths(List paramList)
    {
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
            this.images.add(new SelectImage((String)localIterator.next()));
    }

    public final boolean isFull()
    {
        // The selection counts as full at 9 entries or more.
        return this.images.size() >= 9;
    }

    public final int size()
    {
        return this.images.size();
    }

    public final String getPath(int paramInt)
    {
        // An index outside 0..size()-1 makes ArrayList.get throw.
        return ((SelectImage)this.images.get(paramInt)).path;
    }

    public final boolean containsPath(String paramString)
    {
        Iterator localIterator = this.images.iterator();
        while (true)
        {
            if (localIterator.hasNext())
            {
                SelectImage localSelectImage = (SelectImage)localIterator.next();
                // The argument's equals is called here, so a null argument throws, and an entry
                // whose path is null never matches a non-null argument.
                if (!paramString.equals(localSelectImage.path))
                    continue;
                return true;
            }
            return false;
        }
    }

    public final ArrayList getImages()
    {
        return this.images;
    }
}
