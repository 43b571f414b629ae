package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.ApiStandIn;
import host.AndroidHost;

/**
 * Base of the job tests: the backend stand-in with its seeded data, the app started from its
 * launcher as a user would, and waits for the answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String EMAIL = "loja@savecash.example";
    protected static final String SENHA = "senha123";

    protected ApiStandIn backend;

    @Before
    public void startBackend() throws Exception {
        AndroidHost.installProviders();
        ShadowDialog.reset();
        backend = ApiStandIn.start();
        backend.reset();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, 10_000, condition);
    }

    protected static void waitUntil(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Launches the manifest's launcher activity and follows it to the screen it opens. */
    protected static Activity startApp() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = open(launcher);
        return next(splash);
    }

    /** Waits for the activity to start another one, and opens that one. */
    protected static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil("a new screen from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    protected static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through LoginActivity and returns the screen it opens. */
    protected static Activity login(Activity loginActivity, String email, String senha) throws Exception {
        type(loginActivity, R.id.emaillogin_txt, email);
        type(loginActivity, R.id.senhalogin_txt, senha);
        click(loginActivity, R.id.entrarlogin_btn);
        return next(loginActivity);
    }

    /** From a new install, logs in with the approved account and returns MainActivity. */
    protected static Activity loggedIn() throws Exception {
        return login(startApp(), EMAIL, SENHA);
    }

    /** Opens EstabelecimentoActivity through MainActivity's menu. */
    protected static Activity openEstabelecimento(Activity main) throws Exception {
        click(main, R.id.menuhambuguer_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.estabmenu_txt).performClick();
        return next(main);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than the progress one, and gives its message. */
    protected static String dialogMessage() {
        waitUntil("a dialog", () -> messageOf(ShadowDialog.getLatestDialog()) != null);
        return messageOf(ShadowDialog.getLatestDialog());
    }

    private static String messageOf(Dialog dialog) {
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits until no request is under way (no progress dialog left showing). */
    protected static void waitForAnswers() {
        waitUntil("the answers", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void assertToast(int stringId) {
        waitUntil("toast " + context().getString(stringId),
                () -> context().getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void assertScreen(Class<? extends Activity> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }
}
