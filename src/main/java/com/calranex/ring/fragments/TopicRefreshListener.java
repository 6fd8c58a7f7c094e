package com.calranex.ring.fragments;

import android.text.format.DateUtils;

import com.calranex.ring.tasks.TaskLauncher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class TopicRefreshListener implements OnRefreshListener {
	final TopicFragment fragment;

	TopicRefreshListener(TopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The label shows the time of this pull in the device's date format.
		final String label = DateUtils.formatDateTime(
				this.fragment.mainActivity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// pulling from the start reloads the first page, pulling from the end loads the next one
		final Mode mode = this.fragment.topicList.getCurrentMode();
		if (Mode.PULL_FROM_START == mode) {
			TaskLauncher.fetchDetailPage(this.fragment.handler,
					this.fragment.topicType, this.fragment.topicId,
					1, this.fragment.pageSize);
		} else if (Mode.PULL_FROM_END == mode) {
			// pageInfo.page is the last page loaded, so after page 3 this asks for page 4 with 20
			// rows.
			TaskLauncher.fetchDetailPage(this.fragment.handler,
					this.fragment.topicType, this.fragment.topicId,
					this.fragment.pageInfo.page + 1, this.fragment.pageSize);
		}
	}
}
