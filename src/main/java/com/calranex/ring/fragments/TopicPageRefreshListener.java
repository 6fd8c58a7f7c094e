/*
 * Refreshes a topic page's list when it is pulled. The pull view's label is set to the current
 * date and time, then TaskLauncher fetches either page 1 or the page after the last one loaded,
 * using the fragment's handler, topic type and id, and page size. All state is read from the
 * fragment, and results reach the fragment through its handler, not through this listener.
 */
package com.calranex.ring.fragments;

import android.text.format.DateUtils;

import com.calranex.ring.tasks.TaskLauncher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Refresh listener for a topic page's ring list. It stamps the current time as the label, then
 * asks the fragment's handler for a 20-item page.
 */
class TopicPageRefreshListener implements PullToRefreshBase.OnRefreshListener {

    /**
     * The fragment whose listView, handler, topic, pageInfo and pageSize every refresh reads; it
     * is set once in the constructor.
     */
    final TopicPageFragment topicFragment;

    TopicPageRefreshListener(TopicPageFragment frg) {
        topicFragment = frg;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The activity is the context for formatting, and the flags ask for both date and time in
        // abbreviated form.
        String label = DateUtils.formatDateTime(topicFragment.mainActivity,
                                                System.currentTimeMillis(),
                                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Pulling from the start reloads the first page, pulling from the end loads the next one
        PullToRefreshBase.Mode mode = topicFragment.listView.getCurrentMode();
        // A mode other than these two fetches nothing.
        if (PullToRefreshBase.Mode.PULL_FROM_START == mode) {
            // Page 1 always comes back as page 1, which makes onMessage replace the list.
            TaskLauncher.fetchDetailPage(topicFragment.handler, topicFragment.topic.type, topicFragment.topic.id,
                                   1, topicFragment.pageSize);
        } else if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
            // Relies on pageInfo from an earlier result. After page 2 this requests page 3.
            TaskLauncher.fetchDetailPage(topicFragment.handler, topicFragment.topic.type, topicFragment.topic.id,
                                   topicFragment.pageInfo.page + 1, topicFragment.pageSize);
        }
    }

}
