/*
 * Loads bitmaps asynchronously, backed by an in-memory LRU cache and a disk cache. loadBitmap
 * returns a memory-cached bitmap at once. Otherwise it pushes a LoadTask onto a stack and a queue,
 * and starts one worker loop on the shared cached pool if none is running. The worker pops the
 * newest task and runs it: the task reads the disk cache or decodes the source, posts the result
 * as message 2 so the listener runs on the handler's thread, then caches the bitmap. The worker
 * then posts message 1, which removes the task from the queue and clears running once the queue is
 * empty, ending the loop.
 */
package com.taltalia.ubell.publico.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LruCache;

import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

    /**
     * putDiskCache writes every disk entry in this format at quality 98.
     */
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private Context context;
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * The worker pops under a lock on this stack, so the most recent request is loaded first.
     */
    private Stack<LoadTask> taskStack;// 任务栈
    /**
     * Holds the same tasks in arrival order and is read only for its size; when it becomes empty,
     * the worker stops.
     */
    private Queue<LoadTask> taskQueue;
    Handler handler;
    /**
     * Overwritten by every loadBitmap call and read by tasks when they run, so it reflects the
     * most recent call.
     */
    private boolean skipCache = false;
    /**
     * loadBitmap starts a new worker only while this is false.
     */
    private boolean running = false;
    private static BitmapLoader instance;

    private static LruCache<String, Bitmap> memoryCache;

    private DiskCache diskCache;

    @SuppressLint("NewApi")
    private BitmapLoader(Context context) {
        this.context = context;
        taskStack = new Stack<>();
        taskQueue = new LinkedList<>();
        // The cache budget in bytes is one eighth of the VM heap limit; for example, a 256 MB
        // limit gives a 32 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // getAllocationByteCount counts a bitmap's whole backing allocation; before
                // KitKat, row bytes times height is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return bitmap.getAllocationByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
        initDiskCache(context);
    }

    public void initDiskCache(Context context) {
        File cacheDir = getCacheFile(context, "fileManage");
        if (cacheDir != null){
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // If opening fails, the error is only logged and diskCache stays null, so
            // putDiskCache, flushDiskCache and readDiskCache skip disk access.
            try {
                // 目录，应用版本号，值个数，缓存大小
                diskCache = DiskCache.open(cacheDir, ImageUtils.getVersionCode(context), 1, 10 * 1024 * 1024 + 0L);
            } catch (IOException e) {
                Logger.logThrowable(e);
            }
        }

    }

    /**
     * Double-checked lazy creation; the Context from the first call is kept for the loader's
     * lifetime, and later Context arguments are ignored.
     */
    public static BitmapLoader getInstance(Context context) {
        if (null == instance) {
            synchronized (BitmapLoader.class) {
                if (null == instance) {
                    instance = new BitmapLoader(context);
                }
            }
        }
        return instance;
    }

    public void startWorker() {
        ThreadPoolManager.getInstance().getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // Polls every 50 ms while the stack is empty and exits once running turns false.
                while (running) {
                    if (taskStack != null && taskStack.size() > 0) {
                        LoadTask task;
                        synchronized (taskStack) {
                            // Checked again under the lock because the size check above is made
                            // without it.
                            task = taskStack.empty() ? null : taskStack.pop();
                        }
                        if (task == null) {
                            continue;
                        }
                        // 处理
                        runTask(task);

                        // Sent to the current shared handler after the task has finished, so that
                        // message 1 retires the task from taskQueue.
                        Message msg = handler.obtainMessage(1, task);
                        handler.sendMessage(msg);
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            Logger.logThrowable(e);
                        }
                    }
                }
            }
        });
    }

    private void runTask(LoadTask task) {
        task.run();
    }

    /**
     * Returns the memory-cached bitmap, or null when a load was queued; in that case the listener
     * later gets the result, which may be null. For example, with needRefreshBmp true, a cached
     * path still returns null and is reloaded. The calling thread needs a Looper because new
     * Handler() binds to it.
     */
    public synchronized Bitmap loadBitmap(final int type, final String path,
            Point size, boolean needRefreshBmp, final BitmapLoader.OnImageLoadListener listener) {

        this.skipCache = needRefreshBmp;
        // 从内存中获取。
        Bitmap bitmap = getMemoryCache(path);
        // 如果需要执行刷新缓存，则不使用内存中获取的图片.
        if (skipCache)
            bitmap = null;
        // Each call replaces the shared handler. A task keeps the handler of the call that queued
        // it, so its message 2 reaches that call's listener and path, while message 1 goes to
        // whichever handler is current.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        LoadTask task = (LoadTask) msg.obj;
                        taskQueue.remove(task);
                        // Once the queue is empty, running is cleared and the worker loop ends
                        // after its current pass.
                        if (taskQueue.size() > 0) {

                            Message message = handler.obtainMessage(1, task);
                            handler.sendMessage(message);
                        } else if (taskQueue.size() == 0) {
                            running = false;
                            handler.removeMessages(1);
                        }

                        break;
                    case 2:
                        listener.onImageLoader((Bitmap) msg.obj, path);
                        break;
                    default:
                        break;
                }
            }

        };

        if (bitmap == null) {
            LoadTask task = new LoadTask(path, type, handler, size);
            taskStack.push(task);
            taskQueue.add(task);
            if (!running) {
                running = true;
                startWorker();
            }
        }
        return bitmap;
    }

    /**
     * 缓存图片。
     */
    private void cacheBitmap(final String key, final Bitmap bitmap) {
        // Null bitmaps from failed decodes are never cached.
        if(key == null || bitmap == null)
            return;
        // 缓存到内存中。
        putMemoryCache(key, bitmap);
        // 缓存到硬盘中。
        putDiskCache(key, bitmap);
    }

    public void putMemoryCache(String path, Bitmap bitmap) {
        memoryCache.put(path, bitmap);
    }

    public void putDiskCache(String path, Bitmap bitmap) {
        if (diskCache == null) {
            return;
        }
        // Uses the same key derivation as readDiskCache, so a path written here can be read back
        // there.
        String key = ImageUtils.toCacheKey(path);
        OutputStream outputStream = null;
        try {
            DiskCache.Snapshot snapshot = diskCache.get(key);
            // An existing entry is left untouched; only its first stream is opened and closed.
            if (snapshot == null) {
                DiskCache.Editor editor = diskCache.edit(key);
                if (editor != null) {
                    outputStream = editor.newOutputStream(0);
                    // 将Bitmap压缩成JPEG编码，质量为98存储
                    bitmap.compress(compressFormat, 98, outputStream);
                    editor.commit();
                    outputStream.flush();
                    outputStream.close();
                    flushDiskCache();
                }
            } else {
                snapshot.getInputStream(0).close();
            }
        } catch (IOException e) {
            Logger.logThrowable(e);
            // After an I/O failure, the cache directory is re-created if missing, but the disk
            // cache is not reopened.
            File cacheDir = getCacheFile(context, "fileManage");
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException | IllegalStateException e) {
                }
            }
        }
    }

    /**
     * 同步到硬盘
     */
    public void flushDiskCache() {
        if (diskCache != null) {
            try {
                diskCache.flush();
            } catch (IOException e) {
                Logger.logThrowable(e);
            }
        }
    }

    private Bitmap getMemoryCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * 按指定大小解析图片文件。
     */
    private Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // A zero requested dimension decodes at full size with default options.
        if (reqHeight == 0 || reqWidth == 0) {
            return BitmapFactory.decodeFile(path);
        }
        // 从外部获取图片metadata尺寸而无需加载到内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 计算采样比率
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用RGB_565以减少内存占用
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The second pass uses the sample size and RGB_565, which takes 2 bytes per pixel instead
        // of 4 and has no alpha; decodeSampledResource keeps the default config.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按指定大小解析资源图片。
     */
    private Bitmap decodeSampledResource(int id, int reqWidth, int reqHeight) {
        if (reqHeight == 0 || reqWidth == 0) {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), id, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), id, options);
    }

    /**
     * Bitmap 采样比率
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqWidth == 0)
            return 1;
        // Example: a 4000x3000 image requested at 1000x1000 gives round(4.0)=4 and round(3.0)=3,
        // and the smaller value, 3, is used. At 800x3000 the ratios round to 1 and 3, so the
        // sample size is 1.
        int realWidth = options.outWidth;
        int realHeight = options.outHeight;
        int inSampleSize = 1;
        // Each dimension is compared against its own requested dimension.
        if (realWidth > reqWidth || realHeight > reqHeight) {
            int halfWidth = Math.round(realWidth / (float) reqWidth);
            int halfHeight = Math.round(realHeight / (float) reqHeight);
            inSampleSize = halfWidth < halfHeight ? halfWidth : halfHeight;
        }
        return inSampleSize;
    }

    /**
     * 任务。
     */
    public class LoadTask implements Runnable {
        String path;
        int type;// 0：按文件解码，1：通过ImageUtils获取，失败时使用默认图
        Handler handler;
        Point size;

        public LoadTask(String path, int type, Handler handler, Point size) {
            this.path = path;
            this.type = type;
            this.handler = handler;
            this.size = size;
        }

        @Override
        public void run() {
            // A refresh skips the disk cache too, so the source is decoded again; skipCache also
            // blocks writing the new result.
            Bitmap bitmap = skipCache ? null : readDiskCache(path);
            if (bitmap == null) {
                // A type other than 0 or 1 leaves the bitmap null, and that null is still posted
                // to the listener.
                if (type == 0) {
                    bitmap = decodeSampledFile(path, size == null ? 0 : size.x,
                            size == null ? 0 : size.y);
                } else if (type == 1) {
                    bitmap = ImageUtils.getBitmap(path);
                    if (bitmap == null) {
                        // Fallback placeholder drawable, sampled to the same requested size.
                        bitmap = decodeSampledResource(R.drawable.friends_sends_pictures_no,
                                size == null ? 0 : size.x, size == null ? 0 : size.y);
                    }
                }
            }
            // This task's own handler delivers message 2 to the listener of the loadBitmap call
            // that queued it.
            Message message = handler.obtainMessage();
            message.obj = bitmap;
            message.what = 2;
            handler.sendMessage(message);
            if (!skipCache)
                cacheBitmap(path, bitmap);
        }
    }

    public static File getCacheFile(Context context, String sub) {
        String cachePath = context.getCacheDir().getPath();
        // Only builds the path and never returns null; callers create the directory when it is
        // missing.
        File file = new File(cachePath + File.separator + sub);
        return file;
    }

    /**
     * 从硬盘缓存读取图片
     */
    public final android.graphics.Bitmap readDiskCache(String mUrl) {
        if (mUrl == null)
            return null;


        String key = ImageUtils.toCacheKey(mUrl);
        Bitmap bitmap = null;
        if (diskCache != null) {
            FileInputStream inputStream = null;
            DiskCache.Snapshot snapshot;
            try {
                snapshot = diskCache.get(key);
                if (snapshot == null) {
                    return null;
                }
                // The cast requires the stream at index 0 to be a FileInputStream, so that its
                // descriptor can be decoded directly.
                inputStream = (FileInputStream) snapshot.getInputStream(0);
                FileDescriptor fd = inputStream.getFD();
                if (fd != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(fd);
                }
                if (bitmap != null) {
                    return bitmap;
                }
                return bitmap;
            } catch (IOException e) {
                Logger.logThrowable(e);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the bitmap stays null, so LoadTask falls back to decoding
                // the source.
                System.gc();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.logThrowable(e);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 图片加载完成监听
     */
    public interface OnImageLoadListener {
        /**
         * Runs on the thread that called loadBitmap, receiving a bitmap that may be null together
         * with that call's path.
         */
        void onImageLoader(Bitmap bitmap, String path);
    }
}
