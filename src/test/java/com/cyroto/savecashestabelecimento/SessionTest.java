/*
 * Drives login, logout, forgot-password and device-token flows through the real screens against
 * the test backend. Each check reads the UI (field errors, dialogs, the next screen) and then the
 * backend's account record for EMAIL (tokens, reset counts, device token). Together these show
 * what was sent and whether a session survives an app restart. Helpers build the usual starting
 * points: a logged-in main screen that has finished its first load, the establishment screen, and
 * the forgot-password dialog.
 */
package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.cyroto.savecashestabelecimento.view.ui.EstabelecimentoActivity;
import com.cyroto.savecashestabelecimento.view.ui.LoginActivity;
import com.cyroto.savecashestabelecimento.view.ui.MainActivity;
import com.cyroto.savecashestabelecimento.view.ui.StatusActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Account;

public class SessionTest extends AppTest {

    private Account loja() {
        return backend.store().account(EMAIL);
    }

    /**
     * Turns a missing error into null so tests can use assertNull for a field that has none. The
     * Dialog overload below does the same for fields inside a dialog.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static String error(Dialog dialog, int id) {
        CharSequence error = ((TextInputLayout) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idling the main looper runs the work posted by the click before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** MainActivity with its first network answer shown, so no progress dialog is left open. */
    private static Activity mainLoaded() throws Exception {
        Activity main = loggedIn();
        TextView diretos = main.findViewById(R.id.rededireto_num);
        // Waiting for the direct-network count to read 5 ensures the first network answer has been
        // applied, so no progress dialog covers later clicks.
        waitUntil("the network totals", () -> "5".equals(diretos.getText().toString()));
        return main;
    }

