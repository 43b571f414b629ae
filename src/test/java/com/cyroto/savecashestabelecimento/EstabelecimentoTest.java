/*
 * Drives the establishment screens from a fresh login and checks both what they show and what
 * reaches the backend's stored account. One test edits the registration data and reads the saved
 * values back, and another checks that a bad date or a missing state list sends nothing. A third
 * walks the password dialog through a mismatch, a wrong password and a right one. The last checks
 * the screen once the session is no longer accepted. Each test reaches EstabelecimentoActivity
 * through AppTest's login and menu helpers, and AppTest resets the backend before each test, so
 * the seeded account starts from its original data.
 */
package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyroto.savecashestabelecimento.view.ui.DadosCadastraisActivity;
import com.cyroto.savecashestabelecimento.view.ui.EstabelecimentoActivity;
import com.cyroto.savecashestabelecimento.view.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Account;
import backend.Estabelecimento;

public class EstabelecimentoTest extends AppTest {

    @Test
    public void theEstablishmentShowsItsStoreAndSavesEditedRegistrationData() throws Exception {
        Activity estab = openEstabelecimento(loggedIn());
        assertScreen(EstabelecimentoActivity.class, estab);
        ImageView logo = estab.findViewById(R.id.logoEstabelecimentoImageView);
        // Picasso hands its results over after a short delay, so the clock has to move on.
        waitUntil("the logo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return logo.getDrawable() != null;
        });
        assertEquals("Padaria Pão Dourado", text(estab, R.id.nomeEstabelecimentoTextView));
        // The visible content scroll view shows that the establishment's data loaded; the
        // ended-session test checks that it stays GONE.
        assertEquals(View.VISIBLE, estab.findViewById(R.id.scrollView2).getVisibility());

        click(estab, R.id.dadosCadastraisTextView);
        Activity dados = next(estab);
        assertScreen(DadosCadastraisActivity.class, dados);
        Spinner estado = dados.findViewById(R.id.estadoaltcad_spinner);
        Spinner cidade = dados.findViewById(R.id.cidadealtcad_spinner);
        // The test waits on the city spinner and then reads both spinners; the state stored as
        // "SP" (checked below) is shown by its name.
        waitUntil("the cities", () -> cidade.getSelectedItem() != null);
        assertEquals("São Paulo", estado.getSelectedItem().toString());
        assertEquals("São Paulo", cidade.getSelectedItem().toString());
        int[] ids = {R.id.nomealtcad_txt, R.id.sobrenomealtcad_txt, R.id.emailaltcad_txt, R.id.datanascaltcad_txt,
                R.id.celularaltcad_txt, R.id.telfixoaltcad_txt, R.id.nomefantasiaestaltcad_txt,
                R.id.telefoneestaltcad_txt, R.id.cepestaltcad_txt, R.id.ruaestaltcad_txt,
                R.id.numeroendestaltcad_txt, R.id.complemestaltcad_txt, R.id.bairroestaltcad_txt};
        // Kept in the same order as ids and compared by index. The birth date is shown as
        // 12/04/1985 while the stored value is 1985-04-12, and phones and CEP are shown as digits
        // only.
        String[] saved = {"Marina", "Albuquerque", EMAIL, "12/04/1985", "11987654321", "1132654321",
                "Padaria Pão Dourado", "1133334444", "01310100", "Avenida Paulista", "1000", "Loja 2", "Bela Vista"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(saved[i], text(dados, ids[i]));
        }

        // Masked text goes into the phone fields, and the save must strip it: "(11) 3000-1111" is
        // stored as "1130001111", and "(11) 4444-5555" is stored as "1144445555".
        type(dados, R.id.nomefantasiaestaltcad_txt, "Padaria Pão Dourado Gourmet");
        type(dados, R.id.telfixoaltcad_txt, "(11) 3000-1111");
        type(dados, R.id.telefoneestaltcad_txt, "(11) 4444-5555");
        click(dados, R.id.salvaraltcad_btn);
        assertToast(R.string.dados_editados);
        // A successful save closes DadosCadastraisActivity, which leaves estab as the open screen.
        assertTrue(dados.isFinishing());

        // The stored account shows what the save actually sent, not what the form displays.
        Account conta = backend.store().account(EMAIL);
        Estabelecimento loja = conta.getEstabelecimento();
        assertEquals("Padaria Pão Dourado Gourmet", loja.getNomeFantasia());
        assertEquals("1144445555", loja.getTelefone());
        assertEquals("1130001111", conta.getTelefone());
        assertEquals("1985-04-12", conta.getDataNascimento());
        assertEquals("SP", loja.getEstado());
        assertEquals("São Paulo", loja.getCidade());

