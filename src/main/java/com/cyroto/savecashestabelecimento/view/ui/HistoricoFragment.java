/*
 * Supplies the history screen's view by inflating fragment_historico with attachToRoot false, so
 * the fragment manager, not this method, attaches it to the container.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyroto.savecashestabelecimento.R;

public class HistoricoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_historico, container, false);
    }
}
