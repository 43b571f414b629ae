/*
 * Walks the establishment sign-up through its three screens: country, personal data with a photo,
 * and address with terms. It checks what each step sends and what the backend stores. The shadowed
 * Geocoder lets a test choose the coordinates returned for an address name and records the name
 * the app asked for. Two helpers supply what the app's lookups need: pickFromGallery grants
 * permissions and returns a PNG through the chooser result, and typeAddress enters the address
 * fields and then waits for the CEP lookup to fill the street. Validation tests count which fields
 * carry an error with marked, and read and dismiss dialogs with assertDialog.
 */
package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyroto.savecashestabelecimento.view.ui.CadastrarEstabelecimentoActivity;
import com.cyroto.savecashestabelecimento.view.ui.CadastrarEstabelecimentoActivity2;
import com.cyroto.savecashestabelecimento.view.ui.StatusActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.Account;
import backend.Estabelecimento;

/**
 * Native graphics mode gives decoded and scaled bitmaps real pixels, which the 500-pixel height
 * check of the uploaded photo needs.
 */
@Config(shadows = SignUpTest.GeocoderShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest extends AppTest {

    /**
     * NOVO is the email used where a new account must be created. EMAIL is the existing store,
     * used as the referrer and as the address rejected as already in use.
     */
    private static final String NOVO = "rafael@novaloja.example";

    /** Geocoder whose synchronous name lookup answers these addresses. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        static List<Address> enderecos = Collections.emptyList();
        static String consulta;

        @Implementation
        protected List<Address> getFromLocationName(String nome, int max) {
            // The query is recorded so a test can check the address text the app built for the
            // lookup.
            consulta = nome;
            return enderecos;
        }
    }

    @Before
    public void noAddresses() {
        GeocoderShadow.enderecos = Collections.emptyList();
        GeocoderShadow.consulta = null;
    }

    @Test
    public void signsUpFromLoginToStatusAndLogsInAwaitingApproval() throws Exception {
        Activity paises = countryScreen();
        List<View> rows = rows(paises);
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(((TextView) row.findViewById(R.id.pais_tv)).getText().toString());
        }
        // The countries must appear in exactly this order; row 0 is then Brasil.
        assertEquals(Arrays.asList("Brasil", "Portugal", "Estados Unidos", "Argentina"), names);
        rows.get(0).performClick();
        click(paises, R.id.avancarpais_btn);
        Activity form = next(paises);
        assertScreen(CadastrarEstabelecimentoActivity.class, form);

        fill(form, NOVO);
        pickFromGallery(form);
        click(form, R.id.avancarcadest_btn);
        Activity addr = next(form);
        assertScreen(CadastrarEstabelecimentoActivity2.class, addr);
        List<String> uploads = backend.store().uploadedFiles();
        // Advancing past the personal form uploads exactly one file, the gallery picture.
        assertEquals(1, uploads.size());
        JSONObject json = new JSONObject(addr.getIntent().getStringExtra("json"));
        // The date typed as "05031990" is shown masked as 05/03/1990 and sent in the json extra as
        // 1990-03-05.
        assertEquals("1990-03-05", json.getString("data_nascimento"));
        assertTrue(json.getString("file").endsWith(uploads.get(0)));

        fillAddress(addr, "01310100");
        Spinner cidade = addr.findViewById(R.id.spinnerCidade);
        // The city spinner fills only after the CEP answer, so the test waits for it instead of
        // reading at once.
        waitUntil("the city", () -> "São Paulo".equals(String.valueOf(cidade.getSelectedItem())));
        assertEquals("Avenida Paulista", text(addr, R.id.editTextRua));
        assertEquals("Bela Vista", text(addr, R.id.editTextBairro));
        assertEquals("de 612 a 1510 - lado par", text(addr, R.id.editTextComplemento));
        assertEquals("São Paulo", ((Spinner) addr.findViewById(R.id.spinnerEstado)).getSelectedItem().toString());

        click(addr, R.id.checkBoxTermosDeUso);
        click(addr, R.id.checkBoxPoliticaPrivacidade);
        Address lugar = new Address(Locale.ROOT);
        lugar.setLatitude(-23.5614);
        lugar.setLongitude(-46.6559);
        // The coordinates are set just before registering so the geocode done on that click
        // returns them.
        GeocoderShadow.enderecos = Collections.singletonList(lugar);
        click(addr, R.id.buttonCadastrar);
        assertScreen(StatusActivity.class, next(addr));

        // The lookup text joins street, number, city and state abbreviation: "Avenida Paulista",
        // "1000", "São Paulo", "SP".
        assertEquals("Avenida Paulista, 1000, São Paulo, SP", GeocoderShadow.consulta);
        Account conta = backend.store().account(NOVO);
        assertEquals(2, conta.getStatus());
        // The referral code "LOJA2024" typed in fill is expected to link the new account to
        // EMAIL's store.
        assertEquals(EMAIL, conta.getIndicador());
        assertTrue(conta.getImageUrl().endsWith(uploads.get(0)));
        Estabelecimento loja = conta.getEstabelecimento();
        assertEquals("SP", loja.getEstado());
        assertEquals("São Paulo", loja.getCidade());
        assertEquals(-23.5614, loja.getLatitude(), 1e-6);
        assertEquals(-46.6559, loja.getLongitude(), 1e-6);

        // Logging in with the new credentials leads to the status screen, as for any account
        // awaiting approval.
        assertScreen(StatusActivity.class, login(startApp(), NOVO, "segredo1"));
    }

    @Test
    public void aCountryMustBeChosenAndOnlyTheLastTapIsMarked() throws Exception {
        Activity paises = countryScreen();
        List<View> rows = rows(paises);
        // Advancing before any tap shows the country error and starts no activity.
        click(paises, R.id.avancarpais_btn);
        assertDialog(R.string.erro_selecionar_pais);
        assertNull(shadowOf(paises).getNextStartedActivity());

        rows.get(0).performClick();
        rows.get(2).performClick();
        // Rows are read again after the taps so the marks are checked on the children currently
        // laid out.
        rows = rows(paises);
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.selecionado_img).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.selecionado_img).getVisibility());
    }

    @Test
    public void personalDataIsMaskedAndEveryBadFieldIsMarkedAtOnce() throws Exception {
        Activity form = personalForm();
        fill(form, NOVO);
        // Each field is shown masked: "05031990" as a date, "52998224725" as a CPF, and
        // "11987654321" and "1132654321" as mobile and landline numbers.
        assertEquals("05/03/1990", text(form, R.id.datanasccadest_txt));
        assertEquals("529.982.247-25", text(form, R.id.cpfEditText));
        assertEquals("(11)98765-4321", text(form, R.id.celularcadest_txt));
        assertEquals("(11)3265-4321", text(form, R.id.telfixocadest_txt));

        for (int campo : new int[] {R.id.nomecadest_txt, R.id.sobrenomecadest_txt, R.id.rgcadest_txt}) {
            type(form, campo, "");
        }
        // The date and phone numbers are cut short, the email has no domain, the password is five
        // characters, the confirmation does not match it, and the CPF differs from the accepted
        // one in its last digit.
        type(form, R.id.datanasccadest_txt, "0503199");
        type(form, R.id.telfixocadest_txt, "113265");
        type(form, R.id.celularcadest_txt, "119876");
        type(form, R.id.emailcadest_txt, "rafael@");
        type(form, R.id.senhacadest_txt, "12345");
        type(form, R.id.senhaconfirmacadest_txt, "123456");
        type(form, R.id.cpfEditText, "52998224724");
        click(form, R.id.avancarcadest_btn);
        assertDialog(R.string.dados_invalidos);
        int[] campos = {R.id.nomecadest_txt, R.id.sobrenomecadest_txt, R.id.datanasccadest_txt,
                R.id.rgcadest_txt, R.id.passaportecadest_txt, R.id.telfixocadest_txt, R.id.celularcadest_txt,
                R.id.emailcadest_txt, R.id.codindicacaocadest_txt, R.id.senhacadest_txt,
                R.id.senhaconfirmacadest_txt, R.id.cpfEditText};
        // All errors are marked in one pass: 11 of the 12 listed fields must carry one.
        assertEquals(11, marked(form, campos).size());

        fill(form, NOVO);
        // With a date far in the future, an empty RG and a passport given, only the date may be
        // marked, so a passport stands in for the RG.
        type(form, R.id.datanasccadest_txt, "01012999");
        type(form, R.id.rgcadest_txt, "");
        type(form, R.id.passaportecadest_txt, "FX123456");
        click(form, R.id.avancarcadest_btn);
        assertDialog(R.string.dados_invalidos);
        assertEquals(Arrays.asList("datanasccadest_txt"), marked(form, campos));
    }

    @Test
    public void thePhotoIsRequiredAskedPermissionForAndTakenWithTheCamera() throws Exception {
        Activity form = personalForm();
        fill(form, NOVO);
        click(form, R.id.avancarcadest_btn);
        assertDialog(R.string.erro_inserir_imagem);
        assertTrue(backend.store().uploadedFiles().isEmpty());

        click(form, R.id.setfotocadest_btn);
        assertTrue(Arrays.asList(shadowOf(form).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // Without the permissions no picker dialog opens, so the latest dialog is still the
        // dismissed error dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both activity queues are drained so the camera intent read later is the only pending
        // one.
        shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();

        grantPermissions(form);
        click(form, R.id.setfotocadest_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_camera).performClick();
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // The camera must be started with request code 20 and the image-capture action.
        assertEquals(20, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri saida = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes its picture to the EXTRA_OUTPUT uri, so the test writes an 800×600
        // JPEG there and returns an empty result intent.
        try (OutputStream out = form.getContentResolver().openOutputStream(saida)) {
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        click(form, R.id.avancarcadest_btn);
        assertScreen(CadastrarEstabelecimentoActivity2.class, next(form));
        List<String> uploads = backend.store().uploadedFiles();
        // The upload is 500 pixels tall, not 600, so the app scales the photo before sending it.
        assertEquals(500, ImageIO.read(new ByteArrayInputStream(backend.store().fileBytes(uploads.get(0)))).getHeight());
    }

    @Test
    public void theAddressStepLoadsCitiesAndRejectsBadFieldsUnacceptedTermsAndAUsedEmail() throws Exception {
        Activity addr = addressScreen(EMAIL);
        Spinner estados = addr.findViewById(R.id.spinnerEstado);
        Spinner cidades = addr.findViewById(R.id.spinnerCidade);
        // Five states must load before one is chosen. Index 3 is Rio de Janeiro, whose three
        // cities include Niterói at position 1.
        waitUntil("states", () -> estados.getAdapter() != null && estados.getAdapter().getCount() == 5);
        estados.setSelection(3);
        assertEquals("Rio de Janeiro", estados.getSelectedItem().toString());
        waitUntil("the cities of RJ", () -> cidades.getAdapter() != null && cidades.getAdapter().getCount() == 3
                && "Niterói".equals(cidades.getAdapter().getItem(1).toString()));

        click(addr, R.id.buttonCadastrar);
        assertDialog(R.string.erro_verifique_dados);
        // With the form untouched, 8 of the 9 listed fields must be marked.
        assertEquals(8, marked(addr, R.id.editTextRazaoSocial, R.id.editTextCNPJ, R.id.editTextNomeFantasia,
                R.id.editTextTelefone, R.id.editTextCEP, R.id.editTextRua, R.id.editTextNumero, R.id.editTextBairro,
                R.id.editTextComplemento).size());

        type(addr, R.id.editTextCEP, "99999999");
        // An unknown CEP gives a toast and leaves the street empty.
        assertEquals("Não foi possível determinar sua localização a partir deste CEP.", toast());
        assertEquals("", text(addr, R.id.editTextRua));

        // Both the terms link and the privacy link must open an http or https page in a browser.
        for (int link : new int[] {R.id.textViewTermosDeUso, R.id.textViewPoliticaPrivacidade}) {
            click(addr, link);
            Intent browser = shadowOf(addr).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(browser.getData().getScheme().startsWith("http"));
        }

        fillAddress(addr, "13015904");
        click(addr, R.id.checkBoxTermosDeUso);
        click(addr, R.id.buttonCadastrar);
        // With only the terms accepted, registering shows the terms error and starts nothing.
        assertDialog(R.string.erro_aceitar_termos);
        assertNull(shadowOf(addr).getNextStartedActivity());

        click(addr, R.id.checkBoxPoliticaPrivacidade);
        click(addr, R.id.buttonCadastrar);
        // Registering with EMAIL, which already has an account, shows the server's message.
        assertEquals("O e-mail informado já está em uso.", dialogMessage());
        assertNull(shadowOf(addr).getNextStartedActivity());
        // The existing account keeps status 3 rather than the 2 a new sign-up gets, so the
        // rejected sign-up did not change it.
        assertEquals(3, backend.store().account(EMAIL).getStatus());
    }

    @Test
    public void withoutTheStatesTheCepStillFillsTheAddressAndRegisteringShowsTheError() throws Exception {
        // Only the states request fails; the CEP lookup still answers.
        backend.failNext("/api/utils/estado");
        Activity addr = addressScreen(NOVO);
        assertEquals("Erro interno do servidor.", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // typeAddress is used instead of fillAddress, which would wait for a state list that never
        // loads.
        typeAddress(addr, "01310100");
        assertEquals("Avenida Paulista", text(addr, R.id.editTextRua));
        assertEquals("Bela Vista", text(addr, R.id.editTextBairro));

        click(addr, R.id.checkBoxTermosDeUso);
        click(addr, R.id.checkBoxPoliticaPrivacidade);
        click(addr, R.id.buttonCadastrar);
        assertDialog(R.string.erro_verifique_dados);
        // Registering fails with the verify-data error and no account is created for NOVO.
        assertNull(backend.store().account(NOVO));
    }

    private static Activity countryScreen() throws Exception {
        Activity login = startApp();
        click(login, R.id.cadastrologin_btn);
        return next(login);
    }

    private static Activity personalForm() throws Exception {
        Activity paises = countryScreen();
        rows(paises).get(0).performClick();
        click(paises, R.id.avancarpais_btn);
        return next(paises);
    }

    private static Activity addressScreen(String email) throws Exception {
        Activity form = personalForm();
        fill(form, email);
        pickFromGallery(form);
        click(form, R.id.avancarcadest_btn);
        return next(form);
    }

    private static List<View> rows(Activity paises) {
        RecyclerView rv = paises.findViewById(R.id.rv_paises);
        waitUntil("countries", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Measuring and laying out the RecyclerView at 1000×1000 makes it create its row views;
        // without layout it has no children to return.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 1000, 1000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private static void fill(Activity form, String email) {
        type(form, R.id.nomecadest_txt, "Rafael");
        type(form, R.id.sobrenomecadest_txt, "Costa");
        type(form, R.id.datanasccadest_txt, "05031990");
        type(form, R.id.cpfEditText, "52998224725");
        type(form, R.id.rgcadest_txt, "123456789");
        type(form, R.id.telfixocadest_txt, "1132654321");
        type(form, R.id.celularcadest_txt, "11987654321");
        type(form, R.id.emailcadest_txt, email);
        // The referral code tied to EMAIL's store in the main sign-up test.
        type(form, R.id.codindicacaocadest_txt, "LOJA2024");
        type(form, R.id.senhacadest_txt, "segredo1");
        type(form, R.id.senhaconfirmacadest_txt, "segredo1");
    }

    private static void fillAddress(Activity addr, String cep) {
        // The wait for the state list comes before the CEP is typed, so the CEP answer can select
        // its state and city.
        waitUntil("states", () -> ((Spinner) addr.findViewById(R.id.spinnerEstado)).getAdapter() != null);
        typeAddress(addr, cep);
    }

    private static void typeAddress(Activity addr, String cep) {
        type(addr, R.id.editTextRazaoSocial, "Mercado Novo Ltda");
        type(addr, R.id.editTextCNPJ, "12345678000190");
        type(addr, R.id.editTextNomeFantasia, "Mercado Novo");
        type(addr, R.id.editTextTelefone, "1133335555");
        type(addr, R.id.editTextNumero, "1000");
        type(addr, R.id.editTextCEP, cep);
        // Typing the CEP starts a lookup; a non-empty street shows its answer arrived.
        waitUntil("the street", () -> text(addr, R.id.editTextRua).length() > 0);
    }

    private static void grantPermissions(Activity form) {
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void pickFromGallery(Activity form) throws IOException {
        grantPermissions(form);
        click(form, R.id.setfotocadest_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_galeria).performClick();
        // startActivityForResult records the chooser in both queues. Draining the plain queue as
        // well means the next started activity the test reads is the next screen, not the chooser.
        IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        File png = new File(form.getCacheDir(), "galeria.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        // The picked image is returned as a file uri pointing to a 32×32 PNG written to the cache
        // directory.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Fields marked with an error. */
    private static List<String> marked(Activity activity, int... ids) {
        List<String> marked = new ArrayList<>();
        for (int id : ids) {
            View layout = activity.findViewById(id);
            // Each id is an input inside a TextInputLayout, so parents are climbed until that
            // layout is reached; the error lives there.
            while (!(layout instanceof TextInputLayout)) {
                layout = (View) layout.getParent();
            }
            if (((TextInputLayout) layout).getError() != null) {
                // Resource entry names are returned in the order of ids, for example
                // ["datanasccadest_txt"] when only the date fails.
                marked.add(activity.getResources().getResourceEntryName(id));
            }
        }
        return marked;
    }

    private static void assertDialog(int message) {
        assertEquals(context().getString(message), dialogMessage());
        // Dismissing leaves no dialog showing, which later isShowing checks on the latest dialog
        // rely on.
        ShadowDialog.getLatestDialog().dismiss();
    }
}
