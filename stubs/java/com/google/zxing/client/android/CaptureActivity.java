// Stand-in for zxing's Android CaptureActivity (com.google.zxing.client.android), which no registry
// here serves. The camera is a device and is not rebuilt: this activity decodes, with the served
// zxing core, the image file named by the intent extra "scan_image_path" instead of camera frames,
// and hands the text to the subclass's onDecode ("" when the image holds no readable code).
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scanner screen: shows the subclass's layout and, while resumed, decodes the given image once; a
 * restart scans again only when a new image was given.
 */
public abstract class CaptureActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "scan_image_path";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = this::scanImage;
    private String imagePath;

    protected abstract int getContentViewId();

    protected abstract int getPreviewViewId();

    protected abstract int getViewfinderViewId();

    protected abstract void onDecode(String rawResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(scan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(scan);
    }

    /** Scans again after the delay. */
    protected void restartPreviewAfterDelay(long delayMS) {
        handler.removeCallbacks(scan);
        handler.postDelayed(scan, delayMS);
    }

    private void scanImage() {
        if (imagePath == null) return;
        String path = imagePath;
        imagePath = null;
        String text = decode(path);
        if (!text.isEmpty()) feedback();
        onDecode(text);
    }

    private static String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return "";
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return "";
        }
    }

    private void feedback() {
        if (ScannerConfig.IS_VIBRATE) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200L);
        }
        if (ScannerConfig.IS_PLAY_BEEP) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            handler.postDelayed(tone::release, 300L);
        }
    }
}
