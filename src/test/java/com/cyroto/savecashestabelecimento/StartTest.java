/*
 * Checks that a fresh install opens the screen the manifest launches, that this screen starts the
 * login activity, and that login shows its email field and enter button.
 */
package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyroto.savecashestabelecimento.view.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aNewInstallStartsAtLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Taking the launcher intent from the package manager follows whatever activity the
        // manifest marks as the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> splash = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);

        // setup() runs the full lifecycle so the splash screen can start its next activity.
        Activity activity = Robolectric.buildActivity(splash, launcher).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.entrarlogin_btn));
        assertNotNull(login.findViewById(R.id.emaillogin_txt));
    }
}
