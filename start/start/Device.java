package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import standin.BackEnd;
import standin.Events;
import standin.FacebookGraph;
import standin.GhMember;
import standin.WebSocketEcho;

/**
 * Runs the app under Robolectric from its launcher and plays the web page and the user, one step at a
 * time (the step format is in README.md). After each step it prints the screen: the activity, its
 * visible texts, dialogs and toasts, and every URL that the app loaded into its WebView.
 */
public class Device {
    /** Port of the loopback WebSocket echo server; "${ws}" in a step stands for ws://127.0.0.1:port/. */
    public final int webSocketPort;
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> screens = new ArrayList<Screen>();
    /**
     * Counts of what print() already showed, so that each print shows only what is new.
     */
    private int urlsShown;
    private int toastsShown;
    private int pushLogShown;
    private int broadcastsShown;
    /**
     * Notifications have no counter. This set remembers which ones were printed.
     */
    private final Set<Notification> notificationsShown = new HashSet<Notification>();
    private int eventsShown;
    private int pluginEventsShown;
    /**
     * The request already answered. pendingPermissions reports it as none, so it is never answered
     * twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Set from AppExit. Once it is set, run skips every later step.
     */
    private Integer exitStatus;
    /**
     * Set by launch(). meta is refused once it is true.
     */
    private boolean launched;
    /**
     * What the last bridge call returned, or null for a void method.
     */
    private Object returned;

    /** One screen of the back stack: an activity of the app, or something outside it (intent only). */
    private static class Screen {
        /**
         * Null for something outside the app, whose intent is then all there is. caller and
         * requestCode (-1 when no result is asked) decide where a result goes.
         */
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity caller;
        int requestCode;

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    public Device(PrintStream out) {
        this.out = out;
        // Statics are put back first: every test in the JVM builds its own Device in the same
        // process.
        freshProcess();
        // An installed app is signed (the GH log reads the signature's hash).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082016a30820113a003020102")};
        // and has the icon its manifest names (the push notifications show it)
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                app.getDrawable(app.getResources().getIdentifier("ic_launcher", "drawable", app.getPackageName())));
        // Requests open at the back end count as activity in settle.
        BackEnd.start();
        // The device's storage is there (mounted), as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The port the echo server chose, which ${ws} uses.
        webSocketPort = WebSocketEcho.start();
        // URLS is shared with the WebView recording, so every access here holds its lock.
        synchronized (RecordingWebView.URLS) {
            RecordingWebView.URLS.clear();
        }
        Events.clear();
        // From now on System.exit throws AppExit instead of ending the JVM, until close() disarms
        // the guard.
        ExitGuard.INSTANCE.arm();
    }

    /** Runs the steps of a file, printing after each; stops when the app exits. */
    public void run(List<String> lines) {
        try {
            for (String line : lines) {
                line = line.trim();
                // Blank lines and # comments are skipped without printing anything.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                // After an exit the remaining steps are shown but not run.
                if (exitStatus != null) {
                    out.println("  (skipped: the app has exited)");
                    continue;
                }
                try {
                    step(line);
                } catch (RuntimeException e) {
                    // A failing step is printed, and the run goes on with the next one.
                    out.println("  step failed: " + e);
                }
                print();
            }
        } finally {
            // Disarms the guard even when a step throws something other than a RuntimeException.
            close();
        }
    }

    /** Stops guarding System.exit, so that the JVM can end normally. */
    public void close() {
        ExitGuard.INSTANCE.disarm();
    }

