package com.cyroto.savecashestabelecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyroto.savecashestabelecimento.view.ui.LoginActivity;
import com.cyroto.savecashestabelecimento.view.ui.MainActivity;

import org.junit.Test;

public class SessionTest extends AppTest {

    @Test
    public void theApprovedAccountLogsInAndStaysLoggedIn() throws Exception {
        Activity main = loggedIn();
        assertScreen(MainActivity.class, main);
        assertNotNull(backend.store().account(EMAIL).getTokens());
        assertTrue(!backend.store().account(EMAIL).getTokens().isEmpty());

        assertScreen(MainActivity.class, startApp());
    }
}
