/*
 * Collects an establishment owner's registration data, validates it, uploads a chosen photo and
 * passes the remaining data to the next registration screen as JSON. onCreate binds the views,
 * wires the back, next and photo buttons, and installs input masks so the length checks in
 * validaCadastro can rely on fixed formats. The photo comes from the gallery or from the Camera
 * helper, and onActivityResult stores it in imageUri, which validaCadastro requires before it
 * calls enviarArquivo. Only when the upload reports success does prosseguirCadastro build the JSON
 * with the returned image URL and start CadastrarEstabelecimentoActivity2. Permission answers
 * arrive in onRequestPermissionsResult, keyed by CAMERA_PERMISSION or LOCATION_PERMISSION.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Camera;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;

public class CadastrarEstabelecimentoActivity extends AppCompatActivity {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.insira_txt)
    TextView insiraTxt;
    @BindView(R.id.setfotocadest_btn)
    ImageButton setfotocadestBtn;
    @BindView(R.id.nomecadest_txt)
    TextInputEditText nomecadestTxt;
    /**
     * Each TextInputLayout shows the error for checks chosen in validaCadastro, and the pairing is
     * set there by code rather than by id; for example, the birth date error goes to tilcad23.
     */
    @BindView(R.id.tilcad2_1)
    TextInputLayout tilcad21;
    @BindView(R.id.sobrenomecadest_txt)
    TextInputEditText sobrenomecadestTxt;
    @BindView(R.id.tilcad2_2)
    TextInputLayout tilcad22;
    @BindView(R.id.emailcadest_txt)
    TextInputEditText emailcadestTxt;
    @BindView(R.id.tilcad2_3)
    TextInputLayout tilcad23;
    @BindView(R.id.datanasccadest_txt)
    TextInputEditText datanasccadestTxt;
    @BindView(R.id.tilcad2_4)
    TextInputLayout tilcad24;
    @BindView(R.id.rgcadest_txt)
    TextInputEditText rgcadestTxt;
    @BindView(R.id.passaportecadest_txt)
    TextInputEditText passaportecadestTxt;
    @BindView(R.id.cpfEditText)
    TextInputEditText cpfEditText;
    @BindView(R.id.tilcad2_5)
    TextInputLayout tilcad25;
    @BindView(R.id.tilcad2_6)
    TextInputLayout tilcad26;
    @BindView(R.id.tilcad2_7)
    TextInputLayout tilcad27;
    @BindView(R.id.tilcad2_8)
    TextInputLayout tilcad28;
    @BindView(R.id.celularcadest_txt)
    TextInputEditText celularcadestTxt;
    @BindView(R.id.telfixocadest_txt)
    TextInputEditText telfixocadestTxt;
    @BindView(R.id.senhainfo_txt)
    TextView senhainfoTxt;
    @BindView(R.id.infoend_txt)
    TextView infoendTxt;
    @BindView(R.id.backcadastrarest_btn)
    ImageButton backcadastrarestBtn;
    @BindView(R.id.avancarcadest_btn)
    Button avancarcadestBtn;
    @BindView(R.id.senhaconfirmacadest_txt)
    TextInputEditText senhaconfirmacadestTxt;
    @BindView(R.id.senhacadest_txt)
    TextInputEditText senhacadestTxt;
    @BindView(R.id.tilcad10)
    TextInputLayout tilcad10;
    @BindView(R.id.tilcad11)
    TextInputLayout tilcad11;
    @BindView(R.id.codindicacaocadest_txt)
    TextInputEditText codindicacaocadestTxt;
    @BindView(R.id.tilcad2_cpf)
    TextInputLayout tilcad2Cpf;


    /**
     * Request codes must stay distinct from each other and from Camera.REQUEST_CODE, which
     * onActivityResult treats as the camera result.
     */
    private static final int PICK_IMAGE = 2;

    /**
     * Set only in onActivityResult, from the gallery result or the compressed camera file. It
     * stays null until a picture is chosen, and validaCadastro will not upload while it is null.
     */
    Uri imageUri = null;
    /**
     * Both places that ask for camera and storage access use this code. onRequestPermissionsResult
     * reads three results for it, in the order CAMERA, WRITE_EXTERNAL_STORAGE,
     * READ_EXTERNAL_STORAGE.
     */
    private static final int CAMERA_PERMISSION = 3;
    /**
     * On a grant under this code, onRequestPermissionsResult calls requestLocation again.
     */
    private static final int LOCATION_PERMISSION = 4;
    /**
     * Created in onCreate with this activity. startCamera configures and launches it, and
     * onActivityResult reads the captured file path back from it.
     */
    Camera camera;

    /**
     * Put into the registration JSON as they are; nothing in this class assigns them, so they keep
     * the Java default of 0.0.
     */
    private double latitude , longitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_estabelecimento);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        camera = new Camera(this);

        backcadastrarestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only validation runs here; the upload and the move to the next screen follow from
        // validaCadastro.
        avancarcadestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validaCadastro();
            }
        });


        setfotocadestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must already be granted to open the picker sheet.
                // Otherwise they are requested together, and after granting the user must tap
                // again, because the permission result only shows a toast.
                if (ContextCompat.checkSelfPermission(CadastrarEstabelecimentoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CadastrarEstabelecimentoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CadastrarEstabelecimentoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    openBottomSheetImagemCamera();

                } else {
                    ActivityCompat.requestPermissions(CadastrarEstabelecimentoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                }
            }
        });

        requestLocation();

        // Runs after ButterKnife.bind because the masks attach to the bound fields.
        setMasks();

    }

    /**
     * Attaches an input-mask listener to each formatted field. In this mask syntax [0] is a
     * required digit and [9] an optional one. The value callbacks are empty because validaCadastro
     * reads the formatted text length directly. For example, the landline mask turns 1134567890
     * into (11)3456-7890, which is 13 characters, the length the check expects.
     */
    public void setMasks(){
        MaskedTextChangedListener nascimento = new MaskedTextChangedListener("[00]/[00]/[0000]", datanasccadestTxt, new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
            }
        });
        datanasccadestTxt.addTextChangedListener(nascimento);


        // The RG and passport masks only restrict input to digits, up to 12 and 15 respectively,
        // with no separators.
        MaskedTextChangedListener rg = new MaskedTextChangedListener("[999999999999]", rgcadestTxt, new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
            }
        });
        rgcadestTxt.addTextChangedListener(rg);

        MaskedTextChangedListener passaporte = new MaskedTextChangedListener("[999999999999999]", passaportecadestTxt, new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
            }
        });
        passaportecadestTxt.addTextChangedListener(passaporte);

        MaskedTextChangedListener cpf = new MaskedTextChangedListener("[000].[000].[000]-[00]", cpfEditText, new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
            }
        });
        cpfEditText.addTextChangedListener(cpf);

        MaskedTextChangedListener telefone = new MaskedTextChangedListener("([00])[0000]-[0000]", telfixocadestTxt, new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
            }
        });
        telfixocadestTxt.addTextChangedListener(telefone);

        // The optional fifth digit lets the mobile field hold 13 characters, as in (11)8765-4321,
        // or 14, as in (11)98765-4321; both pass the length check.
        MaskedTextChangedListener celular = new MaskedTextChangedListener("([00])[90000]-[0000]", celularcadestTxt, new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
            }
        });
        celularcadestTxt.addTextChangedListener(celular);


    }

    /**
     * Runs every check on each press instead of stopping at the first failure, so all bad fields
     * show their errors at once, and temErro records whether any check failed. Only when none
     * failed and a photo is set does it start the upload.
     */
    public void validaCadastro(){

        boolean temErro = false;

        // Clearing every error first makes a corrected field drop its old message on the next
        // press.
        tilcad21.setErrorEnabled(false);
        tilcad22.setErrorEnabled(false);
        tilcad23.setErrorEnabled(false);
        tilcad24.setErrorEnabled(false);
        tilcad25.setErrorEnabled(false);
        tilcad26.setErrorEnabled(false);
        tilcad27.setErrorEnabled(false);
        tilcad28.setErrorEnabled(false);
        tilcad29.setErrorEnabled(false);
        tilcad10.setErrorEnabled(false);
        tilcad11.setErrorEnabled(false);
        tilcad2Cpf.setErrorEnabled(false);


        if (nomecadestTxt.length() == 0){
            tilcad21.setError(getString(R.string.nome_invalido));
            tilcad21.setErrorEnabled(true);
            temErro = true;
        }

        if (sobrenomecadestTxt.length() == 0){
            tilcad22.setError(getString(R.string.sobrenome_invalido));
            tilcad22.setErrorEnabled(true);
            temErro = true;
        }

        // A complete masked date in dd/MM/yyyy is exactly 10 characters, so any other length means
        // the date is unfinished.
        if(datanasccadestTxt.length() != 10){
            tilcad23.setError(getString(R.string.data_invalida));
            tilcad23.setErrorEnabled(true);
            temErro = true;
        }else{

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Non-lenient parsing throws on impossible dates such as 31/02/2000 instead of
                // rolling them into March, which sends them to the catch below.
                sdf.setLenient(false);
                Date date = sdf.parse(datanasccadestTxt.getText().toString());
                long nascimento = date.getTime();
                Date dateHoje = Calendar.getInstance().getTime();
                long agora = dateHoje.getTime();

                // Compares millisecond instants. A date later than now is rejected, while today
                // passes because the parsed date is midnight at its start.
                if (nascimento > agora){
                    tilcad23.setError(getString(R.string.data_invalida));
                    tilcad23.setErrorEnabled(true);
                    temErro = true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
                tilcad23.setError(getString(R.string.data_invalida));
                tilcad23.setErrorEnabled(true);
                temErro = true;
            }

        }


        // Either RG or passport is enough. When both are empty, the error is shown on tilcad24 and
        // on tilcad25.
        if(rgcadestTxt.length() == 0 && passaportecadestTxt.length() == 0){
            tilcad24.setError(getString(R.string.documento_invalido));
            tilcad24.setErrorEnabled(true);
            tilcad25.setError(getString(R.string.documento_invalido));
            tilcad25.setErrorEnabled(true);
            temErro = true;
        }

        // The landline is optional: an empty field passes, but a partly typed number shorter than
        // 13 characters fails.
        if(telfixocadestTxt.length() > 0 && telfixocadestTxt.length() < 13){
            tilcad26.setError(getString(R.string.telefone_invalido));
            tilcad26.setErrorEnabled(true);
            temErro = true;
        }

        // The mobile number is required. Fewer than 13 characters covers both an empty field and
        // an incomplete one.
        if(celularcadestTxt.length() < 13){
            tilcad27.setError(getString(R.string.celular_invalido));
            tilcad27.setErrorEnabled(true);
            temErro = true;
        }

        if(!Utils.isValidEmail(emailcadestTxt.getText().toString())){
            tilcad28.setError(getString(R.string.email_invalido));
            tilcad28.setErrorEnabled(true);
            temErro = true;
        }

        if(senhacadestTxt.length() < 6){
            tilcad10.setError(getString(R.string.senha_invalida));
            tilcad10.setErrorEnabled(true);
            temErro = true;
        }

        // Exact, case-sensitive string comparison of the two password fields.
        if(!senhacadestTxt.getText().toString().equals(senhaconfirmacadestTxt.getText().toString())){
            tilcad11.setError(getString(R.string.confirmacao_senha_invalida));
            tilcad11.setErrorEnabled(true);
            temErro = true;
        }

        // The masked text, dots and dash included, is what Utils.isValidCPF receives.
        if(!Utils.isValidCPF(cpfEditText.getText().toString())){
            tilcad2Cpf.setError(getString(R.string.cpf_invalido));
            tilcad2Cpf.setErrorEnabled(true);
            temErro = true;
        }

        if (temErro){
            Utils.dialogHelper(this, getString(R.string.ops), getString(R.string.dados_invalidos), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {

            // A valid form with no picture only shows a dialog. The photo is uploaded first
            // because its returned URL is part of the registration data.
            if (imageUri != null){
                enviarArquivo(imageUri);
            }else {
                Utils.dialogHelper(this, getString(R.string.ops), getString(R.string.erro_inserir_imagem), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Builds the registration JSON from the form and the uploaded image URL, then opens
     * CadastrarEstabelecimentoActivity2 with it as the json extra. It relies on validaCadastro
     * having passed, because the date split needs three parts. If any put throws, the exception is
     * printed and the intent still starts with the fields put so far.
     */
    private void prosseguirCadastro(String urlImagem){
        JSONObject registerModel = new JSONObject();
        try {

            registerModel.put("nome", nomecadestTxt.getText().toString());
            registerModel.put("sobrenome",sobrenomecadestTxt.getText().toString());
            registerModel.put("email",emailcadestTxt.getText().toString());

            // Reorders the date to year-month-day: 15/08/1990 becomes 1990-08-15.
            String data = datanasccadestTxt.getText().toString();
            String dia = data.split("/")[0];
            String mes = data.split("/")[1];
            String ano = data.split("/")[2];
            String nova = ano + "-" + mes + "-" + dia;

            registerModel.put("data_nascimento", nova);

            // Removes formatting, so 111.222.333-44 becomes 11122233344. The RG mask adds no dots
            // or dashes, so for RG the replaces leave the text as typed. The passport is sent
            // exactly as typed.
            String rg = rgcadestTxt.getText().toString().replace(".", "").replace("-", "");
            String cpf = cpfEditText.getText().toString().replace(".", "").replace("-", "");

            registerModel.put("rg",rg);
            registerModel.put("cpf",cpf);
            registerModel.put("passaporte",passaportecadestTxt.getText().toString());

            // (11)98765-4321 becomes 11987654321. An empty landline is sent as an empty string.
            String telefone = telfixocadestTxt.getText().toString().replace("(","").replace(")","").replace("-","").replace(" ","");
            String celular = celularcadestTxt.getText().toString().replace("(","").replace(")","").replace("-","").replace(" ","");

            registerModel.put("telefone",telefone);
            registerModel.put("celular",celular);

            registerModel.put("codigo",codindicacaocadestTxt.getText().toString());

            registerModel.put("file", urlImagem);

            registerModel.put("senha",senhacadestTxt.getText().toString());
            // Both password fields are sent, and validaCadastro has already checked that they are
            // equal.
            registerModel.put("senha_confirmation",senhaconfirmacadestTxt.getText().toString());

            registerModel.put("latitude",latitude);
            registerModel.put("longitude",longitude);

            registerModel.put("tipo", 4);
            // The device token comes from Firebase Instance ID, and the platform label is fixed.
            registerModel.put("device_token", FirebaseInstanceId.getInstance().getToken());
            registerModel.put("device_model", "android");

        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, CadastrarEstabelecimentoActivity2.class);
        intent.putExtra("json", registerModel.toString());
        startActivity(intent);

    }

    /**
     * ButterKnife.bind in onCreate binds this field along with the others, even though it is
     * declared down here.
     */
    @BindView(R.id.tilcad2_9)
    TextInputLayout tilcad29;


    /**
     * Shows a dialog anchored to the bottom of the screen that offers gallery or camera. Each
     * option dismisses it after acting. The layout is inflated with no parent because the Dialog
     * becomes its container.
     */
    public void openBottomSheetImagemCamera() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_sheet_camera, null);

        TextView txtGaleria = view.findViewById(R.id.txt_galeria);
        TextView txtCamera = view.findViewById(R.id.txt_camera);

        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width, content height and bottom gravity give the dialog its sheet shape.
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        txtGaleria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_PICK for images, wrapped in a chooser. The result comes back to
                // onActivityResult under PICK_IMAGE, with the picked Uri in the returned data.
                Intent picInt = new Intent();
                picInt.setType("image/*");
                picInt.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(picInt, getString(R.string.selecionar_imagem)), PICK_IMAGE);
                mBottomSheetDialog.dismiss();
            }
        });

        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same three-permission check as the photo button. If any permission is
                // missing, all three are requested and the camera does not start on this tap.
                if (ContextCompat.checkSelfPermission(CadastrarEstabelecimentoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CadastrarEstabelecimentoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CadastrarEstabelecimentoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    startCamera();

                } else {
                    ActivityCompat.requestPermissions(CadastrarEstabelecimentoActivity.this,
                            new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION);
                }
                // The sheet closes in both branches.
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Deletes the previous capture, configures the next one and launches it. The result returns to
     * onActivityResult under Camera.REQUEST_CODE. The name passed has the current millisecond time
     * appended.
     */
    private void startCamera() {
        camera.deleteImage();
        camera.builder()
                .setDirectory("pics")
                .setName("savecashestabelecimento_" + System.currentTimeMillis())
                .setImageFormat("jpeg")
                .setCompression(100)
                .setImageHeight(500);
        camera.takePicture();
    }


    /**
     * Uploads the image as a multipart part named file. On a successful response it passes the URL
     * from the response data to prosseguirCadastro. A response whose success flag is false ends
     * with no message and no navigation.
     */
    public void enviarArquivo(Uri arquivo){
        List<MultipartBody.Part> partslist = new ArrayList<>();
        partslist.add(Utils.prepareFilePart(this, "file", arquivo));

        // A new client for the utilities service is built on each upload.
        ApiManager apiManager = new ApiManager(CadastrarEstabelecimentoActivity.this, "https://cadastro-servico.example/api/utils/");

        Requests requests = apiManager.getRetrofit().create(Requests.class);

        Call<BaseRequest> call = requests.enviarFoto(partslist);
        call.enqueue(new CustomCallback<>(CadastrarEstabelecimentoActivity.this, new CustomCallback.OnResponse<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest response) {
                if (response.getSuccess()){
                    String url = response.getData();
                   prosseguirCadastro(url);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // The failure message is read as a JSON error body and its message is shown in a
                // dialog. If parsing throws, or yields null so that getMessage throws, the catch
                // shows a generic toast instead.
                try{
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + t.getMessage());
                    BaseRequest erro = gson.fromJson(t.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(CadastrarEstabelecimentoActivity.this, getString(R.string.ops), erro.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                }catch (Exception e){
                    Toast.makeText(CadastrarEstabelecimentoActivity.this,getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            // Retries are only logged.
            @Override
            public void onRetry(Throwable t) {
                Log.d("DEB", t.getMessage());
            }
        }, true));
        }


    /**
     * Handles both picture sources; their request codes differ, so at most one branch runs. A
     * cancelled pick or capture leaves imageUri as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery Uri is stored unchanged and previewed on the photo button.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            imageUri = data.getData();
            setfotocadestBtn.setImageURI(imageUri);
        }

        if (requestCode == Camera.REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                // Compressor writes a compressed copy of the captured file, and the Uri of that
                // copy becomes imageUri. On IOException, imageUri keeps its previous value and a
                // toast is shown.
                File imageFile = new File(camera.getCameraBitmapPath());
                Compressor compressor = new Compressor(CadastrarEstabelecimentoActivity.this);
                imageFile = compressor.compressToFile(imageFile);
                imageUri = Uri.fromFile(imageFile);
                setfotocadestBtn.setImageURI(imageUri);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(CadastrarEstabelecimentoActivity.this, getString(R.string.erro_desconhecido), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * For the camera code, the outcome is only reported by toast, so the user taps the photo
     * button again to continue. A location grant calls requestLocation again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION) {
            // Indexes follow the order of the permissions passed to requestPermissions.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.permissao_camera_ok), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.permissao_camera), Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == LOCATION_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            } else {
                Toast.makeText(this, getString(R.string.permissao_local), Toast.LENGTH_LONG).show();
            }
        }
    }

    // No location lookup is done here; latitude and longitude keep their current values.
    private void requestLocation() {
    }
}
