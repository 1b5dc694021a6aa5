/*
 * Part of the plain stand-in for com.xunmeng.xmads: the Fragment a content ad result carries. Its
 * view is a placeholder; it reports the load start when its view is made, then the load finish and
 * the start of its video once the view is on screen, each event carrying this fragment.
 */
package com.xunmeng.xmads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ContentAdFragment extends Fragment {
    static final String ARG_CODE_ID = "code_id";

    public ContentAdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String codeId = getArguments() == null ? "" : getArguments().getString(ARG_CODE_ID, "");
        return AdPlaceholder.create(inflater.getContext(), codeId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XmAdsManager.getInstance().report(2, "onLoadStart", this);
        view.post(() -> {
            XmAdsManager.getInstance().report(2, "onLoadFinish", this);
            XmAdsManager.getInstance().report(2, "onVideoPlayStart", this);
        });
    }
}
