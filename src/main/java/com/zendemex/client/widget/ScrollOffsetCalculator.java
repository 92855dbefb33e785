/*
 * Reports, for a sliding panel helper, how far a scrollable view has scrolled from its top when
 * isFirst is true, or how much content is left below when it is false. ScrollView uses its exact
 * scroll values. List and RecyclerView results are estimates that assume every row is as tall as
 * the visible edge row. A null view, a list with no laid-out children, a list without an adapter,
 * or any other view type yields 0.
 */
package com.zendemex.client.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sothree.slidinguppanel.ScrollableViewHelper;

public class ScrollOffsetCalculator extends ScrollableViewHelper {

    @Override
    public int getScrollableViewScrollPosition(View view, boolean isFirst) {
        int offset = 0;
        if(view == null) return 0;

        if (view instanceof ScrollView) {
            if (isFirst) {
                // scrollY is the exact distance already scrolled past the top.
                offset = view.getScrollY();
            } else {
                // Only the first child is measured, because a ScrollView holds a single child. For
                // example, a child bottom of 2000, a height of 800 and a scrollY of 500 leave 700
                // px below.
                offset = ((ScrollView) view).getChildAt(0).getBottom()
                        - (view.getHeight() + view.getScrollY());
            }
        } else if (view instanceof ListView) {
            // With no attached children nothing is laid out yet, so the offset stays 0.
            if( ((ListView)view).getChildCount() > 0){
                ListView listView = (ListView) view;
                if(listView.getAdapter() == null){
                    return 0;
                }
                if (isFirst) {
                    View firstChildView = listView.getChildAt(0);
                    int firstVisiblePosition = listView.getFirstVisiblePosition();
                    // The rows above are assumed to be as tall as the first visible row, and
                    // getTop is negative when that row is partly scrolled off. For example,
                    // position 3, a height of 100 and a top of -40 give 300 + 40 = 340.
                    offset = firstVisiblePosition * firstChildView.getHeight()
                            - firstChildView.getTop();
                } else {
                    // 获取最后一条可见的Item
                    View lastChildView = listView.getChildAt(listView.getChildCount() - 1);
                    int lastVisiblePosition = listView.getLastVisiblePosition();
                    // The unseen rows after the last visible one are counted at its height, and
                    // the part of that row overhanging the list's bottom is added. For example, 20
                    // items, last visible 14, a height of 100, a child bottom of 950 and a list
                    // bottom of 900 give 5 * 100 + 50 = 550.
                    offset = (listView.getAdapter().getCount() - lastVisiblePosition - 1)
                            * lastChildView.getHeight()
                            + lastChildView.getBottom() - listView.getBottom();
                }
            }
        } else if (view instanceof RecyclerView) {
            if (((RecyclerView) view).getChildCount() > 0) {
                RecyclerView recyclerView = (RecyclerView) view;
                // The layout manager's decorated measures include item decorations, so dividers
                // and insets count toward row height.
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if(recyclerView.getAdapter() == null){
                    return 0;
                }
                if (isFirst) {
                    View firstChildView = recyclerView.getChildAt(0);
                    int firstVisiblePosition = recyclerView.getChildLayoutPosition(firstChildView);
                    // This is the same estimate as for ListView, using decorated values. For
                    // example, position 2, a decorated height of 120 and a decorated top of -30
                    // give 240 + 30 = 270.
                    offset = firstVisiblePosition * lm.getDecoratedMeasuredHeight(firstChildView)
                            - lm.getDecoratedTop(firstChildView);
                } else {
                    // 获取最后一条可见的Item
                    View lastChildView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // This counts the items after the last laid-out child at that child's
                    // decorated height, plus the part of it that extends past the RecyclerView's
                    // bottom.
                    offset = (recyclerView.getAdapter().getItemCount()
                            - recyclerView.getChildLayoutPosition(lastChildView) - 1)
                            * lm.getDecoratedMeasuredHeight(lastChildView)
                            + lm.getDecoratedBottom(lastChildView) - recyclerView.getBottom();
                }
            }
        } else if (view instanceof ExpandableListView) {
            if( ((ExpandableListView)view).getChildCount() > 0){
                if(((ExpandableListView)view).getExpandableListAdapter() == null){
                    return 0;
                }
                ExpandableListView listView = (ExpandableListView) view;
                if (isFirst) {
                    View childView = listView.getChildAt(0);
                    int firstVisiblePosition = listView.getFirstVisiblePosition();
                    offset = firstVisiblePosition * childView.getHeight()
                            - childView.getTop();
                } else {
                    View childView = listView.getChildAt(listView.getChildCount() - 1);
                    int lastVisiblePosition = listView.getLastVisiblePosition();
                    offset = (listView.getAdapter().getCount() - lastVisiblePosition - 1)
                            * childView.getHeight() + childView.getBottom()
                            - listView.getBottom();
                }
            }
        }
        // Any branch not taken, including lists with zero children, returns the initial 0.
        return offset;
    }

}
