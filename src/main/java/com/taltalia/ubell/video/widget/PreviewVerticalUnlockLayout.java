/*
 * A portrait numeric keypad for a door lock. Digit keys append to a buffer shown in a password
 * field, the clear key removes the last digit (or all of them on a long press), and go buttons
 * send the buffer with a lock number to the listener. updateLockState chooses between a pair of go
 * buttons and a single third one, from how many of eight locks the channel info reports as
 * enabled. The scroll-right arrow empties the input and tells the listener. showUnlockState shows
 * a status message and clears the buffer; while the state is 1, digits and submissions are
 * ignored.
 */
package com.taltalia.ubell.video.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.publico.entity.QvDeviceChannelsInfo;
import com.thomson.smartconnect.R;

/**
 * 门锁开门键盘
 */

public class PreviewVerticalUnlockLayout extends LinearLayout implements View.OnClickListener {

    /**
     * onUnlockRequest carries the typed digits and lock number 1 or 2; onScrollRight fires after
     * the scroll-right arrow has emptied the input.
     */
    public interface VerticalUnlockListener {
        void onUnlockRequest(String password, int lockBit);
        void onScrollRight();
    }

    private VerticalUnlockListener listener;

    /**
     * While typing, the field allows 16 characters; while showing a status message, it allows 100.
     */
    private InputFilter[] passwordFilters = new InputFilter[] {new InputFilter.LengthFilter(16)};
    private InputFilter[] messageFilters = new InputFilter[] {new InputFilter.LengthFilter(100)};

    private ImageView key0Image;
    private ImageView key1Image;
    private ImageView key2Image;
    private ImageView key3Image;
    private ImageView key4Image;
    private ImageView key5Image;
    private ImageView key6Image;
    private ImageView key7Image;
    private ImageView key8Image;
    private ImageView key9Image;
    private ImageView showPasswordImage;
    private ImageView clearImage;
    private ImageView goButton1;
    private ImageView goButton2;
    private ImageView goButton3;
    private ImageView scrollRightImage;
    private TextView passwordText;

    /**
     * Digits typed so far. It is emptied by setMessage, by a long press on clear, and by the
     * scroll-right arrow.
     */
    private StringBuilder inputBuffer = new StringBuilder();

    private boolean passwordVisible = false;

    private Context context;

    /**
     * 解锁状态
     * <item>0：未解锁</item>
     * <item>1：解锁中</item>
     * <item>2：解锁成功</item>
     * <item>3：解锁失败</item>
     * <item>4：解锁超时</item>
     */
    private int unlockState = 0;

