package com.calranex.ring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.order.RingManager;
import com.calranex.ring.sina.WeiboShareManager;
import com.calranex.ring.tasks.DownloadTask;
import com.calranex.ring.tasks.ImeiTask;
import com.calranex.ring.tasks.ItemsTask;
import com.calranex.ring.tasks.QueryTask;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.tasks.VersionInfoTask;
import com.calranex.ring.util.NotificationUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.billing.BillingServer;
import stubs.content.ContentServer;

/**
 * What Android does for the app under Robolectric, and no more: it starts the activities and
 * services that the app asks for, runs the main looper, and runs the content server's stand-in on
 * the port that the manifest's RING_SERVER names and the billing server's (the ordering SDK's) on
 * the port that CMMUSIC_SERVER names. An exception on any thread fails the run.
 */
public class Host {

	/**
	 * Left non-null across launches so that one server serves every test of a class; stop clears
	 * it and the next launch starts a new one.
	 */
	public static ContentServer content;
	public static BillingServer billing;
	/**
	 * Back stack of started activities, oldest first; front returns the last entry, and step
	 * removes the entries that are finishing.
	 */
	static final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Keyed by service class name, so a second start of the same service reaches the already
	 * created instance.
	 */
	static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/**
	 * Set by the default uncaught-exception handler from any thread, and read and thrown by step.
	 */
	static Throwable crash;