        // The menu's indication entry goes back to MainActivity; from there the screen shows the new name.
        click(estab, R.id.menuhambuguer_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.indicamenu_txt).performClick();
        Activity main = next(estab);
        assertScreen(MainActivity.class, main);
        // Leaving through the menu finishes the establishment screen instead of stacking
        // MainActivity on top of it.
        assertTrue(estab.isFinishing());
        // A new EstabelecimentoActivity fetches its data again, so the new name shows only once
        // that answer arrives; hence the wait instead of a direct read.
        Activity again = openEstabelecimento(main);
        waitUntil("the new name", () -> "Padaria Pão Dourado Gourmet".equals(text(again, R.id.nomeEstabelecimentoTextView)));
    }

    @Test
    public void savingWithABadBirthDateOrWithoutTheStatesSendsNothing() throws Exception {
        // The next request to the state-list path fails, so DadosCadastraisActivity opens with no
        // states to choose.
        backend.failNext("/api/utils/estado");
        Activity estab = openEstabelecimento(loggedIn());
        click(estab, R.id.dadosCadastraisTextView);
        Activity dados = next(estab);
        // The failed request's dialog carries the error message from the server's answer.
        assertEquals("Erro interno do servidor.", dialogMessage());
        // Dismissed so it no longer sits over the form while the fields are filled.
        ShadowDialog.getLatestDialog().dismiss();
        // A changed name that must never reach the server; the last line of the test checks this.
        type(dados, R.id.nomefantasiaestaltcad_txt, "Outro Nome");

        // Dashes instead of slashes fail the date check, which shows its error on the date field's
        // TextInputLayout before anything is sent.
        type(dados, R.id.datanascaltcad_txt, "12-04-1985");
        click(dados, R.id.salvaraltcad_btn);
        // getError gives a CharSequence, so it is turned into a String for the comparison.
        assertEquals(context().getString(R.string.data_invalida),
                String.valueOf(((TextInputLayout) dados.findViewById(R.id.tilaltcad6)).getError()));

        type(dados, R.id.datanascaltcad_txt, "12/04/1985");
        click(dados, R.id.salvaraltcad_btn);
        // The date is now valid, but with no state selected the form still fails, this time with
        // the general check-your-data toast.
        assertToast(R.string.erro_verifique_dados);
        assertFalse(dados.isFinishing());
        assertEquals("Padaria Pão Dourado", backend.store().account(EMAIL).getEstabelecimento().getNomeFantasia());
    }

    @Test
    public void changingThePasswordNeedsAMatchingConfirmationAndTheCurrentPassword() throws Exception {
        Activity estab = openEstabelecimento(loggedIn());
        click(estab, R.id.alterarSenhaTextView);
        // The password dialog is kept so later checks can tell whether a newer dialog was shown
        // over it.
        Dialog senha = ShadowDialog.getLatestDialog();

        // The new password and its confirmation differ, so the app rejects the input itself with a
        // toast.
        fill(senha, SENHA, "novaSenha1", "novaSenha2");
        assertToast(R.string.nova_senha_confirmacao_erro);
        // A second of looper time lets any request come back; the latest dialog staying the same
        // shows that no newer dialog appeared, so no request was made.
        idle(1000);
        assertSame("no answer from the server", senha, ShadowDialog.getLatestDialog());
        assertTrue(senha.isShowing());
        assertEquals(SENHA, backend.store().account(EMAIL).getSenha());

        // Matching new passwords with a wrong current one are refused by the server, whose message
        // appears in a dialog while the password dialog stays open.
        fill(senha, "senhaErrada", "novaSenha1", "novaSenha1");
        waitUntil("the server's answer", () -> ShadowDialog.getLatestDialog() != senha);
        assertEquals("A senha atual está incorreta.", dialogMessage());
        assertTrue(senha.isShowing());
        assertEquals(SENHA, backend.store().account(EMAIL).getSenha());

        // The right current password with a matching confirmation closes the dialog and changes
        // the stored password.
        fill(senha, SENHA, "novaSenha1", "novaSenha1");
        waitUntil("the password dialog to close", () -> !senha.isShowing());
        assertEquals("Senha alterada com sucesso.", ShadowToast.getTextOfLatestToast());
        assertEquals("novaSenha1", backend.store().account(EMAIL).getSenha());
    }

    @Test
    public void anEndedSessionShowsTheServersMessageAndKeepsTheContentHidden() throws Exception {
        Activity main = loggedIn();
        // Waiting for MainActivity's network figures, and then for no progress dialog, lets its
        // own requests finish before the reset, so their answers cannot mix into the checks below.
        waitUntil("the network", () -> "5".equals(text(main, R.id.rededireto_num)));
        waitForAnswers();
        // After this reset the server no longer accepts the logged-in session, as the
        // expired-session message below shows.
        backend.reset();

        Activity estab = openEstabelecimento(main);
        assertEquals("Sessão expirada ou inválida. Faça login novamente.", dialogMessage());
        // With the data refused, the content stays GONE and the logo is never loaded.
        assertEquals(View.GONE, estab.findViewById(R.id.scrollView2).getVisibility());
        assertNull(((ImageView) estab.findViewById(R.id.logoEstabelecimentoImageView)).getDrawable());
    }

    /**
     * Fills the three fields, presses confirm and runs the main looper once, so the click's
     * immediate work is done; a server answer may still be pending.
     */
    private static void fill(Dialog dialog, String atual, String nova, String confirmacao) {
        ((TextView) dialog.findViewById(R.id.senhaAtualEditText)).setText(atual);
        ((TextView) dialog.findViewById(R.id.novaSenhaEditText)).setText(nova);
        ((TextView) dialog.findViewById(R.id.confirmarSenhaEditText)).setText(confirmacao);
        dialog.findViewById(R.id.confirmarButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for a while, long enough for a request to come back. */
    private static void idle(long millis) throws InterruptedException {
        // Unlike waitUntil, this always runs for the full time and has no condition to fail on.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
