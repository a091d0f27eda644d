/*
 * Fragment base that adds the same prompt-dialog helpers as the activity base. ShowProDialog
 * lazily creates a PromptDialog on the host activity and shows success, error or loading text, and
 * ProDismiss hides it.
 */
package com.nortarex.app.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 基类
 */
public class BaseFragment extends Fragment {

    private PromptDialog mPromptDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void ShowProDialog(int type, String text) {
        if (mPromptDialog == null)
            mPromptDialog = new PromptDialog(Objects.requireNonNull(getActivity()));
        // Type 1 shows success, 2 shows an error and 3 shows loading; other values show nothing.
        switch (type) {
            case 1:
                mPromptDialog.showSuccess(text);
                break;
            case 2:
                mPromptDialog.showError(text);
                break;
            case 3:
                mPromptDialog.showLoading(text);
                break;
        }

    }

    public void ProDismiss() {
        if (mPromptDialog != null)
            mPromptDialog.dismiss();
    }
}
