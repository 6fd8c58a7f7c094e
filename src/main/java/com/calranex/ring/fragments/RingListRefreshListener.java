/*
 * Handles pull-to-refresh for RingListFragment. Each pull stamps the loading layout with the
 * current date and time, then requests a page through TaskLauncher.fetchPage with the fragment's
 * handler, ringType and pageLength.
 */
package com.calranex.ring.fragments;

import android.text.format.DateUtils;

import com.calranex.ring.tasks.TaskLauncher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * A pull from the start reloads page 1. A pull from the end asks for the page after pageInfo.page.
 */
class RingListRefreshListener implements OnRefreshListener {

    final RingListFragment fragment;
    
    RingListRefreshListener(RingListFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Abbreviated date and time, formatted for the activity's locale.
        String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // The direction of this pull decides which page is requested.
        Mode mode = fragment.listView.getCurrentMode();

        if(Mode.PULL_FROM_START == mode){
            TaskLauncher.fetchPage(fragment.handler, fragment.ringType, 1, fragment.pageLength);
        }else if(Mode.PULL_FROM_END == mode){
            // pageInfo is needed here. The fragment turns on pulling from the end only after a
            // page has arrived, so after page 3 this asks for page 4.
            TaskLauncher.fetchPage(fragment.handler, fragment.ringType, fragment.pageInfo.page + 1,
                    fragment.pageLength);
        }
    }

}
