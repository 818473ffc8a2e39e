/*
 * Drives the app on Robolectric the way a phone and a person would. launch() opens the launcher
 * activity, and every action method changes device state or plays a gesture, then calls settle(),
 * which runs the main looper and carries out what the app asked of the system. The stack of
 * activity controllers, the single service controller, the intents that left the app and the
 * pending permission request are shared state that settle() updates and screen() reads. screen()
 * turns the top activity's visible views, the latest dialog and toast, and newly left intents into
 * text. run() maps one text command onto the action methods.
 */
package com.rallerel.addison.speedmetergps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The host: does for the app what Android does on a device, over Robolectric. It launches the
 * launcher activity, creates the service and the activities that the app starts inside its package,
 * keeps the others as intents that left the app, and plays a person's actions.
 */
public class Device {

    /**
     * Robolectric's application for this run; the system services below are read from it once,
     * when the Device is built.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Intents the app sent outside its own package, other than permission requests, in the order
     * settle() found them; screen() prints each of them once.
     */
    public final List<Intent> left = new ArrayList<Intent>();
    /**
     * The one running LocationListenerService, or null; settle() creates it on the first start
     * request and destroys it on a stop.
     */
    public ServiceController<LocationListenerService> service;
    /**
     * Back stack of activity controllers, with the last element on top.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Taken at construction so that net(true) can put the same network back after net(false)
     * cleared it.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();
    /** The open permission dialog's request, or null. */
    public Intent permissionRequest;
    /**
     * How many entries of left screen() has already printed, so each left intent appears in
     * exactly one screen.
     */
    private int shownIntents;

    /**
     * Must run before any other action; it may be called again after the app was closed, as a
     * person reopening it.
     */
    public Device launch() {
        // A device's clock shows the time of day, not Robolectric's first tenth of a second of 1970.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        open(new Intent(Intent.ACTION_MAIN).setClass(app, SpeedMeterActivity.class));
        return this;
    }

    /**
     * Null once the last activity has finished, which screen() reports as a closed app.
     */
    public Activity top() {
        return activities.isEmpty() ? null : controller().get();
    }

