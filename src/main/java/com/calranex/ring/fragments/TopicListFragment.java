/*
 * Shows a paged topic list in a pull-to-refresh view and opens a detail fragment on tap. On the
 * first run, the updateList call from onResume builds the adapter over the shared topics field and
 * asks for page 1 through TopicListRefreshListener. Replies come back through onMessage, which
 * stores pagination, resets the rows on page 1 or appends otherwise, and swaps the cover for the
 * list. dismiss and hasBackButton send the back action to an open detail fragment before this
 * fragment.
 */
package com.calranex.ring.fragments;

import static com.calranex.ring.util.ViewUtil.scale;
import static com.calranex.ring.util.ViewUtil.setSize;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calranex.ring.R;
import com.calranex.ring.objects.RingFileBundle;
import com.calranex.ring.objects.RingSettings;
import com.calranex.ring.objects.Topic;
import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.ui.ActionBarHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * List of topics with pull-to-refresh at both ends. A cover image shows until the first response
 * arrives, and tapping a topic opens TopicPageFragment in the detail holder.
 */
public class TopicListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    final int pageSize = 20;
    /**
     * Static, so scaled once when the class loads; initViews applies this size to the cover image.
     */
    private static final float headerWidth = scale(168.0f);
    private static final float headerHeight = scale(36.0f);
    private View contentView;
    private ImageView coverImage;

    PullToRefreshListView listView;
    private TopicAdapter adapter;
    /**
     * Read directly by TopicAdapter for the count and each row; created in updateList and filled
     * in onMessage.
     */
    ResponseList topics;
    RingSettings pagination;
    /**
     * Passed by TopicAdapter to every row's cover load.
     */
    DisplayImageOptions displayOptions;
    /**
     * Set by onItemClick to the newest detail page; cleared in dismiss.
     */
    private BaseFragment detailFragment;

    /**
     * The loading, empty-address and failed states all show default_topic. RGB_565 keeps two bytes
     * per pixel instead of four, and bitmaps are cached in memory and on disk.
     */
    private void initDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.default_topic);
        builder.showImageForEmptyUri(R.drawable.default_topic);
        builder.showImageOnFail(R.drawable.default_topic);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        displayOptions = builder.build();
    }

    /**
     * onResume calls this each time, so the adapter doubles as a first-run flag: later resumes
     * only refresh the rows.
     */
    private void updateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // The cover stays up and the list hidden until onMessage handles the first reply.
            coverImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            topics = new ResponseList();
            adapter = new TopicAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setScrollingWhileRefreshingEnabled(true);
            // Pulling from the end needs pagination, so it waits for the first page (onMessage).
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(new TopicListRefreshListener(this));
            // setRefreshing does not call the listener, so the first page is asked for here.
            listView.setRefreshing(false);
            new TopicListRefreshListener(this).onRefresh(listView);
        }
    }

    @Override
    public void dismiss() {
        // A detail page that has its own back step handles it first. Otherwise a transaction
        // removes the detail page when one is open (hasBackButton true), or removes this fragment.
        if (detailFragment != null && detailFragment.hasBackButton()) {
            detailFragment.dismiss();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (hasBackButton()) {
                transaction.remove(detailFragment);
            } else {
                transaction.remove(this);
            }
            transaction.commit();

            // Once cleared, hasBackButton falls back to the base class, so the next dismiss
            // removes this fragment itself.
            detailFragment = null;
        }
    }

    /**
     * Needs contentView, so it must run after onCreateView inflates it.
     */
    public void initViews() {
        new ActionBarHolder(contentView.findViewById(R.id.actionBar), this);

        listView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
        coverImage = (ImageView) contentView.findViewById(R.id.coverImage);

        setSize(coverImage, headerWidth, headerHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated tree is kept across view recreations, while initViews and
        // initDisplayOptions still run on each call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_topic_list, container, false);
        }
        initViews();
        initDisplayOptions();
        return contentView;
    }

    @Override
    public void onMessage(Message msg) {
        // Only message code 205 is handled; any other code is ignored.
        switch (msg.what) {
        case 205:
            if (msg.obj instanceof RingFileBundle) {
                RingFileBundle bundle = (RingFileBundle) msg.obj;
                // When page equals totalPages, pulling from the end is switched off until another
                // page (page 1 after a pull from the start) comes.
                if (bundle.settings.page == bundle.settings.totalPages) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Kept for TopicListRefreshListener, which asks for page type + 1 next.
                pagination = bundle.settings;
                // Page 1 means a fresh list. For example, if pages 1 to 3 are loaded, a reply for
                // page 1 drops all their rows and keeps only the new page.
                if (1 == bundle.settings.page) {
                    topics.clear();
                }
                topics.addAll(bundle.files);
                adapter.notifyDataSetChanged();
            }
            // Runs even when obj is not a RingFileBundle, so a reply without data still ends the
            // refresh and shows the list.
            listView.onRefreshComplete();
            coverImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_return:
            dismiss();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // PullToRefreshListView counts its header row in positions, so position 1 maps to topics
        // index 0.
        Topic topic = (Topic) topics.get(position - 1);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Every tap adds a new page to fragmentDetailHolder and replaces the kept reference with
        // it.
        detailFragment = new TopicPageFragment();
        Bundle detailArgs = new Bundle();
        detailArgs.putParcelable("topic", topic);
        detailFragment.setArguments(detailArgs);
        transaction.add(R.id.fragmentDetailHolder, detailFragment);
        transaction.commit();
    }

    /**
     * True while a detail page is added or has its own back step; otherwise the base class
     * decides.
     */
    @Override
    public boolean hasBackButton() {
        if (detailFragment != null) {
            if (detailFragment.hasBackButton() || detailFragment.isAdded()) {
                return true;
            }
        }
        return super.hasBackButton();
    }
}
