/*
 * Sets up XLog so log lines go through a file printer into one date-named file per day under the
 * app's logs directory, optionally also to the Android log, and later packs those files into a zip
 * for export. init sets both directory paths and must run after BaseApplication's onCreate and
 * before exportLogs. exportLogs chains three io-scheduler steps: copy the live log files into the
 * export directory, add an info file with encrypted keys and device details, then zip that
 * directory and delete all else in it.
 */
package com.taltalia.session.diagnostics;

import android.os.Build;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.taltalia.app.BaseApplication;
import com.taltalia.util.FileUtils;
import com.taltalia.util.HexCodec;
import com.taltalia.util.KeyManager;
import com.taltalia.util.Logger;
import com.taltalia.util.RxErrorUtils;
import com.taltalia.session.util.ZipUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogManager {
    /**
     * Set once init finishes; later init calls return at once, so the first call's printers,
     * provider and paths stay in force.
     */
    private boolean initialized = false;
    private String tag = "X-LOG";
    private String logDir;
    private String exportDir;
    /**
     * Age limit in hours (four days); the clean strategy compares whole elapsed hours against it
     * with a strict greater-than.
     */
    private int retentionHours = 24 * 4;

    public interface InfoProvider {
        String onWriteInfo();
    }

    private LogManager() {

    }

    public static LogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * May be null, in which case the info file gets the App heading with nothing under it.
     */
    private InfoProvider infoProvider;

    /**
     * Null until init has run; exportLogs emits only the zip's file name, so callers join it with
     * this directory.
     */
    public String getExportDir() {
        return exportDir;
    }

    public void init(boolean enableFilePrinter, InfoProvider infoProvider) {
        if (initialized) return;
        this.infoProvider = infoProvider;
        // Paths are filled only when empty, using BaseApplication's instance, which is null before
        // its onCreate.
        if (TextUtils.isEmpty(logDir)) {
            logDir = BaseApplication.getInstance().getFilesDir() + File.separator + "logs" + File.separator;
        }
        if (TextUtils.isEmpty(exportDir)) {
            exportDir = BaseApplication.getInstance().getFilesDir() + File.separator + "logs_out";
        }
        // Integer.MIN_VALUE as the level lets every level through.
        com.elvishew.xlog.LogConfiguration config = new com.elvishew.xlog.LogConfiguration.Builder()
                .logLevel(Integer.MIN_VALUE)
                .tag(tag)
                .enableThreadInfo()
                .build();
        com.elvishew.xlog.printer.AndroidPrinter printer = new com.elvishew.xlog.printer.AndroidPrinter();
        // With the flag set, lines reach both the Android log and the file printer; otherwise only
        // the file printer.
        if (enableFilePrinter) {
            XLog.init(config, printer, createLogConfig());
        } else {
            XLog.init(config, createLogConfig());
        }
        initialized = true;
        Logger.setUseRemoteLog(true);
    }

    /**
     * One file per day, never rotated by size, each line flattened then encrypted, and old days
     * removed by the clean strategy.
     */
    private com.elvishew.xlog.printer.Printer createLogConfig() {
        return new com.elvishew.xlog.printer.file.FilePrinter.Builder(logDir)
                .fileNameGenerator(new com.elvishew.xlog.printer.file.naming.DateFileNameGenerator())
                .backupStrategy(new com.elvishew.xlog.printer.file.backup.NeverBackupStrategy())
                .flattener(new com.elvishew.xlog.flattener.DefaultFlattener() {
                    @Override
                    public CharSequence flatten(long millis, int level, String tag, String message) {
                        // each formatted log line is stored encrypted
                        String format = super.flatten(millis, level, tag, message).toString();
                        return KeyManager.aesEncryptBase64(format);
                    }
                })
                .cleanStrategy(new com.elvishew.xlog.printer.file.clean.CleanStrategy() {
                    @Override
                    public boolean shouldClean(File file) {
                        // File names come from DateFileNameGenerator and parse to midnight of that
                        // day; a name that fails to parse is logged and the file kept.
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        try {
                            Date d = f.parse(file.getName());
                            long time = d.getTime();
                            // Elapsed hours are truncated: a file from 100 hours ago gives 100 >
                            // 96 and is deleted, while 96.9 hours becomes 96 and is kept.
                            return (System.currentTimeMillis() - time) / 3600_000 > retentionHours;
                        } catch (ParseException e) {
                            Logger.logThrowable(e);
                        }
                        return false;
                    }
                })
                .build();
    }

    /**
     * Each step starts after the previous one emits; the copy's true and the info step's value are
     * discarded, only the zip name reaches the subscriber, and an error in any step ends the
     * chain.
     */
    public Observable<String> exportLogs() {
        //1.复制文件  2.写入info文件 3.压缩日志
        return copyLogs(exportDir, logDir)
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        return writeDeviceInfo(exportDir);
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return zipLogs(exportDir);
                    }
                });
    }

    //写入info文件
    private Observable<String> writeDeviceInfo(final String dirPath) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Any earlier info file is replaced.
                File deviceInfo = new File(dirPath + File.separator + "info");
                if (deviceInfo.exists()) {
                    boolean delRet = deviceInfo.delete();
                    Logger.info("delete exist file: " + delRet);
                }
                boolean ret = deviceInfo.createNewFile();
                Logger.info("create file ret: " + ret);

                try(Writer writer = new FileWriter(deviceInfo);
                    BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
                    // The first two lines hold the hex AES key and the transformation, each passed
                    // through rsaEncryptWithEmbeddedKey; every later line goes through writeLine
                    // and so is AES-encrypted.
                    String aesKeyStr = HexCodec.toHex(KeyManager.getAesKey());
                    String rsaAesKey = KeyManager.rsaEncryptWithEmbeddedKey(aesKeyStr);
                    String tran = KeyManager.rsaEncryptWithEmbeddedKey(KeyManager.getTransformation());
                    bufferedWriter.write(rsaAesKey);
                    bufferedWriter.newLine();
                    // No newline here, because writeLine writes its newline first.
                    bufferedWriter.write(tran);
                    writeLine(bufferedWriter, "手机系统信息:");
                    writeLine(bufferedWriter, "系统语言: " + Locale.getDefault().getLanguage());
                    writeLine(bufferedWriter, "系统版本号: " + Build.VERSION.RELEASE);
                    writeLine(bufferedWriter, "手机型号: " + Build.MODEL);
                    writeLine(bufferedWriter, "制造厂商: " + Build.BRAND);
                    bufferedWriter.newLine();

                    writeLine(bufferedWriter, "App信息:");
                    if (infoProvider != null) {
                        // Whatever the provider returns is written as one encrypted entry, even if
                        // it spans several lines.
                        String extra = infoProvider.onWriteInfo();
                        writeLine(bufferedWriter, extra);
                    }
                    bufferedWriter.newLine();
                    bufferedWriter.flush();
                }
                // Emitted after try-with-resources has closed the writers, so the file is complete
                // before zipping starts.
                emitter.onNext("info");
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io());
    }

    //复制日志文件
    private Observable<Boolean> copyLogs(final String targetDir, final String sourceDir) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                File path = new File(targetDir);

                // An existing target is emptied through FileUtils.deleteFilesInDir before copying,
                // a missing one created.
                if (!path.exists()) {
                    boolean ret = path.mkdirs();
                    Logger.info("files create ret: " + ret);
                } else {
                    FileUtils.deleteFilesInDir(targetDir);
                    Logger.info("clear files");
                }

                File file = new File(sourceDir);

                // Entries are copied flat by name; if the source is not a directory, nothing is
                // copied and true is still emitted.
                if (file.isDirectory()) {
                    String[] files = file.list();
                    Logger.info("file size = " + (files != null ? files.length : "null"));
                    for (String f : files) {
                        Logger.info("copy file: " + f);
                        File srcFile = new File(sourceDir + File.separator + f);
                        if (srcFile.exists()) {
                            File dstFile = new File(targetDir + File.separator + f);

                            // An existing destination is deleted and recreated; copyFile then
                            // writes it through a truncating FileOutputStream.
                            if (dstFile.exists() && dstFile.delete()) {
                                if (dstFile.createNewFile()) {
                                    Logger.info("create: " + f);
                                }
                            }
                            copyFile(srcFile, dstFile);
                        }
                    }
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    //zip目录所有文件
    private Observable<String> zipLogs(final String dirPath) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                // The name carries local time to the second, so a zip made at 14:05:09 ends in
                // _14-05-09.zip after the date.
                String zipName = "Report_" + format.format(new Date()) + ".zip";
                File file = new File(dirPath);
                if (file.isDirectory()) {
                    // Names containing Report are left out of the zip, including any earlier
                    // Report_ archive.
                    String[] files = file.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return !name.contains("Report");
                        }
                    });
                    for (int i=0;i < files.length;i++) {
                        Logger.info("file: " + files[i]);
                        files[i] = dirPath + File.separator + files[i];
                    }
                    ZipUtils.zip(dirPath + File.separator + zipName, files);

                    // After zipping, every entry except the new zip is listed and deleted, so the
                    // zip is left alone unless a delete fails.
                    String[] unsupported = file.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return !name.equals(zipName);
                        }
                    });

                    //清理无用文件
                    for (String fileToDel : unsupported) {
                        Logger.info("delete file: " + fileToDel);
                        File delFile = new File(dirPath + File.separator + fileToDel);
                        if (delFile.exists()) {
                            boolean delRet = delFile.delete();
                            Logger.info("delete file " + fileToDel + " ret: " + delRet);
                        }
                    }
                    emitter.onNext(zipName);
                    emitter.onComplete();
                } else {
                    // A missing or non-directory path ends the stream with an error instead of a
                    // name.
                    RxErrorUtils.emitError(emitter, "this file not directory");
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The newline comes before the text, so consecutive calls put one encrypted entry on each
     * line.
     */
    private void writeLine(BufferedWriter bw, String line) throws IOException {
        bw.newLine();
        bw.write(KeyManager.aesEncryptBase64(line));
    }


    /**
     * 文件复制
     */
    private static void copyFile(File src, File dst) throws IOException {
        try (FileChannel in = new FileInputStream(src).getChannel();
            FileChannel out = new FileOutputStream(dst).getChannel()) {
            // Copies in.size() bytes from position 0; both channels close through
            // try-with-resources even when the copy throws.
            out.transferFrom(in, 0, in.size());
        }
    }

    private static class InstanceHolder {
        private static final LogManager INSTANCE = new LogManager();
    }
}