    private ActivityController<? extends Activity> controller() {
        return activities.get(activities.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        // Pauses the current top before the new activity is built and stops it only after the new
        // one is resumed, the order Android uses when one activity starts another.
        ActivityController<? extends Activity> previous = activities.isEmpty() ? null : controller().pause();
        try {
            // The intent must name an explicit component; its class is loaded from this class path
            // and driven through create, start and resume by setup().
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activities.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null) {
            previous.stop();
        }
        // What the new activity asked for while starting, such as the service or a permission, is
        // handled here, so open() and settle() can nest.
        settle();
    }

    /** Runs what is due on the main thread, then does what the app asked of the system. */
    public void settle() {
        // Runs all posted tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication system = shadowOf(app);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Drains every stop request; several in a row destroy the service only once.
        while (system.getNextStoppedService() != null) {
            if (service != null) {
                service.destroy();
                service = null;
            }
        }
        // Only the first start request creates the service; later ones while it runs are dropped
        // rather than delivered as further start commands.
        for (Intent intent; (intent = system.getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(LocationListenerService.class, intent).create().startCommand(0, 1);
                // Registers the service with ActivityManager so the app finds it among running
                // services; ServiceStops removes it again when the app stops it.
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = intent.getComponent();
                shadowOf(activityManager).setServices(Collections.singletonList(running));
            }
        }
        for (Intent intent; (intent = system.getNextStartedActivity()) != null; ) {
            ComponentName component = intent.getComponent();
            // Activities of this package are opened on the stack, the permission request is kept
            // for answer(), and anything else counts as leaving the app.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                open(intent);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                permissionRequest = intent;
            } else {
                left.add(intent);
            }
        }
        // A finish() called by the app takes effect here: the top is torn down, the one below is
        // brought back, and settle() runs again for what either asked for. When the last activity
        // finishes, the stack is empty and top() returns null.
        if (top() != null && top().isFinishing()) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
            if (!activities.isEmpty()) {
                controller().restart().resume();
            }
            settle();
        }
    }

    public void tap(String idName) {
        // idName is a resource entry name such as digitalSpeedMeterButton, resolved to its id in
        // this package; the view must be on the top activity.
        top().findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
        settle();
    }

    /** A GPS fix; a null speed or altitude is a fix without one. */
    public void fix(double latitude, double longitude, Float speed, Double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        if (speed != null) {
            location.setSpeed(speed);
        }
        if (altitude != null) {
            location.setAltitude(altitude);
        }
        // Stamped with the current wall and elapsed-realtime clocks so the fix reads as fresh; a
        // Location never given setSpeed or setAltitude reports hasSpeed or hasAltitude false.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivered to listeners registered for the GPS provider; settle() then runs what the
        // listeners posted.
        shadowOf(locationManager).simulateLocation(location);
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Answers the open permission dialog, as the system hands back its result. */
    public void answer(boolean granted) {
        answer(granted, true);
    }

    /** As answer(granted); a refusal with askAgain false has "don't ask again" ticked. */
    public void answer(boolean granted, boolean askAgain) {
        // A request must be open. A new int array starts as zeros, which is PERMISSION_GRANTED, so
        // a grant needs no fill, while a refusal marks every requested name denied.
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        if (granted) {
            shadowOf(app).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            for (String name : names) {
                // A false rationale flag after a refusal is how Android tells the app the user
                // chose not to be asked again.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, askAgain);
            }
        }
        // Cleared before the result is delivered, because the app may ask again while handling it,
        // and settle() then records the new request. For example, answer(false) with askAgain true
        // leaves a fresh request open.
        Intent request = permissionRequest;
        permissionRequest = null;
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        settle();
    }

    public void gps(boolean on) {
        // Changes the provider state only and settles nothing, so the app notices it on its next
        // check.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    public void net(boolean on) {
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    /** Presses the open dialog's positive (OK) or negative button. */
    public void dialog(boolean ok) {
        // Acts on the most recently created alert dialog, which must exist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
    }

    public void waitFor(long seconds) {
        // Advances the main looper's clock by the given seconds, running each delayed task as its
        // time comes. For example, waitFor(9) then waitFor(1) reaches a task posted for ten
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** The device turns: rotation 0 and 90 swap, and the activity on screen is recreated. */
    public void turn() {
        android.view.Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Any rotation other than 0 counts as landscape and turns back to 0.
        boolean portrait = display.getRotation() == Surface.ROTATION_0;
        shadowOf(display).setRotation(portrait ? Surface.ROTATION_90 : Surface.ROTATION_0);
        RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
        // Only the top activity is recreated; activities below it keep their configuration.
        controller().recreate();
        settle();
    }

    public void shot(String file) throws IOException {
        View root = top().getWindow().getDecorView();
        // The decor view must already have a size, since a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Plays one line: tap ID, fix LAT LNG [SPEED [ALT]], back, allow, deny [never], gps on|off, net on|off, dialog ok|cancel, wait SECONDS, turn, shot FILE. */
    public void run(String line) throws IOException {
        // Words are split on any run of whitespace, and argument is the second word or empty. For
        // example, "deny never" gives askAgain false, while deny alone or with any other word
        // keeps it true.
        String[] words = line.trim().split("\\s+");
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap": tap(argument); break;
            case "fix":
                // Latitude and longitude are required, a third word is the speed in metres per
                // second and a fourth the altitude. For example, "fix 52.5 13.4 10" gives a fix
                // with speed 10 and no altitude.
                fix(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        words.length > 3 ? Float.valueOf(words[3]) : null,
                        words.length > 4 ? Double.valueOf(words[4]) : null);
                break;
            case "back": back(); break;
            case "allow": answer(true); break;
            case "deny": answer(false, !argument.equals("never")); break;
            case "gps": gps(argument.equals("on")); break;
            case "net": net(argument.equals("on")); break;
            case "dialog": dialog(argument.equals("ok")); break;
            case "wait": waitFor(Long.parseLong(argument)); break;
            case "turn": turn(); break;
            case "shot": shot(argument); break;
            // An unknown action is printed and skipped, so the session goes on.
            default: System.out.println("unknown action: " + line);
        }
    }

    /** What the screen shows, as text. */
    public String screen() {
        // Sections follow in a fixed order: the top activity and its views, the pending
        // permission, the dialog, the toast, then the newly left intents.
        StringBuilder out = new StringBuilder();
        Activity activity = top();
        if (activity == null) {
            out.append("(the app is closed)\n");
        } else {
            out.append("screen ").append(activity.getClass().getSimpleName())
                    .append(", requested orientation ").append(activity.getRequestedOrientation()).append('\n');
            describe(activity.getWindow().getDecorView(), out);
            if (permissionRequest != null) {
                out.append("permission asked: ").append(String.join(", ",
                        permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))).append('\n');
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing is printed; a dismissed one stays the latest but is left
        // out.
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(shadowOf(dialog).getTitle()).append(" / ").append(shadowOf(dialog).getMessage())
                    .append(" [").append(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText())
                    .append("] [").append(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()).append("]\n");
        }
        // The latest toast is printed on every screen until another toast replaces it, not only
        // right after it appeared.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (; shownIntents < left.size(); shownIntents++) {
            Intent intent = left.get(shownIntents);
            // A chooser carries the shared intent as EXTRA_INTENT, and that intent's EXTRA_TEXT is
            // what is offered.
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            out.append("left the app: ").append(intent.getAction()).append(' ').append(intent.getData())
                    .append(' ').append(intent.getComponent())
                    .append(shared == null ? "" : " sharing " + shared.getStringExtra(Intent.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        // A hidden view is skipped with its whole subtree, so only what a person could see is
        // described.
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        // Transforms are printed only when a view is rotated or scaled, as the range meter's
        // needle and the mirrored meter are.
        if (view.getRotation() != 0 || view.getScaleX() != 1) {
            out.append(name).append(" rotation ").append(view.getRotation()).append(" scaleX ").append(view.getScaleX()).append('\n');
        }
        // Buttons and radio buttons are TextViews too, so their labels are listed, with (checked)
        // on a checked Checkable.
        if (view instanceof TextView) {
            out.append(name).append(": ").append(((TextView) view).getText())
                    .append(view instanceof Checkable && ((Checkable) view).isChecked() ? " (checked)" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
