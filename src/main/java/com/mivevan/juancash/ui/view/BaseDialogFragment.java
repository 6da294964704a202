/*
 * Gives dialog fragments a helper that inflates a layout against the hosting activity and keeps
 * it, then finds child views in that stored root. Call getRootView before obtainView, which
 * returns null until a root exists. The lifecycle overrides only pass through to DialogFragment.
 */
package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    Context mContext;
    View rootView;

    /**
     * Inflates with attachToRoot false, so the caller returns the view from onCreateView and the
     * framework attaches it.
     */
    public View getRootView(ViewGroup container,int layoutId){
        mContext = getActivity();
        rootView = LayoutInflater.from(mContext).inflate(layoutId,container,false);
        return rootView;
    }

    public <T extends View> T obtainView(int id) {
        if (rootView == null) return null;
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
