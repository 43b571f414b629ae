// Stand-in for the app's host (Android itself is not here): starts the backend stand-in and then the
// app under Robolectric, as its user sees it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import backend.ApiStandIn;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.cyroto.savecashestabelecimento.view.ui.SplashActivity;

/**
 * The app's start command: starts the backend stand-in, launches the launcher activity
 * (SplashActivity), follows each activity it starts, lets the answers of the stand-in arrive, and
 * prints the screen it lands on (class name and every visible text, plus a showing dialog and the
 * latest toast). Run with:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long QUIET_MILLIS = 3000;
    private static final long MAX_MILLIS = 30000;

    @Test
    public void start() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        System.out.println("Backend stand-in on 127.0.0.1:" + api.port()
                + " (https proxy for api-host.example, utils.backend.example, cadastro-servico.example, viacep.com.br)");

        AndroidHost.installProviders();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Launched " + current.getClass().getName());

        long begin = System.currentTimeMillis();
        long lastActivity = begin;
        while (System.currentTimeMillis() - begin < MAX_MILLIS) {
            if (!main.isIdle()) {
                lastActivity = System.currentTimeMillis(); // e.g. an answer of the stand-in was posted
            }
            main.idleFor(Duration.ofMillis(100)); // runs posted work, and delayed work as time passes
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Started " + type.getName());
                lastActivity = System.currentTimeMillis();
                continue;
            }
            if (System.currentTimeMillis() - lastActivity > QUIET_MILLIS) {
                break;
            }
            Thread.sleep(50); // lets the network threads deliver
        }
        main.idle();

        System.out.println();
        System.out.println("=== Screen: " + current.getClass().getName() + " ===");
        print(current.getWindow().getDecorView(), current);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("--- dialog ---");
            print(dialog.getWindow().getDecorView(), current);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("--- toast: " + toast);
        }
        System.out.println("=== end of screen ===");
    }

    private static void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            String line = text == null ? "" : text.toString();
            if (view instanceof EditText && line.isEmpty() && tv.getHint() != null) {
                line = "(hint) " + tv.getHint();
            }
            if (!line.isEmpty() && view.isShown()) {
                System.out.println("  " + view.getClass().getSimpleName() + idName(view, activity) + ": "
                        + line.replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), activity);
            }
        }
    }

    private static String idName(View view, Activity activity) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return " [" + activity.getResources().getResourceEntryName(view.getId()) + "]";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
