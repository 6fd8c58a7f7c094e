/*
 * This panel fragment shows the actions for one LocalRing. onCreateView inflates once and sizes
 * everything through ViewUtil, onResume reads the ring from the arguments, and taps dispatch
 * through onClick. Setting a tone calls RingtoneSetter with a RingtoneManager type. Deleting asks
 * for confirmation first, then stops playback of that file, removes the database row and the file,
 * broadcasts a refresh and dismisses the panel. The ring field is shared by all actions and is
 * filled only in onResume, so it stays null until the first resume and every action checks for
 * that.
 */
package com.calranex.ring.fragments;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.activities.DialogHelper;
import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.RingtoneSetter;
import com.calranex.ring.util.ToastUtil;
import com.calranex.ring.util.ViewUtil;

/**
 * Bottom panel for one local ring: set it as the SMS, call or alarm tone, or delete it. Which ring
 * comes from the "local_ring" argument.
 */
public class LocalRingMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each size is computed once, when the class loads, by passing the raw value to
     * ViewUtil.scale, and every instance shares the result.
     */
    private final static float imageHeight = ViewUtil.scale(34);
    private final static float panelHeight = ViewUtil.scale(196);
    private final static float itemPadding = ViewUtil.scale(19);
    private final static float itemIconSize = ViewUtil.scale(86);
    private final static float itemTextMarginTop = ViewUtil.scale(12);
    private final static float itemTextSize = ViewUtil.scale(24);

    /**
     * Kept across onCreateView calls so the inflated hierarchy is reused rather than inflated
     * again.
     */
    private View rootView;
    /**
     * Set by loadRingFromArgs, and null before the first onResume or when the argument is missing.
     */
    private LocalRing ring;

    /**
     * Shows nothing when no ring was loaded. Confirming leads to deleteRing; cancelling only
     * closes the dialog.
     */
    private void showDeleteDialog() {
        if (ring != null) {
            // The message string receives ring.artist as its only format argument.
            DialogHelper.showDialog(this.getString(R.string.dialog_title),
                                    this.getString(R.string.dialog_message2, new Object[] { ring.artist }),
                                    this.getString(R.string.dialog_ok),
                                    this.getString(R.string.dialog_cancel),
                                    new DeleteConfirmListener(this),
                                    new CancelDialogListener(this));
        }
    }

    /**
     * Package-visible so DeleteConfirmListener can call it. It expects ring to be non-null, which
     * showDeleteDialog checks before offering the dialog. Playback of this ring is stopped first,
     * so the file is not removed while the player is using it.
     */
    final void deleteRing() {
        // The player comes from the application object, so this check sees playback started from
        // any screen that uses that player.
        RingPlayer ringPlayer = RingApplication.getInstance().getPlayer();
        try {
            SongEntity song = ringPlayer.getCurrentSong();
            // The current song's ringtonePath holds the local file path (see TopicPageFragment), so
            // equal paths mean this ring is playing.
            if ((song != null) && ring.ringtonePath.equals(song.ringtonePath)) {
                ringPlayer.stop();
            }
        } catch (RemoteException e) {
            // A failed player query is only logged, and the delete still goes ahead.
            LogUtil.printException(e);
        }

        // The database row goes first, then the file. The broadcast then tells lists to redraw
        // without the ring.
        RingDatabase.deleteRing(ring.id);
        // The path removed is the same ringtonePath the player check compared, so a file that was
        // playing has already been stopped.
        FileUtil.deleteFilePath(ring.ringtonePath);
        activity.sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
        ToastUtil.showToastResId(R.string.dialog_deleted);
        this.dismiss();
    }

    /**
     * Applies the shared margins, icon size and text style to one action item and makes the whole
     * item clickable. The image and text ids are looked up inside layout, so all three ids must
     * belong to the same item.
     */
    private void setupItem(int layoutId, int imageId, int textId) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(layoutId);
        ViewUtil.setMargins(layout, itemPadding, 0, itemPadding, 0);
        layout.setOnClickListener(this);

        ImageView image = (ImageView) layout.findViewById(imageId);
        ViewUtil.setSize(image, itemIconSize, itemIconSize);

        TextView text = (TextView) layout.findViewById(textId);
        ViewUtil.setMargins(text, 0, itemTextMarginTop, 0, 0);
        ViewUtil.setTextSize(text, itemTextSize);
    }

    /**
     * action is a RingtoneManager type constant. Without a loaded ring the tap does nothing.
     */
    private void handleAction(int action) {
        if (ring != null) {
            // The call passes the type, the ring's artist and its local file path.
            RingtoneSetter.setRingtone(action, ring.artist, ring.ringtonePath);
        }
    }

    @Override
    public void dismiss() {
        // Only this fragment is removed, and the removal takes effect when the fragment manager
        // runs the committed transaction.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    public void initViews() {
        // The root is registered as a click target, but only the ids handled in onClick react to
        // taps.
        rootView.setOnClickListener(this);

        ImageView image = (ImageView) rootView.findViewById(R.id.icon);
        ViewUtil.setSize(image, 0.0f, imageHeight);

        LinearLayout panel = (LinearLayout) rootView.findViewById(R.id.panel);
        ViewUtil.setSize(panel, 0.0f, panelHeight);

        // All four items go through one setup, so they get identical spacing, icon size and text
        // size.
        setupItem(R.id.sms_ring, R.id.sms_icon, R.id.sms_text);
        setupItem(R.id.call_ring, R.id.call_icon, R.id.call_text);
        setupItem(R.id.alarm_ring, R.id.alarm_icon, R.id.alarm_text);
        setupItem(R.id.delete_ring, R.id.delete_icon, R.id.delete_text);
    }

    /**
     * When the argument is absent, ring stays null and the set and delete actions do nothing.
     */
    public void loadRingFromArgs() {
        Bundle bundle = this.getArguments();

        // Arguments must have been set on the fragment. With none, bundle is null and this call
        // throws.
        ring = (LocalRing) bundle.getParcelable("local_ring");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept across calls. initViews still runs every time, reapplying
        // sizes and listeners.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_local_ring2, container, false);
        }

        initViews();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activity is a field of BaseFragment, and the cast means this panel can only be attached
        // to a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading the ring on every resume picks up the arguments again after the fragment returns
        // to the foreground.
        loadRingFromArgs();
    }

    @Override
    public void onClick(View view) {
        // Any id that is not listed falls through without effect.
        switch (view.getId()) {
            // A tap on the menu background closes the panel without acting.
            case R.id.menu_background:
                dismiss();
                break;
            case R.id.call_ring:
                // The call item sets TYPE_RINGTONE, and the SMS item sets TYPE_NOTIFICATION.
                handleAction(RingtoneManager.TYPE_RINGTONE);
                break;
            case R.id.alarm_ring:
                // Alarm uses TYPE_ALARM and, like the other tone items, does nothing when ring is
                // null.
                handleAction(RingtoneManager.TYPE_ALARM);
                break;
            case R.id.sms_ring:
                handleAction(RingtoneManager.TYPE_NOTIFICATION);
                break;
            case R.id.delete_ring:
                // Deletion only starts from the dialog's confirm button, never directly from this
                // tap.
                showDeleteDialog();
                break;
        }
    }
}
