/*
 * A dialog with an optional title, message, text field and up to two buttons; each part appears
 * only if the caller supplied its text before showing. Setters only store values. onCreate binds
 * the views, applies the stored content once and then attaches click listeners, so calls made
 * after creation do not change what is shown. The field can run in password mode, with a toggle
 * icon switching between masked and plain text. Button callbacks take no arguments and do not
 * dismiss the dialog, so callers read getInputText and close it themselves.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.publico.util.InputGuard;
import com.taltalia.ubell.publico.view.ProhibitCopyEditText;
import com.thomson.smartconnect.R;

/**
 * 对话框（内含输入框）
 */
public class MessageEditDialog extends Dialog {
    private Button yesButton, noButton;
    private TextView titleView;
    private TextView messageView;
    private ProhibitCopyEditText editText; // 自定义的可屏蔽复制粘贴功能的 输入框
    private ImageView toggleView; /// 控制显示密码
    private FrameLayout editFrame;

    /**
     * Button labels; a null label hides that button.
     */
    private String noText, yesText;
    private String titleText;
    private String messageText;
    private String hintText;

    private CancelListener noListener;
    private ConfirmListener yesListener;

    private boolean passwordMode = false; /// 是否是密码
    private boolean passwordVisible = false; /// 密码是否可见
    /**
     * A value of 0 or less means no length limit is applied.
     */
    private int maxLength = -1;

    public MessageEditDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        bindViews();
        applyContent();
        bindListeners();
    }

    /**
     * 退出按键（取消）
     */
    public void setNoButton(String text, CancelListener listener) {
        // A null label keeps any earlier label, while the listener is always replaced, even by
        // null.
        if (text != null) {
            noText = text;
        }
        noListener = listener;
    }

    /**
     * 确认按键
     */
    public void setYesButton(String text, ConfirmListener listener) {
        if (text != null) {
            yesText = text;
        }
        yesListener = listener;
    }

    /**
     * 标题栏资源
     */
    @Override
    public void setTitle(int strId) {
        // The string resource is resolved and stored through setTitleText, so the title is applied
        // with the rest of the content in onCreate rather than through the Dialog's own title.
        setTitleText(getContext().getString(strId));
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Works only after onCreate has bound the field.
     */
    public String getInputText() {
        return editText.getText().toString();
    }

    /**
     * 是否是输入密码
     */
    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
    }

    private void bindListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) {
                    yesListener.onClick();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onClick();
                }
            }
        });
    }

    private void applyContent() {

        // Each optional part follows the same rule: set the text if it was given, otherwise set
        // the view to GONE so it takes no space.
        if (titleText != null) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (messageText != null) {
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (yesText != null) {
            yesButton.setText(yesText);
        } else {
            yesButton.setVisibility(View.GONE);
        }

        if (noText != null) {
            noButton.setText(noText);
        } else {
            noButton.setVisibility(View.GONE);
        }

        // A non-null hint is what enables the input field; without it both the field and its frame
        // are hidden.
        if (hintText != null) {
            editText.setHint(hintText);
            InputGuard.applyTo(editText);
            // Clearing this window flag lets the dialog window work with the input method, so the
            // soft keyboard can appear for the field.
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            if (maxLength > 0) {
                // Limits input to maxLength characters; setFilters replaces the field's whole
                // filter array.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        } else {
            editText.setVisibility(View.GONE);
            editFrame.setVisibility(View.GONE);
        }

        // The toggle gets a click listener only in password mode; otherwise it is hidden and the
        // field shows plain text.
        if (passwordMode) {
            toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePasswordVisibility();
                }
            });
            editText
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            toggleView.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        titleView = findViewById(butterknife.R.id.title);
        messageView = findViewById(R.id.message);
        editText = findViewById(R.id.my_dialog_edit);
        toggleView = findViewById(R.id.my_dialog_show_edit);
        editFrame = findViewById(R.id.my_dialog_edit_frame);
    }

    public interface CancelListener {
        void onClick();
    }

    public interface ConfirmListener {
        void onClick();
    }

    /**
     * Flips passwordVisible and swaps both the transformation and the toggle image so they stay in
     * step, starting from the masked state set in applyContent, then moves the cursor after the
     * last character.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            toggleView.setImageResource(R.drawable.btn_show_password_big);
        } else {
            passwordVisible = true;
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            toggleView
                    .setImageResource(R.drawable.btn_show_password_big_selected);
        }
        /// 移动光标位置
        editText.setSelection(editText.getText().length());
    }
}
