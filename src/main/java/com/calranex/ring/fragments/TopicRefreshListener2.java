package com.calranex.ring.fragments;

import android.text.format.DateUtils;

import com.calranex.ring.tasks.TaskLauncher;

/**
 * Refresh listener for the topic list. It stamps the current time as the label, then asks the
 * fragment's handler for a 20-item page.
 */
class TopicRefreshListener2 implements com.handmark.pulltorefresh.library.l {

    final TopicFragment2 topicFragment;

    TopicRefreshListener2(TopicFragment2 frg) {
        topicFragment = frg;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.e refreshView) {
        String label = DateUtils.formatDateTime(topicFragment.mainActivity,
                                                System.currentTimeMillis(),
                                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Pulling from the start reloads the first page, pulling from the end loads the next one
        com.handmark.pulltorefresh.library.i mode = topicFragment.listView.getCurrentMode();
        if (com.handmark.pulltorefresh.library.i.PULL_FROM_START == mode) {
            // Page 1 always comes back with type 1, which makes onMessage replace the list.
            TaskLauncher.fetchPage(topicFragment.handler, topicFragment.topic.id, topicFragment.topic.type,
                                   1, 20);
        } else if (com.handmark.pulltorefresh.library.i.PULL_FROM_END == mode) {
            // Relies on pageInfo from an earlier result. After page 2 this requests page 3.
            TaskLauncher.fetchPage(topicFragment.handler, topicFragment.topic.id, topicFragment.topic.type,
                                   topicFragment.pageInfo.type + 1, 20);
        }
    }

}
