/*
 * This pull-to-refresh handler for TopicListFragment stamps the current date and time on the
 * loading layout. It then asks TaskLauncher for either the first page or the next one, and the
 * results go to the fragment's handler.
 */
package com.calranex.ring.fragments;

import android.text.format.DateUtils;

import com.calranex.ring.tasks.TaskLauncher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Chooses which page to fetch based on the end the user pulled.
 */
class TopicListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final TopicListFragment fragment;

    TopicListRefreshListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // FORMAT_ABBREV_ALL shortens month and weekday names, and the label shows both the date
        // and the time.
        String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // In any other mode nothing is fetched, though the label has already been updated.
        PullToRefreshBase.Mode curMode = fragment.listView.getCurrentMode();
        if (PullToRefreshBase.Mode.PULL_FROM_START == curMode) {
            // Pulling from the start reloads page 1, with 20 items per page.
            TaskLauncher.fetchItems(fragment.handler, 1, fragment.pageSize);
        } else if (PullToRefreshBase.Mode.PULL_FROM_END == curMode) {
            // Pulling from the end asks for the page after the last one received; type 3 gives
            // page 4. This needs pagination set by an earlier response.
            TaskLauncher.fetchItems(fragment.handler, fragment.pagination.page + 1, fragment.pageSize);
        }
    }
}
