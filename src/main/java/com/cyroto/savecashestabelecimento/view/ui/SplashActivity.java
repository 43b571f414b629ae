package com.cyroto.savecashestabelecimento.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.repository.local.LocalDbImplement;
import com.cyroto.savecashestabelecimento.repository.model.Acesso;

/**
 * The app's start, also opened by a push notification. A stored, logged-in session goes straight
 * to MainActivity; anything else goes to LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LocalDbImplement<Acesso> implement = new LocalDbImplement<>(this);
        Acesso acesso = implement.get(Acesso.class);

        Intent intent;
        if (acesso != null && acesso.isLogado()) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        // The splash leaves the back stack, so Back from the next screen closes the app.
        finish();
    }
}