	/** Starts the stand-ins and the app's launcher activity from the manifest, as Android would. */
	public static Activity launch() throws Exception {
		newProcess();
		activities.clear();
		services.clear();
		crash = null;
		// Installed on every launch, replacing the previous handler; it keeps only the last
		// throwable, so when several threads fail, the earlier failures survive only as printed
		// traces.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			crash = e;
		});
		if (content == null) {
			content = ContentServer.start(18080);
		}
		if (billing == null) {
			billing = BillingServer.start(18090);
		}
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the manifest's launcher activity, and start takes it
		// through a full setup.
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return front();
	}

	/**
	 * Launches the app and lets the 3 s splash pass: the home screen, once it shows its first tab's
	 * first page, as a user sees it (the app fetches one page at a time).
	 */
	public static MainActivity home() throws Exception {
		launch();
		settle(300);
		advance(3000);
		await("home", 5000, () -> front() instanceof MainActivity);
		// This is checked only after the front activity is MainActivity, since before the
		// hand-over front is still the splash activity and the topic_list lookup would be made
		// there.
		await("the first page", 5000, () -> front().findViewById(R.id.topic_list).getVisibility() == View.VISIBLE);
		return (MainActivity) front();
	}

	/**
	 * Each launch is a new process of the app, as on Android: no thread of an earlier run goes on,
	 * its statics hold nothing of it (tasks still marked busy, singletons); the host's SMS service,
	 * media store (HostMedia) and media answer (every file plays as a 20 s sound), and no SMS has
	 * been sent.
	 */
	static void newProcess() throws Exception {
		// Any thread whose stack currently holds a DownloadWorker frame is joined for up to 10 s,
		// so that a download from an earlier test stops before this one begins; a thread still
		// running after the join is left to go on.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals("com.calranex.ring.services.DownloadWorker")) {
					thread.join(10000);
				}
			}
		}
		for (Class<?> task : new Class<?>[] { ImeiTask.class, ItemsTask.class, QueryTask.class, VersionInfoTask.class, DownloadTask.class }) {
			// The static fields are cleared by name through reflection, so renaming any of them
			// breaks this reset only at run time.
			ReflectionHelpers.setStaticField(task, "instance", null);
		}
		ReflectionHelpers.setStaticField(TaskLauncher.class, "pageTask", null);
		ReflectionHelpers.setStaticField(TaskLauncher.class, "sectionTask", null);
		ReflectionHelpers.setStaticField(WeiboShareManager.class, "instance", null);
		// The notification manager is taken again from the current run's application rather than
		// kept from an earlier one.
		ReflectionHelpers.setStaticField(NotificationUtil.class, "notificationManager",
				RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		RingManager.instance = null;
		// A deep proxy answers every ISms call, so SmsManager can send with no real service
		// registered under isms.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDeepProxy(ISms.class));
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Every data source reports a duration of 20000 ms and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
		// A fresh HostMedia is registered under the media authority on every launch, so each run
		// starts with an empty audio table.
		Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
	}

	/**
	 * The media store as Android keeps it for an app of targetSdk 24, which may give a file's path
	 * (_data); Robolectric's own one refuses it, as for apps of Android 10 on. One audio table,
	 * rows addressed as .../audio/media/#.
	 */
	public static class HostMedia extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// The database is in memory (null path) and lives only as long as this provider
			// object.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, is_music INTEGER,"
					+ " is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER)");
			return true;
		}

		static boolean byId(Uri uri) {
			// A URI whose last segment is all digits, such as .../audio/media/7, addresses one
			// row; any other last segment falls back to the caller's selection.
			return uri.getLastPathSegment().matches("\\d+");
		}

		static String where(Uri uri, String selection) {
			// For a row URI the caller's selection is replaced, not combined, so a selection
			// passed along with an id URI is ignored.
			return byId(uri) ? "_id=?" : selection;
		}

		static String[] args(Uri uri, String[] args) {
			return byId(uri) ? new String[] { uri.getLastPathSegment() } : args;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The URI's table part is never checked: every query reads the audio table.
			return db.query("audio", columns, where(uri, selection), args(uri, args), null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The result is the caller's URI plus the new row id, so the first insert into
			// .../audio/media gives .../audio/media/1, which is the id LocalRingsTest expects.
			return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("audio", values, where(uri, selection), args(uri, args));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("audio", where(uri, selection), args(uri, args));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** The shown view of the front activity whose text or hint starts so, or null. */
	public static TextView find(String text) {
		return find(front().getWindow().getDecorView(), text);
	}

	public static TextView find(View view, String text) {
		// An invisible view hides its whole subtree, so nothing below it can match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// getHint may be null, and String.valueOf then turns it into the text null, which is
		// compared like any other hint.
		if (view instanceof TextView && (((TextView) view).getText().toString().startsWith(text)
				|| String.valueOf(((TextView) view).getHint()).startsWith(text))) {
			return (TextView) view;
		}
		// The search is depth-first in child order, so the first match in layout order wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Each server is stopped only if it is set and is then cleared, so a second call does nothing.
	 */
	public static void stop() {
		if (content != null) {
			content.stop();
			content = null;
		}
		if (billing != null) {
			billing.stop();
			billing = null;
		}
	}

	public static Activity front() {
		// Throws IndexOutOfBoundsException when no activity has been started, because the list is
		// then empty.
		return activities.get(activities.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	static void start(Intent intent) throws Exception {
		if (!activities.isEmpty()) {
			// The activity going to the back is paused and stopped first, so only the front one
			// stays resumed.
			activities.get(activities.size() - 1).pause().stop();
		}
		// Only explicit intents work here: the component's class is loaded directly, with no
		// intent resolution.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		activities.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** One turn of the host: the main looper, then the services and activities the app asked for. */
	@SuppressWarnings("unchecked")
	public static void step() throws Exception {
		// The looper is idled first so that messages posted since the last turn run and can ask
		// for services or activities.
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				// A service is created only on its first start; later intents for the same class
				// go to the existing controller.
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, service);
			}
			// Every command is delivered with flags 0 and startId 1; the startId never increases.
			service.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			// Intents without a component are dropped rather than started.
			if (intent.getComponent() != null) {
				start(intent);
			}
		}
		// The walk runs from the front backwards, so removing an entry does not shift the entries
		// still to be visited.
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = activities.get(i);
			if (controller.get().isFinishing()) {
				activities.remove(i);
				// After the removal, i equals the size only when the removed entry was the front
				// one.
				if (i == activities.size()) {
					// only the one in front is still resumed; a covered one was paused and stopped
					controller.pause().stop();
				}
				controller.destroy();
				if (i == activities.size() && i > 0) {
					// When the front activity finished and another lies below it, that one is
					// restarted and resumed, as when a user returns to it.
					activities.get(i - 1).restart().resume();
				}
			}
		}
		// The looper is idled again so that callbacks caused by the lifecycle changes above run in
		// the same turn.
		shadowOf(Looper.getMainLooper()).idle();
		if (crash != null) {
			// crash is cleared only by launch, so every later step throws again until the next
			// launch.
			throw new AssertionError("the app crashed", crash);
		}
	}

	/** Lets real time pass (network, background threads) while the host keeps turning. */
	public static void settle(long millis) throws Exception {
		// At least two turns run even when millis is 0: one inside the loop and one after it.
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			// The 20 ms sleep gives background threads and the servers real time between turns.
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		step();
	}

	/** Runs until the condition holds, failing after the time given. */
	public static void await(String what, long millis, Check check) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// The check runs before any turn, so a condition that already holds returns at once; the
		// timeout is tested only between turns, so a wait can overrun by one step.
		while (!check.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			step();
			Thread.sleep(20);
		}
	}

	/** Lets the app's clock run on, for its delayed messages (the 3 s splash). */
	public static void advance(long millis) throws Exception {
		// This moves the paused looper's clock forward and runs the delayed messages due within
		// millis, which passing real time does not do.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		step();
	}

	/**
	 * Unlike a Supplier, holds may throw, so a check can read the database or views directly.
	 */
	public interface Check {
		boolean holds() throws Exception;
	}
}
