package com.tf.thinkdroid;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The start command: runs the app under Robolectric as the launcher would. It starts StartActivity, follows the
 * activities that the app starts (resolving their intents against the manifest and handing back results), saves a
 * PNG of each screen and prints the views shown. It clicks nothing on its own but what it is told to:
 * <pre>
 * mvn test -Dtest=Start -Dstart.dir=FOLDER -Dstart.click=accept -Dstart.tab=local -Dstart.open=NAME
 * </pre>
 * start.dir: files copied to external storage first; start.click: view ids to click, in turn, as they show;
 * start.tab: the Manager tab to select; start.open: a file of the Local list, opened as a tap on its row does;
 * start.edit: after those, another app sends the EDIT intent for this file of start.dir, with its extension's MIME
 * type; start.land=yes: the device is held sideways (landscape) from the start;
 * start.out: where the PNGs go (target/start); start.pick: where several activities take an intent, the system asks
 * which: the one whose class name ends so (else the first); start.printer=yes: a print app is installed, an app
 * outside this one that only takes the print intent; start.picture=NAME: a picture app is installed, which answers
 * a pick of an image (GET_CONTENT) with this file of start.dir and a photo (IMAGE_CAPTURE) with a copy of it;
 * start.then: steps after the opening, in turn, each a moment after the last (row: and long: scroll to the row first;
 * each toast's text is printed after its step), each one of
 * <pre>
 * ID            clicks the view with this id name (android.NAME: the system's), in the dialog shown, else in the screen
 * ID=TEXT       types the text into that view
 * menu:ID       the screen's options menu item with this id name (else this title), as the menu key and a tap on it
 * row:TEXT      taps the row that shows this text in the list shown (the dialog's, else the screen's)
 * long:TEXT     long-presses that row, as a finger held on it; the context menu that the app builds shows as a dialog
 * tab:TAG       selects the tab with this tag (of the screen's TabHost, else the Manager's)
 * tap:ID@X/Y    touches that view at X, Y of its own
 * hold:ID@X/Y   a finger down there, held still past the long-press timeout; lifted at the next step (or moved on
 *               by the next drag:)
 * drag:NAME@X1/Y1/X2/Y2  a finger down at X1, Y1 of the view (id name, else the simple name of its class), moved
 *               in steps to X2, Y2 and lifted
 * key:NAME      presses a key (KeyEvent.KEYCODE_NAME, e.g. key:BACK)
 * wait:ID       waits until the view with this id shows, as after a document's loading
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowManagedDialogs.class) // the framework's managed dialogs
public class Start {

	/** One activity the host runs, with the one that started it for a result. */
	public static class Screen {
		public final ActivityController<? extends Activity> controller;
		final Screen caller;
		final Intent intent;
		final int requestCode;
		final boolean embedded;

		Screen(ActivityController<? extends Activity> controller, Screen caller, Intent intent, int requestCode,
				boolean embedded) {
			this.controller = controller;
			this.caller = caller;
			this.intent = intent;
			this.requestCode = requestCode;
			this.embedded = embedded;
		}

		public Activity activity() {
			return controller.get();
		}
	}

	public final LinkedList<Screen> screens = new LinkedList<Screen>();
	public final List<String> log = new ArrayList<String>();
	public String pick = System.getProperty("start.pick");
	public boolean printer = "yes".equals(System.getProperty("start.printer"));
	public String picture = System.getProperty("start.picture");
	private final File out = new File(System.getProperty("start.out", "target/start"));
	private int shots;
	private int toasts;
	/** A finger held down (hold:) on heldView, lifted at the next step or moved by a drag. */
	private MotionEvent held;
	private View heldView;

	@Test
	public void start() throws Exception {
		String dir = System.getProperty("start.dir");
		if (dir != null)
			copyToStorage(new File(dir));
		if ("yes".equals(System.getProperty("start.land")))
			RuntimeEnvironment.setQualifiers("+land");
		launch();
		for (String id : split(System.getProperty("start.click")))
			click(id);
		String tab = System.getProperty("start.tab");
		if (tab != null)
			selectTab(tab);
		String open = System.getProperty("start.open");
		if (open != null)
			open(open);
		String edit = System.getProperty("start.edit");
		if (edit != null)
			edit(edit);
		for (String step : split(System.getProperty("start.then")))
			step(step);
	}

	private static List<String> split(String s) {
		return s == null || s.isEmpty() ? new ArrayList<String>() : Arrays.asList(s.split(","));
	}

	/** Copies a folder's files to the top of external storage, which the Local tab lists. */
	public static void copyToStorage(File dir) throws Exception {
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				new File(root, f.getName()).mkdirs();
			} else {
				Files.copy(f.toPath(), new File(root, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Installs a print app, an app outside this one that takes only the print intent. */
	public static void installPrinter() {
		install("print.app.Print", new Intent("com.sec.android.app.mobileprint.PRINT"));
	}

	/** Installs an app outside this one (package: the class name's) that takes these intents. */
	private static void install(String name, Intent... intents) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = name.substring(0, name.lastIndexOf('.'));
		app.activityInfo.name = name;
		for (Intent intent : intents)
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
	}

	/** The picture app's answer: the picture's uri to a pick, a copy of the picture in the output to a photo. */
	private Intent picture(Intent request) {
		File file = new File(Environment.getExternalStorageDirectory(), picture);
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()))
			return new Intent().setData(android.net.Uri.fromFile(file));
		File output = new File(((android.net.Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try {
			Files.copy(file.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return null;
	}

	/** Starts the launcher's activity, as the home screen does, and follows what it starts. */
	public Activity launch() throws Exception {
		// the device has its storage card mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (printer)
			installPrinter();
		if (picture != null) // a picture app, which picks an image and takes a photo
			install("picture.app.Picture", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(intent, null, -1);
		return settle();
	}

	/** Another app (a file manager) sends the EDIT intent for this file of external storage, with its MIME type. */
	public Activity edit(String name) throws Exception {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(android.net.Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)),
				MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1)));
		start(intent, null, -1);
		return settle();
	}

	private void start(Intent intent, Screen caller, int requestCode) {
		start(intent, caller, requestCode, false);
	}

	private void start(Intent intent, Screen caller, int requestCode, boolean embedded) {
		Intent target = intent;
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			// the system's chooser: the person picks the first app that handles the intent
			note("chooser");
			target = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		ComponentName cn = target.getComponent();
		if (cn == null) {
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(target, 0);
			if (found.isEmpty()) {
				note("no activity for " + target);
				if (caller != null && requestCode >= 0)
					shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_CANCELED, null);
				return;
			}
			ResolveInfo picked = found.get(0);
			if (found.size() > 1) {
				StringBuilder names = new StringBuilder("the system asks which activity:");
				for (ResolveInfo r : found) {
					names.append(' ').append(r.activityInfo.name);
					if (pick != null && r.activityInfo.name.endsWith(pick))
						picked = r;
				}
				note(names.toString());
			}
			cn = new ComponentName(picked.activityInfo.packageName, picked.activityInfo.name);
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(cn.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			note("an app outside this one: " + cn.getClassName() + " " + target + " " + target.getExtras());
			Object stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
			String[] files = stream == null ? null : new File(String.valueOf(((android.net.Uri) stream).getPath())).list();
			if (files != null)
				note("it is handed " + Arrays.toString(files));
			if (cn.getPackageName().equals("picture.app") && caller != null && requestCode >= 0)
				shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_OK, picture(target));
			return;
		}
		Intent started = new Intent(target).setComponent(cn);
		note("start " + cn.getClassName() + " " + target);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started);
		Screen screen = new Screen(controller, caller, intent, requestCode, embedded);
		screens.add(screen);
		if (embedded)
			shadowOf(controller.get()).setParent(caller.activity());
		controller.setup();
		if (embedded)
			shadowOf(controller.get()).setParent(caller.activity());
		if (controller.get() instanceof TabActivity)
			showTab(screen);
		else
			showViews(controller.get());
	}

	/**
	 * The framework's part of a TabActivity, which Robolectric leaves out: runs the current tab's activity inside
	 * it, in place of the tab shown before.
	 */
	private void showTab(Screen tabs) {
		ShadowTabHost host = shadowOf(((TabActivity) tabs.activity()).getTabHost());
		TabHost.TabSpec spec = host.getCurrentTabSpec();
		Intent content = spec == null ? null : shadowOf(spec).getContentAsIntent();
		if (content == null)
			return;
		StringBuilder row = new StringBuilder("tabs"); // their indicators' row, which Robolectric doesn't draw
		for (TabHost.TabSpec t : ReflectionHelpers.<List<TabHost.TabSpec>>getField(host, "tabSpecs"))
			row.append(" \"").append(shadowOf(t).getIndicatorLabel()).append('"');
		note(row.toString());
		for (Screen s : new ArrayList<Screen>(screens)) {
			if (s.embedded && s.caller == tabs) {
				screens.remove(s);
				s.controller.pause().stop().destroy();
			}
		}
		start(content, tabs, -1, true);
	}

	/**
	 * The framework's part of a TabHost of views, which Robolectric leaves out: the row of the tabs' indicators and
	 * the current tab's content, the others' hidden.
	 */
	private static void showViews(Activity a) {
		TabHost host = findShown(a.getWindow().getDecorView(), TabHost.class);
		if (host == null || shadowOf(host).getCurrentTabSpec() == null)
			return;
		TabWidget row = host.getTabWidget();
		row.removeAllViews();
		for (TabHost.TabSpec spec : ReflectionHelpers.<List<TabHost.TabSpec>>getField(shadowOf(host), "tabSpecs")) {
			TextView indicator = new TextView(a);
			indicator.setText(shadowOf(spec).getIndicatorLabel());
			indicator.setCompoundDrawablesWithIntrinsicBounds(null, shadowOf(spec).getIndicatorIcon(), null, null);
			indicator.setGravity(Gravity.CENTER);
			row.addView(indicator);
		}
		row.setCurrentTab(host.getCurrentTab());
		View current = host.getCurrentView();
		FrameLayout content = host.getTabContentView();
		if (current != null && current.getParent() == null)
			content.addView(current, new FrameLayout.LayoutParams(-1, -1));
		for (int i = 0; i < content.getChildCount(); i++)
			content.getChildAt(i).setVisibility(content.getChildAt(i) == current ? View.VISIBLE : View.GONE);
	}

	/**
	 * Runs the main looper and the app's threads until nothing new happens for half a second, following started and
	 * finished activities.
	 */
	public Activity settle() throws Exception {
		for (int quiet = 0, round = 0; quiet < 10 && round < 1200; round++) {
			// the main looper's tasks, the clock moving a frame with each, so that animations end
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			int tasks = 0;
			for (; tasks < 1000 && !looper.isIdle(); tasks++) {
				looper.runOneTask();
				SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16);
			}
			boolean changed = false;
			ShadowActivity.IntentForResult next;
			while (top() != null && (next = shadowOf(top().activity()).getNextStartedActivityForResult()) != null) {
				start(next.intent, top(), next.requestCode);
				changed = true;
			}
			for (Screen s : new ArrayList<Screen>(screens)) {
				if (s.activity().isFinishing()) {
					screens.remove(s);
					note("finish " + s.activity().getClass().getName());
					if (s.caller != null && s.requestCode >= 0 && screens.contains(s.caller)) {
						shadowOf(s.caller.activity()).receiveResult(s.intent,
								shadowOf(s.activity()).getResultCode(), shadowOf(s.activity()).getResultIntent());
					}
					s.controller.pause().stop().destroy();
					changed = true;
				}
			}
			if (changed) {
				quiet = 0;
				shot();
			} else {
				quiet = tasks > 0 ? 0 : quiet + 1; // the app's threads hand their results to the main looper
				Thread.sleep(50);
			}
		}
		shot();
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			note("toast " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		return top() == null ? null : top().activity();
	}

	private void note(String line) {
		log.add(line);
		System.out.println("-- " + line);
	}

	public Screen top() {
		return screens.isEmpty() ? null : screens.getLast();
	}

	/** Clicks the view with this id name in the top screen. */
	public Activity click(String idName) throws Exception {
		Activity a = top().activity();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View v = find(a.getWindow().getDecorView(), id);
		if (v == null)
			throw new IllegalStateException("no view " + idName + " in " + a.getClass().getName());
		note("click " + idName);
		v.performClick();
		return settle();
	}

	/** One step of start.then. */
	public Activity step(String step) throws Exception {
		// a person takes a moment between steps, in which the app's delayed tasks run (e.g. a focus request)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		Activity a = top().activity();
		Dialog d = ShadowDialog.getLatestDialog();
		View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
		note(step);
		String[] kv = step.split(":", 2);
		if (held != null && !kv[0].equals("drag")) { // the held finger is lifted where it was
			heldView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, held.getDownTime(), SystemClock.uptimeMillis(),
					held.getX(), held.getY()));
			held = null;
		}
		if (kv.length == 2 && kv[0].equals("menu")) {
			Menu menu = prepared(a); // as each time the menu opens
			int id = id(a, kv[1]);
			if (id == 0)
				id = titled(menu, kv[1]);
			if (!a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0))
				throw new IllegalStateException("no menu item " + kv[1]);
		} else if (kv.length == 2 && kv[0].equals("key")) {
			int code = KeyEvent.class.getField("KEYCODE_" + kv[1]).getInt(null);
			View decor = a.getWindow().getDecorView(); // its focus, not getCurrentFocus (null under Robolectric)
			if (decor.findFocus() == null && (new KeyEvent(KeyEvent.ACTION_DOWN, code).getUnicodeChar() > 0
					|| code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_CENTER))
				decor.restoreDefaultFocus(); // a key leaves touch mode: the first focusable view takes focus
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (kv.length == 2 && (kv[0].equals("row") || kv[0].equals("long"))) {
			AdapterView<?> list = findList(root);
			int i = 0;
			while (list != null && i < list.getCount() && !kv[1].equals(String.valueOf(list.getItemAtPosition(i))))
				i++;
			if (list == null || i == list.getCount())
				throw new IllegalStateException("no row " + kv[1]);
			if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
				list.setSelection(i); // a person scrolls to the row first
				list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
				list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
			}
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (kv[0].equals("long"))
				row.performLongClick(); // the list's long press: its item long-click listener, else the context menu
			else
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
		} else if (kv.length == 2 && kv[0].equals("tab")) {
			if (top().embedded || a instanceof TabActivity)
				return selectTab(kv[1]);
			findShown(root, TabHost.class).setCurrentTabByTag(kv[1]);
			showViews(a);
		} else if (kv.length == 2 && kv[0].equals("wait")) {
			// until the view shows, another screen (an error) takes the place of this one, or two minutes or so pass
			for (int i = 0; i < 240 && top() != null && top().activity() == a
					&& find(a.getWindow().getDecorView(), id(a, kv[1])) == null; i++) {
				Thread.sleep(50);
				settle();
			}
			view(root, a, kv[1]);
		} else if (kv.length == 2 && kv[0].equals("tap")) {
			String[] at = kv[1].split("[@/]");
			View v = view(root, a, at[0]);
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, t, t, Float.parseFloat(at[1]), Float.parseFloat(at[2])));
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, t, t + 50, Float.parseFloat(at[1]), Float.parseFloat(at[2])));
		} else if (kv.length == 2 && kv[0].equals("hold")) {
			String[] at = kv[1].split("[@/]");
			View v = view(root, a, at[0]);
			int[] xy = new int[2];
			v.getLocationInWindow(xy); // the window hands the finger on: its raw x, y are on the screen
			heldView = v.getRootView();
			long t = SystemClock.uptimeMillis();
			held = touch(MotionEvent.ACTION_DOWN, t, t,
					xy[0] + Float.parseFloat(at[1]), xy[1] + Float.parseFloat(at[2]));
			heldView.dispatchTouchEvent(held);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		} else if (kv.length == 2 && kv[0].equals("drag")) {
			String[] at = kv[1].split("[@/]");
			View v = id(a, at[0]) != 0 ? view(root, a, at[0]) : named(root, at[0]);
			int[] in = new int[2];
			if (held != null) { // the held finger moves on, handed on by the window
				v.getLocationInWindow(in);
				v = heldView;
			}
			float[] xy = new float[4];
			for (int i = 0; i < 4; i++)
				xy[i] = in[i % 2] + Float.parseFloat(at[i + 1]);
			long t = SystemClock.uptimeMillis(), down = held != null ? held.getDownTime() : t;
			if (held == null)
				v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, t, t, xy[0], xy[1]));
			held = null;
			for (int i = 1; i <= 8; i++) // the finger moves in steps, as the screen reports it
				v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, down, t + 20 * i, xy[0] + (xy[2] - xy[0]) * i / 8,
						xy[1] + (xy[3] - xy[1]) * i / 8));
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, down, t + 180, xy[2], xy[3]));
		} else if (step.contains("=")) {
			((TextView) view(root, a, step.substring(0, step.indexOf('=')))).setText(step.substring(step.indexOf('=') + 1));
		} else {
			View v = view(root, a, step);
			if (v.isEnabled())
				v.performClick();
			else
				note("it is disabled: a finger on it does nothing");
		}
		return settle();
	}

	/** The first view shown under v whose class has this simple name (a view without an id). */
	private static View named(View v, String name) {
		if (v.getClass().getSimpleName().equals(name) && v.isShown())
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = named(((ViewGroup) v).getChildAt(i), name);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A touch of one or more fingers, as the window hands it on; xy holds each finger's position. */
	public static MotionEvent touch(int action, long down, long at, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The window's options menu that the menu key shows, prepared again (onPrepareOptionsMenu) as it opens. */
	private static Menu prepared(Activity a) throws Exception {
		Window w = a.getWindow();
		Object panel = ReflectionHelpers.callInstanceMethod(w, "getPanelState",
				ReflectionHelpers.ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		ReflectionHelpers.setField(panel, "isPrepared", false);
		w.getClass().getMethod("preparePanel", panel.getClass(), KeyEvent.class).invoke(w, panel, null);
		return ReflectionHelpers.<Menu>getField(panel, "menu");
	}

	/** The id of the options menu item with this title. */
	private static int titled(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle())))
				return item.getItemId();
			int id = item.hasSubMenu() ? titled(item.getSubMenu(), title) : 0;
			if (id != 0)
				return id;
		}
		return 0;
	}

	private static int id(Activity a, String name) {
		if (name.startsWith("android."))
			return a.getResources().getIdentifier(name.substring(8), "id", "android");
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	private static View view(View root, Activity a, String name) {
		View v = find(root, id(a, name));
		if (v == null)
			v = find(a.getWindow().getDecorView(), id(a, name));
		if (v == null)
			throw new IllegalStateException("no view " + name + " in " + a.getClass().getName());
		return v;
	}

	private static View find(View root, int id) {
		View v = root.findViewById(id);
		return v != null && v.isShown() ? v : null;
	}

	public Activity selectTab(String tag) throws Exception {
		Screen tabs = top().embedded ? top().caller : top();
		note("tab " + tag);
		((TabActivity) tabs.activity()).getTabHost().setCurrentTabByTag(tag);
		showTab(tabs);
		return settle();
	}

	/** Taps the row of the named file in the list shown, as a person would. */
	public Activity open(String name) throws Exception {
		AdapterView<?> list = shownList(1);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(String.valueOf(list.getItemAtPosition(i)))) {
				note("open " + name);
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
				return settle();
			}
		}
		throw new IllegalStateException("no row " + name);
	}

	/** The list on the top screen once it shows at least this many rows; the app reads lists on threads of their own. */
	public AdapterView<?> shownList(int rows) throws Exception {
		AdapterView<?> list = null;
		for (int i = 0; i < 100 && ((list = findList(top().activity().getWindow().getDecorView())) == null
				|| list.getCount() < rows); i++)
			settle();
		return list;
	}

	public static AdapterView<?> findList(View v) {
		return findShown(v, AdapterView.class);
	}

	/** The first view of this type shown under v. */
	public static <T extends View> T findShown(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown())
			return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T a = findShown(((ViewGroup) v).getChildAt(i), type);
				if (a != null)
					return a;
			}
		}
		return null;
	}

	/** Saves a PNG of the top screen with a popup window shown over it (and of a dialog over it), prints its views. */
	private void shot() throws Exception {
		if (top() == null)
			return;
		Activity a = top().activity();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View[] popup = p != null && p.isShowing() ? new View[] { p.getContentView().getRootView() } : new View[0];
		save(a.getClass().getSimpleName(), a.getWindow().getDecorView(), popup);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			save(a.getClass().getSimpleName() + "-dialog", d.getWindow().getDecorView());
	}

	private void save(String name, View root, View... over) throws Exception {
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		endDisappearing(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		for (View v : over) { // a popup window, at its place on the screen
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			endDisappearing(v);
			canvas.translate(lp.x, lp.y);
			v.draw(canvas);
			canvas.translate(-lp.x, -lp.y);
		}
		out.mkdirs();
		File png = new File(out, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream fos = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		StringBuilder sb = new StringBuilder("== screen " + png.getName() + "\n");
		print(root, "", sb);
		for (View v : over)
			print(v, "popup ", sb);
		System.out.print(sb);
	}

	/**
	 * Drops the views whose leaving animation has ended, as the framework does once it has run; Robolectric ends the
	 * animation but leaves them drawn over the new ones. A hidden view's animation left running (a fade-out such as
	 * the one-finger zoom's) ends too.
	 */
	private static void endDisappearing(View v) {
		if (v.getVisibility() != View.VISIBLE)
			v.clearAnimation();
		if (v instanceof ViewGroup) {
			((ViewGroup) v).clearDisappearingChildren();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				endDisappearing(((ViewGroup) v).getChildAt(i));
		}
	}

	private static void print(View v, String indent, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		sb.append(indent).append(v.getClass().getSimpleName());
		if (v.getId() > 0) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				// an id made in code
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		sb.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
		}
	}
}
