/*
 * Implements the album model over files on local storage. loadAlbumFiles gathers the video and
 * album folders into one list, sorts it by time string descending and numbers groups of equal time
 * strings as sections. Loading and gallery saving run lazily on an RxJava IO thread, so nothing
 * happens until a caller subscribes. deleteFiles works synchronously on the calling thread, and
 * shareFiles builds a send intent for the paths and starts it from the given Activity.
 */
package com.taltalia.ubell.main.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.ubell.main.contract.AlbumContract;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.ubell.publico.util.ImageUtils;
import com.taltalia.ubell.publico.util.IntentUtils;
import com.taltalia.util.Logger;
import com.taltalia.util.MediaFileSaver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AlbumModelImpl extends BaseModel2 implements AlbumContract.AlbumModel {

    /**
     * Videos are collected before album images; since Collections.sort is stable, that order only
     * survives among entries with equal time strings.
     */
    @Override
    public Observable<List<FileInfo>> loadAlbumFiles() {
        Observable<List<FileInfo>> observable = Observable.create(e -> {
            List<FileInfo> fileInfoList = new ArrayList<>();
            ImageUtils.collectFiles(SDKVariates.VIDEO_PATH,fileInfoList);
            ImageUtils.collectFiles(SDKVariates.ALBUM_PATH, fileInfoList);

            // Sorting by time string in descending text order puts equal strings next to each
            // other, which the section pass below relies on.
            Collections.sort(fileInfoList, (o1, o2) -> o2.getTime().compareTo(o1.getTime()));

            // Each distinct time string gets a section number in order of first appearance,
            // starting at 1; times b, b, a after sorting give sections 1, 1, 2.
            Map<String, Integer> nameAppearOrder = new HashMap<>();
            int order = 1;
            ListIterator<FileInfo> iterator = fileInfoList.listIterator();
            while (iterator.hasNext()) {
                FileInfo item = iterator.next();
                String name = item.getTime();
                if (!nameAppearOrder.containsKey(name)) {
                    item.setSection(order);
                    nameAppearOrder.put(name, order++);
                } else {
                    item.setSection(nameAppearOrder.get(name));
                }
            }

            e.onNext(fileInfoList);
            e.onComplete();
        });
        // The create block runs on an IO scheduler thread at subscription time, not when this
        // method returns.
        return observable.subscribeOn(Schedulers.io());
    }

    @Override
    public void deleteFiles(List<String> files) {
        // Null or empty input does nothing; each path is deleted one at a time on the caller's
        // thread.
        if (files != null && !files.isEmpty()) {
            for (String file : files) {
                new File(file).delete();
            }
        }
    }

    @Override
    public boolean shareFiles(Activity target, List<String> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        // After the loop this holds the last path's type, which is used for single shares and
        // all-image multi-shares.
        String mimeType = null;
        boolean isAllRelativeImage = true;
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            mimeType = IntentUtils.getMimeType(file.getAbsolutePath());
            if (!mimeType.startsWith("image/")) {
                isAllRelativeImage = false;
            }
            // From Android N a FileProvider content URI replaces the file URI; the authority
            // string must match a provider the app declares.
            uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(App.getContext(), "com.thomson.smartconnect.file_provider", file)
                    : Uri.fromFile(file));
        }
        // An empty list makes sendMultiple false and then throws IndexOutOfBoundsException at
        // uris.get(0), so callers must pass at least one path.
        boolean sendMultiple = uris.size() > 1;
        Intent intent = new Intent(sendMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // temporary permission for receiving app to read this file
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (sendMultiple) {
            if (isAllRelativeImage) {
                intent.setType(mimeType);
            } else {
                intent.setType("file/*");
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }

        // startActivity is attempted only when some activity can handle the intent; a failure
        // while starting is logged, not thrown.
        boolean resolved = IntentUtils.isIntentResolvable(target, intent);
        boolean onScreen = false;
        if (resolved) {
            try {
                target.startActivity(intent);
                onScreen = true;
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return onScreen;
    }

    @Override
    public Observable<Boolean> checkFilesExist(List<String> files) {
        // Saves each path to the gallery through MediaFileSaver rather than only checking that it
        // exists; runs on an IO thread once subscribed.
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            boolean isAllSaved = true;
            for (int i = 0; i < files.size(); i++) {
                final File file = new File(files.get(i));
                // A failure does not stop the loop, so every file is attempted; the single emitted
                // value is true only if all saves succeed, and an empty list emits true.
                if (!MediaFileSaver.saveToGallery(App.getContext(), file)) {
                    isAllSaved = false;
                }
            }

            e.onNext(isAllSaved);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
