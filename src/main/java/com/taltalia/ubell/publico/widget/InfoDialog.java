/*
 * A dialog showing a progress layout with an optional info text. The text view exists only after
 * onCreate, so text passed to setInfo earlier is held in pendingInfo and applied by onCreate;
 * later calls write straight to the view. setInfoVisible only takes effect if it is called before
 * the dialog is created.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.thomson.smartconnect.R;

/**
 * 仅提示信息对话框
 */
public class InfoDialog extends Dialog {

    private TextView infoView;
    private String pendingInfo;
    private boolean visible = false; /// 默认不可见

    public InfoDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_custom_progress);
        infoView = (TextView) findViewById(R.id.tv_info);
        // If the layout has no such view the method stops here, and setInfo keeps storing text
        // instead of showing it.
        if (infoView == null) {
            return;
        }
        infoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (pendingInfo != null) {
            infoView.setText(pendingInfo);
        }
    }

    public void setInfoVisible(boolean visible) {
        this.visible = visible;
    }

    public void setInfo(String info) {
        if (infoView == null) {
            this.pendingInfo = info;
        } else {
            infoView.setText(info);
        }
    }
}
