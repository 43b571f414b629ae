/*
 * Checks the referral network shown on MainActivity, and the invite screens reached from its
 * floating button, against the backend's seeded accounts. The network tests read the grid's
 * laid-out rows into a name-to-count map and compare it, along with the two totals, for each
 * filter. The invite tests follow the code from the invite screen into both share screens and
 * check each channel's intent, toast and clipboard, and the invites the backend records. The last
 * test checks the invite screens once the server no longer accepts the session. Helpers here wait
 * on the main looper as AppTest's do, but nextStarted only returns the started intent, without
 * building its activity.
 */
package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyroto.savecashestabelecimento.view.ui.ConvidarEstabelecimentoActivity;
import com.cyroto.savecashestabelecimento.view.ui.ConvidarFreeActivity;
import com.cyroto.savecashestabelecimento.view.ui.EstabelecimentoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.Invite;
import de.hdodenhof.circleimageview.CircleImageView;

public class NetworkInviteTest extends AppTest {

    /**
     * The expired-session text the server sends, shown by each screen whose request is refused.
     */
    private static final String MSG_401 = "Sessão expirada ou inválida. Faça login novamente.";

    @Test
    @Config(qualifiers = "w411dp-h891dp") // tall enough for the grid's three lines
    public void mainShowsTheNetworkPerFilterAndTheMenuOpensTheEstablishment() throws Exception {
        Activity main = loggedIn();
        waitUntil("the network", () -> rows(main).size() == 5);
        // The expected figures agree: the indirect total 4 is the sum of the rows' counts,
        // 2+0+1+1+0; with the free filter it is 2+0+1 = 3, and with establishments 1+0 = 1.
        assertTotals(main, "5", "4");
        assertEquals(Map.of("Ana Souza", "2", "Bruno Lima", "0", "Carla Mendes", "1", "Roberto Teixeira", "1",
                "Helena Castro", "0"), rows(main));
        RecyclerView grid = main.findViewById(R.id.rv_rede);
        // Ana has a photo on the server (a 16 px PNG); Bruno has none, so he gets the app's picture.
        assertEquals(16, photo(grid, "Ana Souza").getWidth());
        assertTrue(photo(grid, "Bruno Lima").getWidth() != 16);

        Spinner filtro = main.findViewById(R.id.listafiltro_spinner);
        // Filter position 1 shows only free users and 2 only establishments; each change reloads
        // the grid, so the test waits for the new row count.
        filtro.setSelection(1);
        waitUntil("free users", () -> rows(main).size() == 3);
        assertTotals(main, "3", "3");
        assertEquals(Set.of("Ana Souza", "Bruno Lima", "Carla Mendes"), rows(main).keySet());
        filtro.setSelection(2);
        waitUntil("establishments", () -> rows(main).size() == 2);
        assertTotals(main, "2", "1");
        assertEquals(Set.of("Roberto Teixeira", "Helena Castro"), rows(main).keySet());
        assertEquals(View.VISIBLE, grid.getVisibility());

        click(main, R.id.menuhambuguer_btn);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The menu dialog fills the screen's height.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, menu.getWindow().getAttributes().height);
        // This button inside the menu closes it without opening anything.
        menu.findViewById(R.id.menuhambuguermenu_btn).performClick();
        assertFalse(menu.isShowing());
        assertScreen(EstabelecimentoActivity.class, openEstabelecimento(main));
    }

    @Test
    public void anAccountThatReferredNobodySeesNoGrid() throws Exception {
        // This account has nobody in its network (its row above shows 0), so both totals are 0 and
        // the grid is not shown.
        Activity main = login(startApp(), "bruno.lima@savecash.example", SENHA);
        waitForAnswers();
        assertTotals(main, "0", "0");
        assertNotVisible(main.findViewById(R.id.rv_rede));
    }

