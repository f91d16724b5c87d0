/*
 * Orders SelfDynamic entries by time for the sort that ListHandler runs before it shows the list.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import com.selrelio.entity.SelfDynamic;

import java.util.Comparator;

final class DynamicTimeComparator implements Comparator<Object> {
    final ListHandler handler;

    DynamicTimeComparator(ListHandler handler) {
        this.handler = handler;
    }

    // Newest first.
    @Override
    public final int compare(Object obj1, Object obj2) {
        SelfDynamic dynamic1 = (SelfDynamic) obj1;
        SelfDynamic dynamic2 = (SelfDynamic) obj2;
        // The arguments are swapped so larger times sort earlier. Long.compare avoids the overflow
        // that subtracting two longs could give.
        return Long.compare(dynamic2.time, dynamic1.time);
    }
}
