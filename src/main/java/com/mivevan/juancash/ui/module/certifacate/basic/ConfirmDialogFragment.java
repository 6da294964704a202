/*
 * A confirmation dialog that cannot be cancelled, showing dialog_cer_confirm centred on a
 * transparent window background. Its confirm button first dismisses the dialog, then calls the
 * ConfirmListener if one was set with setConfirmListener. newInstance creates it and attaches an
 * empty argument bundle.
 */
package com.mivevan.juancash.ui.module.certifacate.basic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.view.BaseDialogFragment;

public class ConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Not saved in the arguments or the instance state, so a fragment recreated by the system has
     * a null listener until setConfirmListener is called again.
     */
    private ConfirmListener confirmListener;
    AppCompatTextView confirmButton;

    private void onConfirmClick(View v) {
        // The dismiss request is made before the listener runs, and the listener is skipped when
        // none was set.
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public static ConfirmDialogFragment newInstance() {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches no longer dismiss the dialog. Closing then depends on
        // the confirm button or on a caller calling dismiss.
        setCancelable(false);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cer_confirm, container, false);
        confirmButton = view.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(v);
        });
        // requestWindowFeature must come before the dialog's content is set. DialogFragment
        // attaches this view as content only after onCreateView returns, so the title is removed
        // in time.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
