/*
 * Checks the app's push handling and one fragment under Robolectric. A Firebase message delivered
 * to the manifest's messaging service must post a notification that opens the splash screen, and a
 * token refresh must log the current token. The history fragment must show its text. Services are
 * looked up by intent action through the package manager, so the tests follow whatever class the
 * manifest declares for each action.
 */
package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cyroto.savecashestabelecimento.view.ui.HistoricoFragment;
import com.cyroto.savecashestabelecimento.view.ui.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTest {

    /** The manifest's service for a Firebase action, created as Android would. */
    private static Service service(String action, Intent intent) throws Exception {
        // Limiting the query to this package keeps services declared by libraries out of the
        // result. get(0) takes the first match and throws if the manifest declares none for the
        // action.
        String name = context().getPackageManager()
                .queryIntentServices(new Intent(action).setPackage(context().getPackageName()), 0)
                .get(0).serviceInfo.name;
        // create() runs onCreate before the test calls an entry point directly.
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
    }

    @Test
    public void aPushPostsANotificationThatOpensTheStart() throws Exception {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "savecash")
                .putExtra("title", "Novo cashback")
                .putExtra("body", "Você recebeu um novo indicado.");
        // Calling onStartCommand hands the intent to the service as the system would deliver a
        // push.
        service("com.google.firebase.MESSAGING_EVENT", push).onStartCommand(push, 0, 1);

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        // Both the channel id on the notification and a registered channel with that id are
        // checked, because a notification needs an existing channel on Android 8 and later.
        assertEquals("001", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("001"));
        assertEquals("Novo cashback", shadowOf(notification).getContentTitle().toString());
        assertEquals("Você recebeu um novo indicado.", shadowOf(notification).getContentText().toString());
        // The saved intent is the one wrapped by the content PendingIntent, so its component is
        // what a tap opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshLogsTheCurrentToken() throws Exception {
        Service service = service("com.google.firebase.INSTANCE_ID_EVENT", null);
        ((com.google.firebase.iid.FirebaseInstanceIdService) service).onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // Any PUSH-tagged message ending with the token passes, so a text prefix before the token
        // is allowed.
        assertTrue(ShadowLog.getLogsForTag("PUSH").stream().anyMatch(log -> log.msg.endsWith(token)));
    }

    @Test
    public void theHistoryShowsItsLayoutInAnActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HistoricoFragment fragment = new HistoricoFragment();
        // commitNow runs the transaction synchronously, so getView already returns the view on the
        // following lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(context().getString(R.string.historico), ((TextView) fragment.getView()).getText().toString());
        assertTrue(fragment.getView().isShown());
    }
}