    /**
     * Inflates with this view as parent; the child fields are only set once onFinishInflate runs.
     */
    public PreviewVerticalUnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cust_keyboard, this, true);
    }

    /**
     * Puts the field in message mode: 100-character filter, plain text, and the eye icon made
     * unclickable. The typed digits are dropped; the next digit key restores password mode.
     */
    public void setMessage(String message) {
        passwordText.setFilters(messageFilters);
        showPasswordImage.setClickable(false);
        passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordText.setText(message);
        inputBuffer.delete(0, inputBuffer.length());
    }

    public void setItemClickListener(VerticalUnlockListener listener) {
        this.listener = listener;
    }

    /**
     * Counts enabled locks among indexes 1 to 8. If none are enabled, all go buttons are hidden.
     * If exactly one is, only the third button shows, with its image and lock number picked by
     * whether lock 2 is the enabled one. If two or more are, the first and second buttons show,
     * submitting locks 1 and 2 through the handlers from bindListeners.
     */
    public void updateLockState(int ret, QvDeviceChannelsInfo chn) {
        int enableNum = 0;
        for (int i = 1; i <= 8; i++) {
            if (chn.isLockEnable(ret, i)) {
                enableNum++;
            }
        }
        switch (enableNum) {
            case 0:
                goButton1.setVisibility(INVISIBLE);
                goButton2.setVisibility(INVISIBLE);
                goButton3.setVisibility(INVISIBLE);
                break;
            case 1:
                goButton1.setVisibility(INVISIBLE);
                goButton2.setVisibility(INVISIBLE);
                goButton3.setVisibility(VISIBLE);
                // flag is true unless lock 2 is enabled; e.g. if only lock 1 is enabled, the
                // button submits lock 1.
                final boolean flag = !chn.isLockEnable(ret, 2);
                goButton3.setImageResource(flag ? R.drawable.selector_btn_unlock1 : R.drawable.selector_btn_unlock2);
                // The third button gets its click handler only here, not in bindListeners.
                goButton3.setOnClickListener(v -> onUnlockClick(flag, v));
                break;
            default:
                goButton1.setVisibility(VISIBLE);
                goButton2.setVisibility(VISIBLE);
                goButton3.setVisibility(INVISIBLE);
                break;
        }
    }

    private void onUnlockClick(boolean flag, View v) {
        submitPassword(flag ? 1 : 2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViews must come before bindListeners, which dereferences the fields it fills.
        findViews();
        bindListeners();
        initExtras();
    }

    private void initExtras() {
    }

    private void findViews() {
        key0Image = findViewById(R.id.iv_key0);
        key1Image = findViewById(R.id.iv_key1);
        key2Image = findViewById(R.id.iv_key2);
        key3Image = findViewById(R.id.iv_key3);
        key4Image = findViewById(R.id.iv_key4);
        key5Image = findViewById(R.id.iv_key5);
        key6Image = findViewById(R.id.iv_key6);
        key7Image = findViewById(R.id.iv_key7);
        key8Image = findViewById(R.id.iv_key8);
        key9Image = findViewById(R.id.iv_key9);
        showPasswordImage = findViewById(R.id.iv_show_pwd);
        clearImage = findViewById(R.id.iv_clear_pwd);
        goButton1 = findViewById(R.id.bt_go_1);
        goButton2 = findViewById(R.id.bt_go_2);
        goButton3 = findViewById(R.id.bt_go_3);
        scrollRightImage = findViewById(R.id.iv_scroll_to_right);
        passwordText = findViewById(R.id.tv_show_pwd);
    }

    private void bindListeners() {
        key0Image.setOnClickListener(this);
        key1Image.setOnClickListener(this);
        key2Image.setOnClickListener(this);
        key3Image.setOnClickListener(this);
        key4Image.setOnClickListener(this);
        key5Image.setOnClickListener(this);
        key6Image.setOnClickListener(this);
        key7Image.setOnClickListener(this);
        key8Image.setOnClickListener(this);
        key9Image.setOnClickListener(this);

        showPasswordImage.setOnClickListener(v -> togglePasswordVisible(v));
        clearImage.setOnClickListener(v -> onDeleteClick(v));
        clearImage.setOnLongClickListener(v -> onClearLongClick(v));
        goButton1.setOnClickListener(v -> onGoButton1Click(v));
        goButton2.setOnClickListener(v -> onGoButton2Click(v));
        // The arrow clears the input through resetPassword and is not gated by the unlock state.
        scrollRightImage.setOnClickListener(v -> onScrollRightClick(v));
    }

    private void togglePasswordVisible(View v) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordImage.setImageResource(R.drawable.btn_show_password_pre);
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordImage.setImageResource(R.drawable.btn_show_password);
        }
    }

    private void onDeleteClick(View v) {
        if (inputBuffer.length() > 0) {
            inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
            passwordText.setText(inputBuffer);
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so a click may follow on release; it finds
     * an empty buffer and removes nothing.
     */
    private boolean onClearLongClick(View v) {
        inputBuffer.delete(0, inputBuffer.length());
        passwordText.setText(inputBuffer);
        return false;
    }

    private void onGoButton1Click(View v) {
        submitPassword(1);
    }

    private void onGoButton2Click(View v) {
        submitPassword(2);
    }

    private void onScrollRightClick(View v) {
        resetPassword();
    }

    /**
     * While unlocking, digits are dropped. Otherwise the field returns to password mode and the
     * tapped key's digit is appended. No count check precedes the append; the 16-character filter
     * applies to the text set on the field, not to the buffer.
     */
    @Override
    public void onClick(View v) {
        if (unlockState == 1) {
            return;
        }
        passwordText.setFilters(passwordFilters);
        showPasswordImage.setClickable(true);
        switch (v.getId()) {
            case R.id.iv_key0:{
                inputBuffer.append(0);
                break;
            }
            case R.id.iv_key1:{
                inputBuffer.append(1);
                break;
            }
            case R.id.iv_key2:{
                inputBuffer.append(2);
                break;
            }
            case R.id.iv_key3:{
                inputBuffer.append(3);
                break;
            }
            case R.id.iv_key4:{
                inputBuffer.append(4);
                break;
            }
            case R.id.iv_key5:{
                inputBuffer.append(5);
                break;
            }
            case R.id.iv_key6:{
                inputBuffer.append(6);
                break;
            }
            case R.id.iv_key7:{
                inputBuffer.append(7);
                break;
            }
            case R.id.iv_key8:{
                inputBuffer.append(8);
                break;
            }
            case R.id.iv_key9:{
                inputBuffer.append(9);
                break;
            }
            default:
                break;
        }
        updatePasswordDisplay();
    }

    /**
     * Reapplies the masking chosen by passwordVisible, because setMessage forces plain text.
     */
    private void updatePasswordDisplay() {
        if (passwordVisible) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordText.setText(inputBuffer);
    }

    /**
     * Ignored while unlocking. Otherwise it sends the current buffer, possibly empty, leaving it
     * in place until a status message clears it.
     */
    private void submitPassword(int lockBit) {
        if (unlockState == 1) {
            return;
        }
        String password = inputBuffer.toString();
        if (listener != null) {
            listener.onUnlockRequest(password, lockBit);
        }
    }

    /**
     * Empties the buffer and field and re-enables the eye icon, but leaves the message filter in
     * place until the next digit.
     */
    private void resetPassword() {
        inputBuffer.delete(0, inputBuffer.length());
        passwordText.setText("");
        showPasswordImage.setClickable(true);
        if (listener != null) {
            listener.onScrollRight();
        }
    }
    /**
     * The stored state gates onClick and submitPassword. State 0 and unknown values show an empty
     * message, which still discards typed digits.
     */
    public void showUnlockState(int state) {
        unlockState = state;
        String message = "";
        switch (unlockState) {
            case 0:
                break;
            case 1:
                message = context.getString(R.string.key_unlocking);
                break;
            case 2:
                message = context.getString(R.string.key_unlock_success);
                break;
            case 3:
                message = context.getString(R.string.key_unlock_fail);
                break;
            case 4:
                message = context.getString(R.string.key_unlock_timeout);
                break;
            default:
                break;
        }
        setMessage(message);
    }
}
