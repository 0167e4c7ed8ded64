package com.sk.weichat.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the chat app's tabs: inflates {@link #getLayoutId()}, then runs {@link #initData} and
 * {@link #initView} (fromCreate true the first time the view is made); coreController is the session.
 */
public abstract class EasyFragment extends Fragment {
    protected CoreManager coreController;
    /**
     * Survives view recreation of the same fragment, so fromCreate is true only for the first
     * view.
     */
    private boolean created;

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState, boolean fromCreate) {
    }

    protected void initView(Bundle savedInstanceState, boolean fromCreate) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coreController = CoreManager.getInstance(getActivity());
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean fromCreate = !created;
        created = true;
        // initData always runs before initView, on every view creation.
        initData(savedInstanceState, fromCreate);
        initView(savedInstanceState, fromCreate);
    }

    /**
     * Only valid while the view exists; outside that, getView() is null.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }
}
