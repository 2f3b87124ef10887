/*
 * A full-screen numeric keypad for a door lock. Digit keys append to a buffer shown in a password
 * field, the clear key removes the last digit (or all of them on a long press), and the go buttons
 * send the buffer with a lock number to the listener. updateLockState picks which go buttons
 * appear from how many of eight locks the channel info reports as enabled. showUnlockState records
 * progress and replaces the field with a status message, which also empties the buffer. While the
 * state is 1, digit entry and submission are ignored.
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

public class PreviewHorizontalUnlockLayout extends LinearLayout implements View.OnClickListener {

    /**
     * onKeyClick fires for every click routed through onClick, including the background, before
     * any state check; onUnlockRequest carries the typed digits and lock number 1 or 2.
     */
    public interface HorizontalUnlockListener {
        void onKeyClick(View view);
        void onUnlockRequest(String password, int lockBit);
    }

    private HorizontalUnlockListener listener;

    /**
     * While typing, the field allows 16 characters; while showing a status message, it allows 100.
     * Each mode swaps in its own filter array.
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
    private TextView passwordText;

    /**
     * Digits typed so far. The field is refreshed from it after each change, and it is emptied
     * whenever a message is shown.
     */
    private StringBuilder inputBuffer = new StringBuilder();

    private boolean passwordVisible = false;

    private Context context;

    /**
     * Clicks on this container go through onClick, so they reach onKeyClick but append no digit.
     */
    private LinearLayout backgroundLayout;

    /**
     * 解锁状态
     * <item>0：未解锁</item>
     * <item>1：解锁中</item>
     * <item>2：解锁成功</item>
     * <item>3：解锁失败</item>
     * <item>4：解锁超时</item>
     */
    private int unlockState = 0;

    public PreviewHorizontalUnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cust_keyboard_full_screen, this, true);
    }

    /**
     * Switches the field to message mode: longer filter, plain text, and the eye icon made
     * unclickable. The typed digits are dropped, so the next key press starts a fresh entry and
     * restores password mode.
     */
    public void setMessage(String message) {
        passwordText.setFilters(messageFilters);
        showPasswordImage.setClickable(false);
        passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordText.setText(message);
        inputBuffer.delete(0, inputBuffer.length());
    }

    public void setItemClickListener(HorizontalUnlockListener listener) {
        this.listener = listener;
    }

    /**
     * Counts how many of locks 1 to 8 are enabled for ret. If none are, both go buttons are
     * hidden. If exactly one is, only the first button shows, with its image and lock number
     * chosen by whether lock 2 is that lock. If two or more are, both buttons show.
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
                break;
            case 1:
                goButton1.setVisibility(VISIBLE);
                goButton2.setVisibility(INVISIBLE);
                // flag is true unless lock 2 is enabled; if lock 2 is the only enabled lock, the
                // button shows the second image and submits lock 2.
                final boolean flag = !chn.isLockEnable(ret, 2);
                goButton1.setImageResource(flag? R.drawable.selector_bt_go_1_full_screen : R.drawable.selector_bt_go_2_full_screen);
                // Replaces the handler set in bindListeners, so the first button submits the lock
                // chosen here.
                goButton1.setOnClickListener(v -> onUnlockClick(flag, v));
                break;
            default:
                goButton1.setVisibility(VISIBLE);
                goButton2.setVisibility(VISIBLE);
                goButton1.setImageResource(R.drawable.selector_bt_go_1_full_screen);
                // The second button keeps its handler from bindListeners and submits lock 2.
                goButton1.setOnClickListener(this::onUnlockAllClick);
                break;
        }
    }

    private void onUnlockClick(boolean flag, View v) {
        submitPassword(flag ? 1 : 2);
    }

    private void onUnlockAllClick(View v) {
        submitPassword(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViews must run before bindListeners, which uses the fields it fills.
        findViews();
        bindListeners();
        initExtras();
    }

    private void initExtras() {
    }

    private void findViews() {
        key0Image = findViewById(R.id.key0_full);
        key1Image = findViewById(R.id.key1_full);
        key2Image = findViewById(R.id.key2_full);
        key3Image = findViewById(R.id.key3_full);
        key4Image = findViewById(R.id.key4_full);
        key5Image = findViewById(R.id.key5_full);
        key6Image = findViewById(R.id.key6_full);
        key7Image = findViewById(R.id.key7_full);
        key8Image = findViewById(R.id.key8_full);
        key9Image = findViewById(R.id.key9_full);
        showPasswordImage = findViewById(R.id.iv_show_pwd_full);
        clearImage = findViewById(R.id.iv_clear_full);
        goButton1 = findViewById(R.id.bt_go_1_full);
        goButton2 = findViewById(R.id.bt_go_2_full);
        passwordText = findViewById(R.id.tv_show_pwd_full);
        backgroundLayout = findViewById(R.id.ll_background);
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

        backgroundLayout.setOnClickListener(this);

        // These views use their own handlers, so they never pass through onClick or reach
        // onKeyClick.
        showPasswordImage.setOnClickListener(v -> togglePasswordVisible(v));
        clearImage.setOnClickListener(v -> onDeleteClick(v));
        clearImage.setOnLongClickListener(v -> onClearLongClick(v));
        goButton1.setOnClickListener(v -> onGoButton1Click(v));
        goButton2.setOnClickListener(v -> onGoButton2Click(v));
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
     * Returning false leaves the long press unconsumed, so a normal click may follow; it then
     * finds the buffer already empty and removes nothing more.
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

    /**
     * The listener hears every click first. After that, input stops while unlocking or once 16
     * digits are held. Otherwise the field returns to password mode. A view that is not a digit
     * key, such as the background, appends nothing but still refreshes the field, so after a
     * status message it shows the empty buffer.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onKeyClick(v);
        }
        if (unlockState == 1) {
            return;
        }
        if (inputBuffer.length() >= 16) {
            return;
        }
        passwordText.setFilters(passwordFilters);
        showPasswordImage.setClickable(true);
        switch (v.getId()) {
            case R.id.key0_full:{
                inputBuffer.append(0);
                break;
            }
            case R.id.key1_full:{
                inputBuffer.append(1);
                break;
            }
            case R.id.key2_full:{
                inputBuffer.append(2);
                break;
            }
            case R.id.key3_full:{
                inputBuffer.append(3);
                break;
            }
            case R.id.key4_full:{
                inputBuffer.append(4);
                break;
            }
            case R.id.key5_full:{
                inputBuffer.append(5);
                break;
            }
            case R.id.key6_full:{
                inputBuffer.append(6);
                break;
            }
            case R.id.key7_full:{
                inputBuffer.append(7);
                break;
            }
            case R.id.key8_full:{
                inputBuffer.append(8);
                break;
            }
            case R.id.key9_full:{
                inputBuffer.append(9);
                break;
            }
            default:
                break;
        }
        updatePasswordDisplay();
    }

    /**
     * Reapplies the masking chosen by passwordVisible, since setMessage forces plain text.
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
     * Sends the buffer, which may be empty, without clearing it; it is cleared when
     * showUnlockState calls setMessage.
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
     * The stored state gates onClick and submitPassword. State 0 and values outside 1 to 4 show an
     * empty message, which still discards the typed digits.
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
