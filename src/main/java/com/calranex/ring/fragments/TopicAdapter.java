/*
 * Feeds the shared topics list of TopicListFragment into its list view. Each row view is reused
 * through a TopicHolder kept in its tag, then bound to the topic at its position. Its cover loads
 * with the fragment's image loader and display options.
 */
package com.calranex.ring.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calranex.ring.R;
import com.calranex.ring.objects.Topic;
import com.calranex.ring.ui.TopicHolder;

class TopicAdapter extends BaseAdapter {
    final TopicListFragment fragment;

    TopicAdapter(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the topic; getView reads fragment.topics itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TopicHolder holder = null;
        if (view == null) {
            view = fragment.activity.getLayoutInflater().inflate(R.layout.fragment_topic_list_item, null);
            holder = new TopicHolder(view);
            view.setTag(holder);
        } else {
            holder = (TopicHolder) view.getTag();
        }

        Topic topic = (Topic) fragment.topics.get(position);
        holder.bind(position, topic);
        holder.loadCover(topic, fragment.imageLoader, fragment.displayOptions);
        return view;
    }
}
