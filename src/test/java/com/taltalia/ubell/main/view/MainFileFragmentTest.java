/*
 * Tests the album tab against files written into the app's album and video folders before each
 * test: a.jpg dated one moment, b.jpg and v.mp4 three days later, with v rewritten as a recording
 * with a 6 s length. The tab's grid is read through its sticky-header adapter wrapper, in which
 * header rows and padding take cells of their own. The viewer and the player are built from the
 * intents that the grid and the viewer start, and the results are checked in widgets, toasts,
 * gallery inserts and the files on disk. settle and tap drive the main looper; shown polls the
 * player's labels until they reach a value.
 */
package com.taltalia.ubell.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.ubell.fileManage.view.FMImagePagerActivity;
import com.taltalia.ubell.fileManage.view.FMLocalVideoPlayActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.thomson.smartconnect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStandIn;

/**
 * The album tab lists the app's photos and videos by date, shares, saves and deletes them;
 * the image viewer and the video player that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFileFragmentTest {
    /**
     * Milliseconds in a day: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600_000L;
    private File a;
    private File b;
    private File v;
    private MainTabActivity tabs;
    private StickyGridHeadersGridView grid;

    @Before
    public void openAlbumTab() throws Exception {
        CloudStandIn.shared();
        AppStart.behindKey();
        // the app's folders outlive a test of this class; each begins with its own files
        for (String dir : new String[]{SDKVariates.ALBUM_PATH, SDKVariates.VIDEO_PATH}) {
            File[] old = new File(dir).listFiles();
            // listFiles gives null for a folder that does not exist yet, which leaves nothing to
            // delete.
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
        }
        a = write(SDKVariates.ALBUM_PATH, "a.jpg", 1700000000000L);
        // Three days after a, so a and b fall on different dates and each gets its own header.
        b = write(SDKVariates.ALBUM_PATH, "b.jpg", 1700000000000L + 3 * DAY);
        v = write(SDKVariates.VIDEO_PATH, "v.mp4", 1700000000000L + 3 * DAY);
        // a recording as the player keeps it: magic, start and length (ms), then stream bytes
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(v))) {
            // DataOutputStream writes each long as 8 big-endian bytes, so the header is 6 + 8 + 8
            // = 22 bytes before the 64 zero bytes.
            out.writeBytes("QVREC1");
            out.writeLong(1700000000000L);
            // A 6000 ms length, which the player shows as the total "00:06".
            out.writeLong(6_000L);
            out.write(new byte[64]);
        }
        // Rewriting v moved its modification time to now; without resetting it, v would fall on a
        // date of its own.
        v.setLastModified(1700000000000L + 3 * DAY);
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tap(R.id.main_iv_file);
        grid = tabs.findViewById(R.id.file_grid);
        // Gives the tab's listing time to load and post its result before a test reads the grid.
        settle();
    }

    @After
    public void finishPostedWork() {
        // lets ButterKnife's posted re-enable of clicks run before the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Listed on the tab's first open, newest day first, each day under its own header row. */
    @Test
    public void listsFilesUnderDateHeaders() {
        StickyGridHeadersBaseAdapterWrapper cells = grid.getAdapterWrapper();
        // header row, b and v, header row, a (three columns)
        assertEquals(10, cells.getCount());
        assertEquals(0, cells.getItemViewType(0));
        assertEquals(0, cells.getItemViewType(6));
        // The second date's row holds only a, at cell 9.
        assertEquals(a.getPath(), ((FileInfo) cells.getItem(9)).getPath());
    }

    /** A long press starts the selection; select all, share, save to the gallery, delete. */
    @Test
    public void sharesSavesAndDeletesTheSelection() throws Exception {
        // A registered target that accepts ACTION_SEND_MULTIPLE of any type, so the share intent
        // resolves to an activity.
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Share");
        shadowOf(tabs.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addDataType("*/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(tabs.getPackageManager()).addIntentFilterForActivity(target, filter);

        // A long press on cell 3 (v) turns on selection.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 0);
        tap(R.id.iv_all_select_file);
        // the host has no media provider: the gallery's new entries are written to memory
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Insert ids start at 0, and the suppliers cover ids 0–3 in both collections, so each of
        // the three saves gets a stream to write into.
        gallery.setNextDatabaseIdForInserts(0);
        for (Uri collection : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            for (int id = 0; id <= 3; id++) {
                gallery.registerOutputStreamSupplier(ContentUris.withAppendedId(collection, id), ByteArrayOutputStream::new);
            }
        }
        tap(R.id.iv_file_save);
        String savedText = tabs.getString(R.string.key_save);
        // Up to 20 settles of about 300 ms each until the save toast shows.
        for (int i = 0; i < 20 && !savedText.equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals(savedText, ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> saved = gallery.getInsertStatements();
        // One insert per file; the first goes to the video collection, so v is saved first.
        assertEquals(3, saved.size());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());

        // the save clears the selection
        tap(R.id.iv_all_select_file);
        tap(R.id.iv_file_share);
        Intent share = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The share carries all three files, as content URIs from the app's file provider.
        assertEquals(3, uris.size());
        assertEquals("com.thomson.smartconnect.file_provider", uris.get(0).getAuthority());

        tap(R.id.iv_file_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The confirmed delete removes all three files, and the grid has no cells left, not even
        // headers.
        assertFalse(a.exists() || b.exists() || v.exists());
        assertEquals(0, grid.getAdapterWrapper().getCount());
    }

    private static void settle() {
        // Ten rounds of a 30 ms sleep and a looper idle, about 300 ms, for background work to post
        // back; an interrupt ends it early.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An image opens in the viewer, which swipes to the next one and deletes it. */
    @Test
    public void imageViewerSwipesAndDeletes() {
        // grid cells 3, 4 and 9 hold v, b and a
        grid.performItemClick(null, 4, 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        FMImagePagerActivity viewer = Robolectric.buildActivity(FMImagePagerActivity.class, open).setup().get();
        // The viewer pages over the grid's items in grid order (v, b, a), so b is page 2 of 3.
        assertEquals("2/3", viewer.mTitlebar.getCenterTextView().getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_main)).setCurrentItem(2);
        assertEquals("3/3", viewer.mTitlebar.getCenterTextView().getText().toString());

        // Deletes the shown item, a.
        viewer.findViewById(R.id.iv_file_delete).performClick();
        // the dialog, then the runner's second confirmation
        for (int i = 0; i < 2; i++) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertTrue(viewer.isFinishing());
        // Hands the viewer's result to the tabs as if it had returned, so the tab reloads its
        // list.
        shadowOf(tabs).receiveResult(open, shadowOf(viewer).getResultCode(), null);
        settle();
        // Header cells 0–2 and v and b in cells 3–4; a's date and its header are gone.
        assertEquals(5, grid.getAdapterWrapper().getCount());
    }

    /**
     * A video opens in the player, which plays it, pauses and seeks within its recorded time;
     * the time label counts from 00:00 and the bar from 0 to its end. Once played to its end,
     * the play button plays it again.
     */
    @Test
    public void videoPlaysPausesAndSeeks() throws Exception {
        // Cell 3 is v; the viewer opens on it, and tapping its video background starts the player.
        grid.performItemClick(null, 3, 0);
        FMImagePagerActivity viewer = Robolectric.buildActivity(FMImagePagerActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.iv_video_bg).performClick();
        FMLocalVideoPlayActivity player = Robolectric.buildActivity(FMLocalVideoPlayActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        assertEquals("00:06", ((TextView) player.findViewById(R.id.tv_total)).getText().toString());
        PlaybackVideoPlayer video = PlaybackVideoPlayer.getInstance();
        assertEquals(4, video.getPlayerState(6));
        TextView current = player.findViewById(R.id.tv_current);
        SeekBar bar = player.findViewById(R.id.sb_player);
        // 1 s of 6 s is 16.67 percent, shown as 16 on the bar.
        shown(current, bar, "00:01", 16);

        player.findViewById(R.id.iv_menu_pause).performClick();
        assertEquals(6, video.getPlayerState(6));

        // Half of the bar is 3 s of the 6 s recording, so the label goes on from "00:03".
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(4, video.getPlayerState(6));
        shown(current, bar, "00:03", 50);
        // Played through to the end, the bar reaches 100.
        shown(current, bar, "00:06", 100);

        // After the end, the same button starts the playback again.
        player.findViewById(R.id.iv_menu_pause).performClick();
        assertEquals(4, video.getPlayerState(6));
    }

    /** Waits for the player's poll to show this time with the bar at this progress. */
    private static void shown(TextView current, SeekBar bar, String time, int progress) throws InterruptedException {
        // Up to 80 polls of 100 ms, about 8 s, until both the label and the bar match.
        for (int i = 0; i < 80 && !(time.equals(current.getText().toString()) && bar.getProgress() == progress); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(time, current.getText().toString());
        assertEquals(progress, bar.getProgress());
    }

    private void tap(int id) {
        // Clicks a view of the tab activity by id, then runs the posted work once.
        tabs.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File write(String dir, String name, long modified) throws Exception {
        // The folders may not exist yet at the first write.
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Set after the stream is closed, since the write itself moves the modification time; the
        // listing groups files by this date.
        file.setLastModified(modified);
        return file;
    }
}
