package com.dorranex.partner.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the app's dialog fragments. As in BaseFragment, the subclass's ButterKnife bindings are
 * made once its view exists and released when the view is destroyed.
 */
public class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so the bound fields are null once the view is gone.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
