package com.prisario.gallery.group;

import static org.junit.Assert.assertEquals;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.privacy.SortType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Checks that album sorting by count puts Camera first, whatever its size, and the other albums by
 * descending count.
 */
public class GroupNameComparatorTest {

    @Test
    public void albumMenuSortByCountPinsCameraThenMostFirst() {
        List<GroupEntity> groups = new ArrayList<>(Arrays.asList(group("Alps", 2), group("Camera", 1), group("Beach", 5)));
        Collections.sort(groups, new GroupNameComparator(SortType.SORT_BY_COUNT, false));
        // Camera, with 1 item, leads. Then Beach (5) comes before Alps (2), largest first.
        assertEquals("Camera", groups.get(0).getBucketName());
        assertEquals("Beach", groups.get(1).getBucketName());
        assertEquals("Alps", groups.get(2).getBucketName());
    }

    private static GroupEntity group(String name, int count) {
        // The id is 0 for every group, so only the name and count can decide the order.
        GroupEntity group = new GroupEntity(0, name);
        group.setCount(count);
        return group;
    }
}