    @Test
    public void convidarShowsTheCodeAndPassesItToBothOptions() throws Exception {
        Activity convidar = convidar(loggedIn());
        // The label is the seu_codigo_e string, a space, and then the code.
        assertEquals(context().getString(R.string.seu_codigo_e) + " LOJA2024", text(convidar, R.id.codigoconvidar_txt));

        // Each option starts its screen with the code in the "convite" extra.
        click(convidar, R.id.convidarfree_linear);
        Intent free = nextStarted(convidar);
        assertEquals(ConvidarFreeActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("LOJA2024", free.getStringExtra("convite"));
        click(convidar, R.id.convidarestabelecimento_linear);
        Intent estab = nextStarted(convidar);
        assertEquals(ConvidarEstabelecimentoActivity.class.getName(), estab.getComponent().getClassName());
        assertEquals("LOJA2024", estab.getStringExtra("convite"));
    }

    @Test
    public void bothShareScreensRecordTheInviteAndShareItOnEachChannel() throws Exception {
        // Android grants the manifest's INTERNET permission at install; Facebook's SDK checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        Activity convidar = convidar(loggedIn());
        click(convidar, R.id.convidarfree_linear);
        // Free-user shares record invite type 3 and establishment shares record type 4.
        shareOnEveryChannel(next(convidar), 3, R.id.convidarfreefacebook_linear);
        click(convidar, R.id.convidarestabelecimento_linear);
        shareOnEveryChannel(next(convidar), 4, R.id.convidarestabelecimentofacebook_linear);
        // 10 = 2 screens × 5 invites each: Facebook, e-mail, link and two WhatsApp taps.
        assertEquals(10, invites().size());
    }

    @Test
    public void anEndedSessionShowsTheServersMessage() throws Exception {
        Activity main = loggedIn();
        waitForAnswers();
        backend.reset();
        click(main, R.id.convidar_float);
        Activity convidar = next(main);
        assertEquals(MSG_401, dialogMessage());
        // The code view is not shown when its request is refused.
        assertNotVisible(convidar.findViewById(R.id.codigoconvidar_txt));
        ShadowDialog.getLatestDialog().dismiss();

        click(convidar, R.id.convidarfree_linear);
        Activity free = next(convidar);
        // Copying goes through the server first, so a refused session records no invite and leaves
        // the clipboard empty.
        click(free, R.id.convidarfreecopiar_linear);
        assertEquals(MSG_401, dialogMessage());
        assertTrue(invites().isEmpty());
        assertFalse(clipboard().hasPrimaryClip());
    }

    /** Both screens use the same ids for WhatsApp, e-mail and link; only Facebook's differs. */
    private void shareOnEveryChannel(Activity share, int tipoConvite, int facebook) {
        // Clears the earlier screen's toasts, so assertToast cannot be satisfied by a toast with
        // the same text shown before.
        ShadowToast.reset();
        // Invites already recorded by an earlier screen are skipped when the new ones are compared
        // below.
        int before = invites().size();
        Intent started;

        // Sharing on Facebook starts the Facebook SDK's own activity.
        click(share, facebook);
        started = nextStarted(share);
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());

        click(share, R.id.convidarfreeemail_linear);
        started = nextStarted(share);
        // E-mail goes through a chooser that wraps a mailto SENDTO intent, whose text must hold
        // the code and both store links.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(context().getString(R.string.titulo_email), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String message = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains("LOJA2024")
                && message.contains("https://play.google.com/store/apps/details?id=com.cyroto.savecashestabelecimento")
                && message.contains("https://apps.apple.com/br/app/id0000000000"));

        // The copied text is the same message the e-mail carried.
        click(share, R.id.convidarfreecopiar_linear);
        assertToast(R.string.convite_copiado);
        assertEquals(message, clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // Robolectric throws ActivityNotFoundException only with checkActivities on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no app answering a WhatsApp send, the start fails, a toast says WhatsApp is not
        // installed, and no activity is recorded as started.
        click(share, R.id.convidarfreewpp_linear);
        assertToast(R.string.wpp_nao_instalado);
        assertNull(shadowOf(share).getNextStartedActivity());
        // Registering an activity for the send intent aimed at the WhatsApp package lets the
        // second tap start it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(send, app);
        click(share, R.id.convidarfreewpp_linear);
        started = nextStarted(share);
        // Both changes are undone, so the second share screen finds WhatsApp missing again and
        // later starts are not checked for a matching activity.
        shadowOf(context().getPackageManager()).removeResolveInfosForIntent(send, "com.whatsapp");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("com.whatsapp", started.getPackage());
        assertEquals(message, started.getStringExtra(Intent.EXTRA_TEXT));

        // Each invite recorded on this screen, as "type channel", in order; the failed WhatsApp
        // tap is recorded too, hence the two whatsapp entries.
        List<String> recorded = invites().subList(before, invites().size()).stream()
                .map(i -> i.getTipoConvite() + " " + i.getTipoShare()).collect(Collectors.toList());
        assertEquals(Stream.of("facebook", "e-mail", "link", "whatsapp", "whatsapp")
                .map(k -> tipoConvite + " " + k).collect(Collectors.toList()), recorded);
    }

    /**
     * Unlike AppTest.next, this returns the intent without building its activity, which suits
     * intents for other apps and screens the test only inspects.
     */
    private static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil("an intent from " + activity.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Activity convidar(Activity main) throws Exception {
        click(main, R.id.convidar_float);
        Activity convidar = next(main);
        waitUntil("the invite code", () -> text(convidar, R.id.codigoconvidar_txt).contains("LOJA2024"));
        return convidar;
    }

    private List<Invite> invites() {
        return backend.store().account(EMAIL).getInvites();
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The row's picture, once Picasso delivers it (its batches wait for the clock to run). */
    private static Bitmap photo(RecyclerView grid, String nome) throws InterruptedException {
        // The last row whose name matches wins; no match leaves image null, which fails the
        // instanceof check with the name as its message.
        ImageView image = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (nome.equals(((TextView) row.findViewById(R.id.profile_nome)).getText().toString())) {
                image = row.findViewById(R.id.profile_image);
            }
        }
        assertTrue(nome, image instanceof CircleImageView);
        // Up to 200 rounds of 50 ms on the looper's clock, 10 s in all, for Picasso to deliver the
        // picture.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Reads only the rows currently laid out as children; names are the keys, so two rows with the
     * same name would count once.
     */
    private static Map<String, String> rows(Activity main) {
        RecyclerView grid = main.findViewById(R.id.rv_rede);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.profile_nome)).getText().toString(),
                    ((TextView) row.findViewById(R.id.numero_rede)).getText().toString());
        }
        return rows;
    }

    private static void assertTotals(Activity main, String diretos, String indiretos) {
        assertEquals(diretos, text(main, R.id.rededireto_num));
        assertEquals(indiretos, text(main, R.id.redeindireto_num));
    }

    /**
     * Passes for both GONE and INVISIBLE.
     */
    private static void assertNotVisible(View view) {
        assertFalse(view.getVisibility() == View.VISIBLE);
    }
}