    private static Dialog forgotPasswordDialog() throws Exception {
        Activity login = startApp();
        click(login, R.id.esquecisenha_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.editTextEmail));
        return dialog;
    }

    /**
     * A logout counts only if the backend no longer resolves the old token, the account's token
     * list has dropped it, and a fresh start still lands on login, showing nothing local kept the
     * session.
     */
    private void assertLoggedOut(Activity login, String oldToken) throws Exception {
        assertScreen(LoginActivity.class, login);
        assertNull(backend.store().accountByToken(oldToken));
        assertFalse(loja().getTokens().contains(oldToken));
        assertScreen(LoginActivity.class, startApp());
    }

    @Test
    public void theApprovedAccountLogsInAndStaysLoggedIn() throws Exception {
        Activity main = loggedIn();
        assertScreen(MainActivity.class, main);
        assertNotNull(loja().getTokens());
        assertTrue(!loja().getTokens().isEmpty());

        // Starting the app again lands on the main screen, showing the session was kept.
        assertScreen(MainActivity.class, startApp());
    }

    @Test
    public void aBadEmailAndAShortPasswordShowFieldErrorsAndSendNothing() throws Exception {
        Activity login = startApp();
        // The latest dialog is captured so the later assertSame can show that no new dialog, and
        // so no request, appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        // Neither value passes local checks: the email has no "@" and "senha" is rejected as a
        // password.
        type(login, R.id.emaillogin_txt, "loja.savecash.example");
        type(login, R.id.senhalogin_txt, "senha");
        click(login, R.id.entrarlogin_btn);
        assertEquals(context().getString(R.string.email_invalido), error(login, R.id.til1));
        assertEquals(context().getString(R.string.senha_invalida), error(login, R.id.til2));

        // Only the email is corrected, so its error clears while the password error stays.
        type(login, R.id.emaillogin_txt, EMAIL);
        click(login, R.id.entrarlogin_btn);
        assertNull(error(login, R.id.til1));
        assertEquals(context().getString(R.string.senha_invalida), error(login, R.id.til2));

        assertSame("no request (and so no progress dialog)", before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(loja().getTokens().isEmpty());
    }

    @Test
    public void anAccountAwaitingApprovalReachesStatusWithoutStayingLoggedIn() throws Exception {
        Activity status = login(startApp(), "pendente@savecash.example", SENHA);
        assertScreen(StatusActivity.class, status);

        // A restart returns to login, so reaching the status screen does not store a session.
        assertScreen(LoginActivity.class, startApp());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = startApp();
        type(login, R.id.emaillogin_txt, EMAIL);
        type(login, R.id.senhalogin_txt, "senha999");
        click(login, R.id.entrarlogin_btn);

        // The dialog shows the server's own text rather than a local string.
        assertEquals("E-mail ou senha incorretos.", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(loja().getTokens().isEmpty());
    }

    @Test
    public void forgotPasswordSendsTheRequestForAKnownEmail() throws Exception {
        Dialog dialog = forgotPasswordDialog();
        ((TextView) dialog.findViewById(R.id.editTextEmail)).setText(EMAIL);
        clickInDialog(R.id.buttonEnviar);

        assertToast(R.string.email_enviado);
        assertEquals(1, loja().getPasswordResetRequests());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordRejectsAnInvalidEmailAndShowsTheServersMessageForAnUnknownOne() throws Exception {
        Dialog dialog = forgotPasswordDialog();
        ((TextView) dialog.findViewById(R.id.editTextEmail)).setText("loja.savecash.example");
        clickInDialog(R.id.buttonEnviar);
        assertEquals(context().getString(R.string.email_invalido), error(dialog, R.id.textInputLayoutEmail));
        // Local validation keeps the dialog open and sends nothing, as the zero reset count shows.
        assertTrue(dialog.isShowing());
        assertEquals(0, loja().getPasswordResetRequests());

        ((TextView) dialog.findViewById(R.id.editTextEmail)).setText("ninguem@savecash.example");
        clickInDialog(R.id.buttonEnviar);
        assertEquals("Não encontramos uma conta com este e-mail.", dialogMessage());
        // No account at all may have a reset request after the unknown email; the email is the
        // assertion message so a failure names the account.
        for (Account account : backend.store().accounts()) {
            assertEquals(account.getEmail(), 0, account.getPasswordResetRequests());
        }
    }

    @Test
    public void logoutFromTheMainMenuEndsTheSession() throws Exception {
        Activity main = mainLoaded();
        String oldToken = loja().getTokens().get(0);

        // The hamburger button opens a dialog that holds the logout entry.
        click(main, R.id.menuhambuguer_btn);
        clickInDialog(R.id.logout_txt);

        assertLoggedOut(next(main), oldToken);
    }

    @Test
    public void logoutFromTheEstablishmentScreenEndsTheSession() throws Exception {
        Activity estabelecimento = estabelecimento();
        String oldToken = loja().getTokens().get(0);

        click(estabelecimento, R.id.sairTextView);

        assertLoggedOut(next(estabelecimento), oldToken);
    }

    @Test
    public void aLogoffThatTimesOutOnTheEstablishmentScreenIsSentAgain() throws Exception {
        Activity estabelecimento = estabelecimento();
        String oldToken = loja().getTokens().get(0);
        // The backend holds back the next logoff request, so the app's first attempt gets no
        // answer.
        backend.stallNext("/api/logoff");

        click(estabelecimento, R.id.sairTextView);

        // The app gives up on the first logoff after its 30 s read timeout.
        waitUntil("the second logoff", 45_000, () -> backend.store().accountByToken(oldToken) == null);
        assertLoggedOut(next(estabelecimento), oldToken);
    }

    private static Activity estabelecimento() throws Exception {
        Activity estabelecimento = openEstabelecimento(mainLoaded());
        assertScreen(EstabelecimentoActivity.class, estabelecimento);
        return estabelecimento;
    }

    @Test
    public void mainActivitySendsTheDeviceToken() throws Exception {
        loggedIn();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);

        // The token reaches the backend asynchronously after the main screen opens, so the test
        // polls instead of asserting at once.
        waitUntil("the device token", () -> token.equals(loja().getDeviceToken()));
        assertEquals("android", loja().getDeviceModel());
    }
}
