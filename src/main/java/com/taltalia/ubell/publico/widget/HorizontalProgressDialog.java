/*
 * A dialog with a horizontal progress bar and an optional title that shows the current percentage.
 * setMaxValue and setTitleText return the dialog for chaining and must be called before it is
 * shown, since onCreate reads them once; updateProgress then moves the bar and rewrites the title.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.thomson.smartconnect.R;

/**
 * 水平进度条对话框
 */
public class HorizontalProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView titleView;

    private int maxValue;
    private String titleText;
    private int progressValue = 0;

    public HorizontalProgressDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_horizontal_progressbar);
        titleView = findViewById(R.id.my_progress_title);
        progressBar = findViewById(R.id.my_progress);
        // The bar range is 0 to maxValue, which stays 0 unless setMaxValue was called first.
        progressBar.setMax(maxValue);
        progressBar.setProgress(0);

        if (titleText == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(formatTitle(titleText, 0));
        }
    }

    public HorizontalProgressDialog setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public HorizontalProgressDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Uses the views bound in onCreate, so it must only be called after the dialog has been shown.
     */
    public void updateProgress(int value) {
        progressBar.setProgress(value);
        titleView.setText(formatTitle(titleText, value));
    }

    public HorizontalProgressDialog configureCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * The value is appended directly, followed by a percent sign: a title of "Upload " with 40
     * gives "Upload 40%". Any spacing must be part of the title, and the number reads as a
     * percentage only when the maximum is 100.
     */
    private String formatTitle(String title, int value) {
        return title + value + "%";
    }
}
