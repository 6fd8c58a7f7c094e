/*
 * Settings screen that shows four tappable entries and routes each tap by view id to a sub-page
 * fragment added into the main container, a WeChat activity, or an about-dialog result dispatch.
 * The open sub-page is remembered in subFragment. Both dismiss and hasBackButton read it, so a
 * back action closes the sub-page, or lets it close its own inner page, before this fragment
 * removes itself. The root view is inflated once and reused, and the entries are bound again on
 * every onCreateView.
 */
package com.calranex.ring.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calranex.ring.R;
import com.calranex.ring.activities.DialogHelper;
import com.calranex.ring.activities.ResultHandler;
import com.calranex.ring.util.ActivityUtil;
import com.calranex.ring.util.PreferenceUtil;
import com.calranex.ring.util.ViewUtil;
import com.calranex.ring.ui.ActionBarHolder;
import com.calranex.ring.ui.CoverHolder;
import com.calranex.ring.wxapi.WXEntryActivity;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Computed once when the class loads and shared by all instances; used as the scroll area's
     * width in initViews.
     */
    private final static float scrollMaxWidth = ViewUtil.scale(620);

    private View rootView;
    /**
     * Sub-page most recently opened from this screen, or null once it has been dismissed.
     */
    private BaseFragment subFragment;

    /**
     * Adds a new local ring page on top of the main container rather than replacing this screen,
     * and records it so that back handling closes it first; each tap creates a fresh instance.
     */
    private void showFirstSubPage() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        LocalRingFragment subFragment = new LocalRingFragment();
        ft.add(R.id.main_container, subFragment);
        ft.commit();

        this.subFragment = subFragment;
    }

    /**
     * Same pattern with the ring detail page; opening it overwrites any previously remembered
     * sub-page reference.
     */
    private void showSecondSubPage() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        RingDetailFragment subFragment = new RingDetailFragment();
        ft.add(R.id.main_container, subFragment);
        ft.commit();

        this.subFragment = subFragment;
    }

    private void openWeChat() {
        ActivityUtil.startActivity(activity, WXEntryActivity.class);
    }

    private void showAboutDialog() {
        ResultHandler handler = new ResultHandler();
        DialogHelper.dispatchResult(handler, false);
    }

    @Override
    public void dismiss() {
        if ((subFragment != null) && subFragment.hasBackButton()) {
            subFragment.dismiss();
        } else {
            // Reached when there is no sub-page or the sub-page has no inner page of its own;
            // hasBackButton then mostly reflects whether the sub-page is still added, so that page
            // is removed, and otherwise this fragment removes itself.
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            if (this.hasBackButton()) {
                ft.remove(subFragment);
            } else {
                ft.remove(this);
            }
            ft.commit();

            // Cleared so that later back checks defer to the base class and the next dismiss
            // removes this fragment.
            subFragment = null;
        }
    }

    /**
     * Must run after rootView is inflated; each entry reports clicks to onClick, which tells them
     * apart by view id.
     */
    public void initViews() {
        ActionBarHolder actionBar = new ActionBarHolder(rootView.findViewById(R.id.action_bar), this);
        actionBar.setTitleRes(R.string.action_settings);

        ViewUtil.setSize(rootView.findViewById(R.id.setting_scroll), scrollMaxWidth, 0);

        CoverHolder holder1 = new CoverHolder(rootView.findViewById(R.id.local_ring));
        holder1.setTextContent(R.drawable.icon_location, this.getString(R.string.local_ring));
        holder1.setClickListener(this);

        CoverHolder holder2 = new CoverHolder(rootView.findViewById(R.id.ring_detail));
        holder2.setTextContent(R.drawable.icon_ring, this.getString(R.string.ring_detail));
        holder2.setClickListener(this);

        CoverHolder holder3 = new CoverHolder(rootView.findViewById(R.id.weixin));
        holder3.setTextContent(R.drawable.icon_setting_weixin, this.getString(R.string.weixin));
        holder3.setClickListener(this);

        CoverHolder holder4 = new CoverHolder(rootView.findViewById(R.id.about_us));
        holder4.setClickListener(this);
        // For a new version, the about entry gets a red (New) suffix rendered from HTML instead of
        // plain text.
        if (PreferenceUtil.isNewVersion()) {
            String text = this.getString(R.string.about);
            StringBuilder html = new StringBuilder(text).append("<font color=\"#f64849\">（New）</font>");
            holder4.setSpannedContent(R.drawable.icon_setting_about, Html.fromHtml(html.toString()));
        } else {
            holder4.setTextContent(R.drawable.icon_setting_about, this.getString(R.string.about));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated only the first time; a recreated view returns the kept root view, and initViews
        // binds it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        }

        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Disabled while the handler runs and re-enabled at the end; ids not in the switch do
        // nothing but still pass through both steps.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.btn_return:
                dismiss();
                break;
            case R.id.local_ring:
                showFirstSubPage();
                break;
            case R.id.ring_detail:
                showSecondSubPage();
                break;
            case R.id.weixin:
                openWeChat();
                break;
            case R.id.about_us:
                showAboutDialog();
                break;
        }
        view.setEnabled(true);
    }

    /**
     * True while a sub-page is open and either it has its own back target or is still added.
     * Otherwise the base class decides.
     */
    @Override
    public boolean hasBackButton() {
        if ((subFragment != null) && (subFragment.hasBackButton() || subFragment.isAdded())) {
            return true;
        }

        return super.hasBackButton();
    }
}