    /** Runs one step and lets the app settle. */
    public void step(String line) {
        // Only the first word is the verb, and the rest keeps its spacing. For example, call login
        // "" gives verb call and rest login "".
        String[] words = line.split("\\s+", 2);
        String verb = words[0];
        String rest = words.length > 1 ? words[1].replace("${ws}", "ws://127.0.0.1:" + webSocketPort + "/") : "";
        // Each ${code NAME} is replaced by GhMember.lastCode(NAME).
        Matcher code = Pattern.compile("\\$\\{code ([^}]+)}").matcher(rest);
        while (code.find()) {
            rest = rest.replace(code.group(), GhMember.lastCode(code.group(1)));
        }
        // meta must run before launch, so it never starts the app itself.
        if (verb.equals("meta")) {
            meta(rest);
            return;
        }
        // Any other step starts the app first if no launch came yet.
        if (!launched) {
            launch();
        }
        try {
            switch (verb) {
                case "launch":
                    // Already launched just above.
                    break;
                case "grant":
                case "refuse":
                case "refuse-forever":
                    answerPermissions(verb);
                    break;
                case "call":
                    call(rest);
                    break;
                case "tap":
                    find(rest).performClick();
                    break;
                case "press":
                    findByText(rest).performClick();
                    break;
                case "pick":
                    pick(rest);
                    break;
                case "type": {
                    String[] parts = rest.split("\\s+", 2);
                    View view = parts[0].equals("-") ? firstTextField() : find(parts[0]);
                    ((TextView) view).setText(parts.length > 1 ? parts[1] : "");
                    break;
                }
                case "back":
                    back();
                    break;
                case "touch":
                    touch(rest);
                    break;
                case "page-error":
                    WebView web = webView();
                    // -2 is WebViewClient.ERROR_HOST_LOOKUP.
                    shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
                    break;
                case "link": {
                    WebView page = webView();
                    // As in a WebView: the app's client may take the link, and otherwise the page
                    // loads it.
                    if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, rest)) {
                        page.loadUrl(rest);
                    }
                    break;
                }
                case "wait":
                    waitFor(Long.parseLong(rest));
                    break;
                case "push":
                    push(rest);
                    break;
                case "facebook":
                    facebook(rest);
                    break;
                case "image":
                    image(rest);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + verb);
            }
        } catch (RuntimeException e) {
            // An app exit ends the step quietly, with exitStatus holding the status.
            if (!exited(e)) {
                throw e;
            }
        }
        settle();
    }

    // ---- steps

    /** meta KEY VALUE: sets a manifest meta-data value before the app starts (true/false and whole numbers keep their type). */
    private void meta(String rest) {
        if (launched) {
            throw new IllegalStateException("meta must come before the app starts");
        }
        String[] parts = rest.split("\\s+", 2);
        String value = parts.length > 1 ? parts[1] : "";
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // For example, "meta CROSS_ZONE_SWITCH true" is put as a boolean, "meta X 12" as the int
        // 12, and anything else as a string ("" when no value is given).
        if (value.equals("true") || value.equals("false")) {
            metaData.putBoolean(parts[0], Boolean.parseBoolean(value));
        } else if (value.matches("-?\\d+")) {
            metaData.putInt(parts[0], Integer.parseInt(value));
        } else {
            metaData.putString(parts[0], value);
        }
    }

    /** Starts the launcher activity of the app, as the home screen does. */
    public void launch() {
        launched = true;
        // Found through the package manager, as the home screen finds it, so the manifest decides
        // the launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // The first match. It fails when the manifest has no launcher activity.
        ActivityInfo info = found.get(0).activityInfo;
        intent.setComponent(new ComponentName(info.packageName, info.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // -1: no result is asked for.
            open(intent, null, -1);
        } catch (RuntimeException e) {
            if (!exited(e)) {
                throw e;
            }
        }
        settle();
    }

    private void answerPermissions(String answer) {
        ShadowActivity.PermissionsRequest request = pendingPermissions();
        if (request == null) {
            throw new IllegalStateException("no permission request is open");
        }
        answered = request;
        // Every permission in the request gets the same answer.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (answer.equals("grant")) {
                shadowOf(app).grantPermissions(permission);
                results[i] = PackageManager.PERMISSION_GRANTED;
            } else {
                shadowOf(app).denyPermissions(permission);
                // The rationale is true after refuse and false after refuse-forever.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, answer.equals("refuse"));
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // The answer comes back as the permission screen's result, as on a device.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Activity reads this request code and these extras to call onRequestPermissionsResult.
        shadowOf(current()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
    }

    /**
     * call METHOD ARGS: the page's script calls the bridge RSDKPlatform, on a thread of its own as a
     * WebView does. Each argument is a JSON value; objects and arrays are passed as their JSON text.
     */
    private void call(String rest) {
        String[] parts = rest.split("\\s+", 2);
        List<Object> args = new ArrayList<Object>();
        if (parts.length > 1) {
            JSONTokener tokener = new JSONTokener(parts[1]);
            try {
                while (tokener.more()) {
                    // For example, "-8" {"customEventName":"open_shop"} gives the string "-8" and
                    // the object's JSON text.
                    Object value = tokener.nextValue();
                    args.add(value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("arguments are JSON values: " + e.getMessage());
            }
        }
        Object bridge = shadowOf(webView()).getJavascriptInterface("RSDKPlatform");
        Method method = null;
        for (Method m : bridge.getClass().getMethods()) {
            // Matched by name and argument count, among only the methods the page can see. When
            // several match, the last one found is used.
            if (m.getName().equals(parts[0]) && m.getParameterCount() == args.size()
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("the bridge has no " + parts[0] + " with " + args.size() + " arguments");
        }
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            String text = String.valueOf(args.get(i));
            // Each argument is converted from its text: int and boolean parameters are parsed, and
            // others get the text. So a JSON 1 passed to a String parameter arrives as "1".
            values[i] = type == int.class ? Integer.valueOf(text) : type == boolean.class ? Boolean.valueOf(text) : text;
        }
        final Method target = method;
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        // The call runs off the main thread while this thread keeps the main looper going.
        // Otherwise a bridge method waiting on the main thread would block forever.
        Thread thread = new Thread(() -> {
            try {
                result[0] = target.invoke(bridge, values);
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        thread.start();
        while (thread.isAlive()) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            updateScreens(); // the app goes on while the page's call waits (a call may wait for a screen's result)
            sleep(5);
        }
        if (failure[0] != null) {
            // invoke wraps the method's exception, so the cause is what gets rethrown.
            Throwable cause = failure[0].getCause() != null ? failure[0].getCause() : failure[0];
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
        returned = result[0];
        if (target.getReturnType() != void.class) {
            out.println("  returned: " + returned);
        }
    }

    /** image PATH: puts a small picture (PNG, one colour) at PATH on the device's storage, as a camera would. */
    private void image(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // A 64 by 48 picture.
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // The colour is the path hash's low 24 bits, so the same path always gives the
                // same picture.
                picture.setRGB(x, y, path.hashCode() & 0xffffff);
            }
        }
        try {
            ImageIO.write(picture, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * push {"KEY":"VALUE",...}: FCM hands a message to the app's messaging service (the one the manifest
     * names for com.google.firebase.MESSAGING_EVENT); data keys, or "from" and "gcm.notification.title/body/tag".
     */
    private void push(String json) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        try {
            JSONObject message = new JSONObject(json);
            for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value is put as a string. getString turns numbers into text.
                intent.putExtra(key, message.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("push takes a JSON object: " + e.getMessage());
        }
        if (!FirebaseMessagingService.deliver(app, intent)) {
            throw new IllegalStateException("the app has no messaging service");
        }
    }

    /**
     * facebook friend NAME / facebook player NAME / facebook request NAME MESSAGE: the Facebook user on
     * this device has a friend of that name (a player: who plays this game too), or an app request from them.
     */
    private void facebook(String rest) {
        // At most three parts, so a request's message keeps its spaces.
        String[] parts = rest.split("\\s+", 3);
        if (parts[0].equals("friend") || parts[0].equals("player")) {
            FacebookGraph.addFriend(parts[1], parts[0].equals("player"));
        } else if (parts[0].equals("request")) {
            FacebookGraph.addAppRequest(parts[1], parts.length > 2 ? parts[2] : "");
        } else {
            throw new IllegalArgumentException("facebook friend|player|request NAME [MESSAGE]");
        }
    }

    /** Runs the services that the app started, as a device does: each start reaches onStartCommand. */
    private boolean runServices() {
        boolean ran = false;
        // Drains every start since the last call. Starts of other packages are dropped.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            ComponentName name = intent.getComponent();
            if (name != null && name.getPackageName().equals(app.getPackageName())) {
                try {
                    Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
                    // Each start runs create, one onStartCommand (flags 0, start id 1) and
                    // destroy, so no service stays running.
                    Robolectric.buildService(type, intent).create().startCommand(0, 1).destroy();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                ran = true;
            }
        }
        return ran;
    }

    private void back() {
        // A showing dialog takes the back key first, as on a device.
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        Screen top = screens.get(screens.size() - 1);
        // Back leaves an outside screen with a cancelled result for the screen below.
        if (top.controller == null) {
            screens.remove(top);
            returnTo(top, Activity.RESULT_CANCELED, null);
            return;
        }
        top.activity().onBackPressed();
    }

    /** touch X Y (pixels in the page), or quick taps on corners: touch top-left top-right ... */
    private void touch(String rest) {
        WebView web = webView();
        int width = web.getResources().getDisplayMetrics().widthPixels;
        String[] words = rest.split("\\s+");
        // A number means coordinates, as in touch 100 200. Otherwise every word must be a corner.
        if (words[0].matches("[\\d.]+")) {
            tap(web, Float.parseFloat(words[0]), Float.parseFloat(words[1]));
            return;
        }
        for (String corner : words) {
            if (!corner.equals("top-left") && !corner.equals("top-right")) {
                throw new IllegalArgumentException("touch X Y, or corners top-left / top-right");
            }
            // 10 px in from the top corner on each side.
            tap(web, corner.equals("top-left") ? 10 : width - 10, 10);
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down, then up at the same place 50 ms later: a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The app's clock and the real one advance together, 25 ms at a time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            sleep(25);
            updateScreens();
        }
    }

    // ---- the app's screens

    /**
     * Lets the app run until nothing moves for 400 ms: no task due on the main looper, no request at
     * the back end, nothing new on the screen. The app's clock runs with the real one, so short timers
     * fire on their own; use wait for longer ones.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        // Gives up after 15 s even if the app never goes quiet.
        long end = quietSince + 15000;
        String before = signature();
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Work queued before this round counts as activity too.
            boolean busy = !looper.isIdle();
            try {
                looper.idleFor(Duration.ofMillis(20));
                busy |= updateScreens();
                busy |= runServices();
            } catch (RuntimeException e) {
                if (!exited(e)) {
                    throw e;
                }
                // After System.exit there is nothing left to run.
                return;
            }
            String now = signature();
            // A request open at the back end, or any change on screen, restarts the 400 ms quiet
            // wait.
            busy |= BackEnd.busy() > 0 || !now.equals(before);
            before = now;
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            sleep(20);
        }
    }

    /**
     * A short text of what the user sees. settle compares two of them in a row.
     */
    private String signature() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        synchronized (RecordingWebView.URLS) {
            return RecordingWebView.URLS.size() + "/" + ShadowDialog.getShownDialogs().size() + "/"
                    + ShadowToast.shownToastCount() + "/" + screens.size() + "/" + current() + "/"
                    + (popup != null && popup.isShowing() ? popup : null);
        }
    }

    /** Opens the activities that the app started and closes the ones that finished; true when anything changed. */
    private boolean updateScreens() {
        boolean changed = false;
        while (true) {
            ShadowActivity.IntentForResult started = nextStarted();
            if (started == null) {
                break;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                // A permission request opens no screen, so it leaves the stack as it is.
                continue; // the permission dialog: answered by grant / refuse
            }
            changed = true;
            Activity caller = current();
            // The screen below is paused and stopped, unless it is already finishing and the loop
            // below destroys it.
            if (caller != null && !caller.isFinishing()) {
                screens.get(screens.size() - 1).controller.pause().stop();
            }
            open(started.intent, caller, started.requestCode);
        }
        // Goes from the top down, so the indexes still to visit stay valid after a remove.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            if (screen.controller != null && screen.activity().isFinishing()) {
                changed = true;
                boolean wasTop = i == screens.size() - 1;
                screens.remove(i);
                Activity activity = screen.activity();
                // An activity may already have destroyed itself.
                if (!activity.isDestroyed()) {
                    screen.controller.pause().stop().destroy();
                }
                // Only a screen on top hands its result down. A finished screen in the middle goes
                // without one.
                if (wasTop) {
                    returnTo(screen, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
            }
        }
        if (changed && current() != null) {
            // the device's running task has the screen on top (ActivityManager.getRunningTasks)
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = current().getComponentName();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        }
        return changed;
    }

    /** Shows the activity below a closed screen again, with the closed screen's result when it was asked for. */
    private void returnTo(Screen closed, int resultCode, Intent data) {
        // Nothing to resume when the stack is empty or an outside screen is now on top.
        if (screens.isEmpty() || screens.get(screens.size() - 1).controller == null) {
            return;
        }
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1).controller;
        // restart, then the result, then resume: the order a device uses.
        below.restart();
        // The result goes only to the activity that asked for it, with its request code.
        if (closed.requestCode >= 0 && closed.caller == below.get()) {
            shadowOf(below.get()).callOnActivityResult(closed.requestCode, resultCode, data);
        }
        below.resume();
    }

    private ShadowActivity.IntentForResult nextStarted() {
        for (Screen screen : screens) {
            if (screen.controller != null) {
                return shadowOf(screen.activity()).getNextStartedActivityForResult();
            }
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        // -1: the start asks for no result.
        return intent == null ? null : new ShadowActivity.IntentForResult(intent, -1);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, int requestCode) {
        Screen screen = new Screen();
        screen.intent = intent;
        screen.caller = caller;
        screen.requestCode = requestCode;
        ComponentName component = intent.getComponent();
        boolean inApp = component != null && component.getPackageName().equals(app.getPackageName());
        if (inApp) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
                screen.controller = Robolectric.buildActivity(type, intent);
                // Added before setup, so the screen is already on the stack while onCreate to
                // onResume run.
                screens.add(screen);
                screen.controller.setup();
                return;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        out.println("  opened outside the app: " + intent.toUri(0) + " (back returns to the app)");
        screens.add(screen);
    }

    /** The activity on top, or null when something outside the app is on top. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).controller != null) {
                // An outside screen on top hides every activity below it, so the answer is null.
                return i == screens.size() - 1 ? screens.get(i).activity() : null;
            }
        }
        return null;
    }

    /** The intent of what is on top when it is outside the app (a browser, the settings), else null. */
    public Intent outsideIntent() {
        Screen top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        return top == null || top.controller != null ? null : top.intent;
    }

    public WebView webView() {
        List<View> webViews = new ArrayList<View>();
        // The first visible WebView of the top activity, in layout order.
        collect(current().getWindow().getDecorView(), webViews, WebView.class);
        if (webViews.isEmpty()) {
            throw new IllegalStateException("no web page on this screen");
        }
        return (WebView) webViews.get(0);
    }

    /** The dialog on top that is showing, or null. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first. A dialog of a finishing or destroyed activity does not count.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (showing(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether a dialog shows: as on a device, a dialog goes with the screen that it belongs to. */
    private static boolean showing(Dialog dialog) {
        Context context = dialog.getContext();
        // A dialog's context may wrap its activity, for example in a theme wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return dialog.isShowing() && !(context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()));
    }

    /** Where the user can tap, topmost first: a popup window, the dialog on top, the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Only the latest popup window is considered.
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The visible views of a type, topmost place first (popup, dialog, screen), each in layout order. */
    private <T> List<T> visible(Class<T> type) {
        List<View> found = new ArrayList<View>();
        for (View root : roots()) {
            collect(root, found, type);
        }
        List<T> views = new ArrayList<T>();
        for (View view : found) {
            views.add(type.cast(view));
        }
        return views;
    }

    /** A view by its id name, in the topmost place that has it. */
    public View find(String idName) {
        for (View view : visible(View.class)) {
            if (idName.equals(idName(view))) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    /** press TEXT: the topmost visible view that shows this text (for controls without an id name). */
    private View findByText(String text) {
        for (TextView view : visible(TextView.class)) {
            if (text.equals(String.valueOf(view.getText()))) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view shows \"" + text + "\"");
    }

    /** pick [ID] N: choose row N (from 0) of a list: the one with that id, else the topmost list. */
    private void pick(String rest) {
        String[] parts = rest.split("\\s+");
        List<AdapterView> lists = visible(AdapterView.class);
        if (parts.length == 1 && lists.isEmpty()) {
            throw new IllegalArgumentException("no list on the screen");
        }
        // Either pick ID N or pick N.
        AdapterView<?> list = parts.length > 1 ? (AdapterView<?>) find(parts[0]) : lists.get(0);
        int position = Integer.parseInt(parts[parts.length - 1]);
        // Row N is counted from the list's first visible row. A row out of view gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A list without an item listener leaves the tap to the row itself.
        if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
            row.performClick();
        }
    }

    private View firstTextField() {
        List<EditText> fields = visible(EditText.class);
        if (fields.isEmpty()) {
            throw new IllegalArgumentException("no text field on the screen");
        }
        return fields.get(0);
    }

    private static void collect(View view, List<View> found, Class<?> type) {
        // Views that are not visible are skipped, with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found, type);
            }
        }
    }

    private ShadowActivity.PermissionsRequest pendingPermissions() {
        Activity activity = current();
        if (activity == null) {
            return null;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request object answered before counts as none, so an answer needs a new request.
        return request == answered ? null : request;
    }

    /** Every URL that the app loaded into a WebView, in order. */
    public List<String> loadedUrls() {
        synchronized (RecordingWebView.URLS) {
            // A copy, so the caller needs no lock.
            return new ArrayList<String>(RecordingWebView.URLS);
        }
    }

    /** What the last bridge call returned to the page. */
    public Object returned() {
        return returned;
    }

    public Integer exitStatus() {
        return exitStatus;
    }

    // ---- printing

    /** Prints the screen and what the app loaded or showed since the last print. */
    public void print() {
        if (exitStatus != null) {
            out.println("  the app exited (status " + exitStatus + ")");
            return;
        }
        Screen top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (top == null) {
            out.println("  screen: none");
        } else if (top.controller == null) {
            out.println("  screen: outside the app: " + top.intent.toUri(0));
        } else {
            out.println("  screen: " + top.activity().getClass().getName());
            printViews(top.activity().getWindow().getDecorView(), "    ");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (showing(dialog)) {
                out.println("  dialog:");
                printViews(dialog.getWindow().getDecorView(), "    ");
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.println("  popup:");
            printViews(popup.getContentView(), "    ");
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && ShadowToast.getLatestToast().getView() != null) {
                List<View> texts = new ArrayList<View>();
                collect(ShadowToast.getLatestToast().getView(), texts, TextView.class);
                StringBuilder joined = new StringBuilder();
                for (View view : texts) {
                    joined.append(joined.length() == 0 ? "" : " / ").append(((TextView) view).getText());
                }
                text = joined.toString();
            }
            out.println("  toast: " + text);
        }
        List<String> urls = loadedUrls();
        // Each URL prints once, since urlsShown persists across prints.
        for (; urlsShown < urls.size(); urlsShown++) {
            String url = urls.get(urlsShown);
            out.println((url.startsWith("javascript:") ? "  js: " : "  page: ") + url);
        }
        // what the analytics plug-in and the ad and analytics services were given
        List<ShadowLog.LogItem> pluginLog = ShadowLog.getLogsForTag("AnalyticsPttracker");
        for (; pluginEventsShown < pluginLog.size(); pluginEventsShown++) {
            // Only the plug-in's logEvent lines are events.
            if (pluginLog.get(pluginEventsShown).msg.startsWith("logEvent(")) {
                out.println("  event: AnalyticsPttracker " + pluginLog.get(pluginEventsShown).msg);
            }
        }
        List<String> events = Events.all();
        for (; eventsShown < events.size(); eventsShown++) {
            out.println("  event: " + events.get(eventsShown));
        }
        // push: topics, notifications (and what a tap opens), the app's broadcasts
        List<ShadowLog.LogItem> pushLog = ShadowLog.getLogsForTag("FirebaseMessaging");
        for (; pushLogShown < pushLog.size(); pushLogShown++) {
            out.println("  push: " + pushLog.get(pushLogShown).msg);
        }
        // The set holds every notification printed, so each one prints only once.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notificationsShown.add(notification)) {
                Intent opens = notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
                out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (opens == null ? "" : " (opens " + opens.getComponent().getClassName() + ")"));
            }
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastsShown < broadcasts.size(); broadcastsShown++) {
            Intent broadcast = broadcasts.get(broadcastsShown);
            out.println("  broadcast: " + broadcast.getAction() + (broadcast.getExtras() == null ? "" : " " + broadcast.getExtras()));
        }
        ShadowActivity.PermissionsRequest request = pendingPermissions();
        if (request != null) {
            out.println("  asks for permissions: " + String.join(", ", request.requestedPermissions)
                    + " (grant / refuse / refuse-forever)");
        }
    }

    private void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String label = id == null ? "" : "[" + id + "] ";
        if (view instanceof WebView) {
            RecordingWebView web = Shadow.extract(view);
            // The WebView's own children are not walked.
            out.println(indent + label + "web page: " + web.page);
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.println(indent + label + "field: \"" + field.getText() + "\""
                    + (field.getText().length() == 0 && field.getHint() != null ? " (" + field.getHint() + ")" : ""));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " (on)" : " (off)") : "";
            // A view with empty text prints only when it is a clickable control with an id.
            if (text.length() > 0 || id != null && view.isClickable()) {
                out.println(indent + label + text + state);
            }
        } else if (id != null && view.isClickable()) {
            out.println(indent + label + "(" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }

    private String idName(View view) {
        // 0 is treated like NO_ID.
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- a new process

    /**
     * Classes whose static fields hold the app's process state (singletons, flags). Robolectric runs
     * every test in one process, so each run puts them back to how a new process starts.
     */
    private static final String[] PROCESS_STATE = {
            "rsdk.webgame.MainActivity",
            "com.peltetra.framework.controller.RSDKStatus",
            "com.peltetra.framework.controller.ControlTime",
            "com.gh.sdk.util.GHControler",
            "com.gh.sdk.util.ActManager",
            "com.gh.sdk.util.ADUtil",
            "com.gh.sdk.util.ADJustUtil",
            "com.gh.sdk.plugin.GHPluginLoader",
            "com.gh.sdk.plugin.ContextImpl",
            "com.gh.platform.app.GHApp",
            "com.gh.platform.app.GHAppInfo",
            "com.gh.platform.app.GHAppError",
            "com.gh.platform.dialog.GHLoadingTips",
            "com.gh.ghinfo.GHInfo",
            "com.gh.adUtils.GHEventUtil",
            "com.gh.view.GHFixView",
            "com.gh.core.GHApplication",
            "com.facebook.FacebookSdk",
            "com.facebook.AccessToken",
            "com.facebook.login.LoginManager",
            "standin.FacebookGraph",
            "com.peltetra.framework.PushFcm",
            "com.peltetra.framework.FcmService",
            "com.peltetra.framework.FireBaseWrapper",
            "com.google.firebase.iid.FirebaseInstanceId",
            // each run is a new device too, with its own advertising id (the GH machine id)
            "com.google.android.gms.ads.identifier.AdvertisingIdClient",
    };
    /**
     * The static values of the first Device, read before that run's launch. Every later run goes
     * back to them.
     */
    private static Map<Field, Object> initialState;
    /** The device storage of the first run: paths the app keeps in static fields still point there. */
    private static File firstStorage;

    private static void freshProcess() {
        File storage = Environment.getExternalStorageDirectory();
        // When this run's storage is another folder, the first run's files are removed, since
        // static paths may still lead there.
        if (firstStorage == null) {
            firstStorage = storage;
        } else if (!firstStorage.equals(storage)) {
            deleteContents(firstStorage);
        }
        try {
            // Read only once, in the first run, before the app has changed anything.
            if (initialState == null) {
                initialState = new HashMap<Field, Object>();
                for (String name : PROCESS_STATE) {
                    for (Field field : Class.forName(name).getDeclaredFields()) {
                        // Final fields cannot be set back, so they are left as they are.
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            field.setAccessible(true);
                            // Only the reference is kept. An object that a field held is not
                            // copied.
                            initialState.put(field, field.get(null));
                        }
                    }
                }
            }
            for (Map.Entry<Field, Object> entry : initialState.entrySet()) {
                entry.getKey().set(null, entry.getValue());
            }
            // The platform singleton is held in a final field: its fields are set to a new one's.
            Constructor<RSDKPlatform> constructor = RSDKPlatform.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            RSDKPlatform fresh = constructor.newInstance();
            // The singleton's instance fields are set to those of a new instance.
            for (Field field : RSDKPlatform.class.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(fresh);
                // Its own inner objects (callbacks) stay: they belong to the singleton.
                boolean inner = value != null && value.getClass().getName().startsWith(RSDKPlatform.class.getName() + "$");
                if (!Modifier.isStatic(field.getModifiers()) && !inner) {
                    field.set(RSDKPlatform.getInstance(), value);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Depth first: a folder is emptied before it is deleted.
                deleteContents(file);
                file.delete();
            }
        }
    }

    // ---- exit

    private boolean exited(Throwable e) {
        // AppExit may come wrapped, for example by invoke.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof AppExit) {
                exitStatus = ((AppExit) t).status;
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** What System.exit throws while the app runs here, so that the run can report it and go on. */
    public static class AppExit extends SecurityException {
        /**
         * SecurityException is what checkExit throws to refuse an exit.
         */
        public final int status;

        AppExit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private static class ExitGuard extends SecurityManager {
        static final ExitGuard INSTANCE = new ExitGuard();
        /**
         * Read by every thread that calls System.exit, the bridge thread included.
         */
        private volatile boolean armed;

        @SuppressWarnings("removal")
        void arm() {
            armed = true;
            // Installed once. When disarmed the guard stays installed and lets exits through.
            if (System.getSecurityManager() != this) {
                System.setSecurityManager(this);
            }
        }

        void disarm() {
            armed = false;
        }

        @Override
        public void checkExit(int status) {
            if (armed) {
                throw new AppExit(status);
            }
        }

        /**
         * Every other check passes. The guard exists only for checkExit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
