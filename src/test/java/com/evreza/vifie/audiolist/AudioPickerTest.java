/*
 * Robolectric tests drive AudioSelectActivity end to end. A test content provider answers the
 * device audio query, and a real HTTP server process, started once for the class on server_url's
 * port, serves a temporary folder of audio files. Helpers locate a page's RecyclerView, read a
 * bound row's views and pump the main looper while background threads finish, because fetches and
 * downloads post their results there. setUp clears the static MediaPlayer before each test so that
 * no playback state carries over.
 */
package com.evreza.vifie.audiolist;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evreza.vifie.R;
import com.evreza.vifie.audiolist.ui.main.AudioCategoryFragment;
import com.evreza.vifie.audiolist.ui.main.LocalAudioFragment;
import com.evreza.vifie.audiolist.ui.main.OnlineCategoryFragment;
import com.evreza.vifie.audioplayer.AudioPlayerView;
import com.evreza.vifie.downloader.Error;
import com.evreza.vifie.downloader.OnDownloadListener;
import com.evreza.vifie.downloader.PRDownloader;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AudioPickerTest {
    /**
     * Static so that one server process serves every test; setUp starts it only while it is null.
     */
    private static Process server;
    private static String serverUrl;

    /** Stands in for the device's media store: _ID, ARTIST, TITLE, DATA, DISPLAY_NAME, DURATION rows. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Artist and title are null, and the second duration is not a number, so that the
            // list's handling of both is exercised.
            cursor.addRow(new Object[] {"1", null, null, "/music/one.mp3", "one.mp3", "185000"});
            cursor.addRow(new Object[] {"2", null, null, "/music/two.mp3", "two.mp3", "unknown"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The player is static and would otherwise keep the previous test's data source and
        // playing state.
        AudioPlayerView.mediaPlayer = null;
        // Every source reports a 60000 ms duration and a 10 ms preparation delay to the shadow
        // player, so prepareAsync completes once the looper advances past 10 ms; this is why the
        // tests idle for 50 ms after a tap.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        // Registered under the authority "media", which MediaStore's content URIs use, so
        // LocalAudioFragment's query lands here.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        if (server != null) {
            return;
        }
        // The audio server's stand-in, on server_url's port, serving two categories.
        File folder = Files.createTempDirectory("audio").toFile();
        // Birds holds one file and Rain holds two, matching the two categories and Rain's two
        // audio rows asserted later.
        for (String file : new String[] {"Birds/chirp.mp3", "Rain/drops.mp3", "Rain/storm.mp3"}) {
            new File(folder, file).getParentFile().mkdirs();
            Files.write(new File(folder, file).toPath(), ("bytes of " + file).getBytes());
        }
        serverUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // Runs the server's source file directly with this JDK's java launcher, passing the port
        // taken from server_url and the folder path.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AudioServer.java",
                String.valueOf(Uri.parse(serverUrl).getPort()), folder.getPath()).redirectErrorStream(true).start();
        // Blocks until the server prints its first line before any test proceeds.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Up to 500 rounds, each sleeping 10 ms for background threads and then advancing the main
     * looper 20 ms so posted results run; the test fails if done is still false after the last
     * round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * findViewById also matches the root view itself, so this works for pages whose root is the
     * list.
     */
    private static <T extends Fragment> RecyclerView list(AudioSelectActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static View row(RecyclerView list, int position, int id) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        // Idling first lets pending layout bind the row; a position that is not laid out yields
        // null and throws here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    private static BottomSheetBehavior<View> sheet(AudioSelectActivity activity) {
        return BottomSheetBehavior.from(activity.findViewById(R.id.frame_container));
    }

    private static boolean plays(String source) {
        // Compares through DataSource because the shadow stores the data source in that form, not
        // as the raw string.
        return AudioPlayerView.mediaPlayer.isPlaying()
                && shadowOf(AudioPlayerView.mediaPlayer).getDataSource().equals(DataSource.toDataSource(source));
    }

    private static String result(AudioSelectActivity activity) {
        // Checked before the extra is read, so a missing result fails here.
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("data");
    }

    /** Opens the online page's category at position and waits for its audio in the sheet. */
    private static RecyclerView openCategory(AudioSelectActivity activity, int position) throws InterruptedException {
        RecyclerView categories = list(activity, OnlineCategoryFragment.class);
        // Tapping before the category fetch has produced an adapter would find no row.
        waitFor(() -> categories.getAdapter() != null);
        row(categories, position, android.R.id.text1).performClick();
        // Two conditions: the sheet container holds a fragment, and that fragment's own fetch has
        // produced its adapter.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null
                && list(activity, AudioCategoryFragment.class).getAdapter() != null);
        return list(activity, AudioCategoryFragment.class);
    }

    @Test
    public void opensWithTwoTabsAndHiddenSheetAndBackReturnsNoPath() {
        AudioSelectActivity activity = Robolectric.setupActivity(AudioSelectActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Online", tabs.getTabAt(0).getText());
        assertEquals("My audio", tabs.getTabAt(1).getText());
        // Asserts only that the sheet is not expanded, so either a collapsed or a hidden start
        // state passes.
        assertNotEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(activity).getState());

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
        // Back yields RESULT_OK with an empty string, not a missing extra.
        assertEquals("", result(activity));
    }

    @Test
    public void deviceAudioListsPlaysAndSelectsRow() {
        AudioSelectActivity activity = Robolectric.setupActivity(AudioSelectActivity.class);
        RecyclerView list = list(activity, LocalAudioFragment.class);
        assertEquals("one.mp3", text(list, 0, R.id.tvProfileName));
        // 185000 ms is 185 s, which is 3 minutes 5 seconds, shown as 03:05.
        assertEquals("03:05", text(list, 0, R.id.tvDuration));
        // A duration that is no number leaves the row's name shown.
        assertEquals("two.mp3", text(list, 1, R.id.tvProfileName));

        // After 50 ms of looper time, the tapped row's 10 ms preparation has finished and the
        // player is running.
        row(list, 1, R.id.playCustomFonts).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // A later rebind leaves the row playing.
        list.getAdapter().notifyDataSetChanged();
        // Only the playing row shows its select button.
        assertEquals(View.GONE, row(list, 0, R.id.btnSelect).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.btnSelect).getVisibility());
        assertTrue(plays("/music/two.mp3"));

        row(list, 1, R.id.btnSelect).performClick();
        assertTrue(activity.isFinishing());
        // Selecting a device row returns its DATA column, the file path, unchanged.
        assertEquals("/music/two.mp3", result(activity));
    }

    @Test
    public void pageChangeAndActivityPausePauseThePlayerAndClearRows() {
        ActivityController<AudioSelectActivity> controller = Robolectric.buildActivity(AudioSelectActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        RecyclerView list = list(controller.get(), LocalAudioFragment.class);
        // Runs the same sequence twice: the first pass leaves the page by switching tabs, and the
        // second pauses the activity. Each pass must pause the player and reset row 0's label and
        // select button.
        for (boolean pageChange : new boolean[] {true, false}) {
            pager.setCurrentItem(1);
            row(list, 0, R.id.playCustomFonts).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue(plays("/music/one.mp3"));
            if (pageChange) {
                pager.setCurrentItem(0);
            } else {
                controller.pause();
            }
            assertFalse(AudioPlayerView.mediaPlayer.isPlaying());
            assertEquals(View.GONE, row(list, 0, R.id.btnSelect).getVisibility());
            assertEquals("Play", text(list, 0, R.id.playCustomFonts));
            // Brings the activity back to running before the next pass taps play again.
            controller.resume();
        }
    }

    @Test
    public void onlineCategoryPlaysAndDownloadsTheRowsAudio() throws Exception {
        AudioSelectActivity activity = Robolectric.setupActivity(AudioSelectActivity.class);
        RecyclerView categories = list(activity, OnlineCategoryFragment.class);
        // Position 1 is Rain, as asserted below, whose folder holds two files.
        RecyclerView audio = openCategory(activity, 1);
        assertEquals("Birds", text(categories, 0, android.R.id.text1));
        assertEquals("Rain", text(categories, 1, android.R.id.text1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(activity).getState());
        assertEquals(2, audio.getAdapter().getItemCount());

        row(audio, 0, R.id.playCustomFonts).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        audio.getAdapter().notifyDataSetChanged();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // Row 0 of Rain plays drops.mp3 straight from the server's files path, so nothing is
        // downloaded to play it.
        assertTrue(plays(serverUrl + "files/Rain/drops.mp3"));

        // A failed download closes its progress dialog.
        ((AudioItemHeaderAdapter) audio.getAdapter()).downloadAudio(serverUrl + "files/Rain/missing.mp3");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        row(audio, 0, R.id.btnSelect).performClick();
        waitFor(activity::isFinishing);
        // Selecting an online row downloads it and finishes with the local path; the file must
        // hold exactly the bytes that setUp wrote.
        assertEquals("bytes of Rain/drops.mp3", new String(Files.readAllBytes(new File(result(activity)).toPath())));
    }

    @Test
    public void sheetCloseControlAndScrollHideTheSheet() throws Exception {
        AudioSelectActivity activity = Robolectric.setupActivity(AudioSelectActivity.class);
        openCategory(activity, 0);
        // Paired with the states below: close hides the sheet, scrolling keeps a hidden sheet
        // hidden, toggleSheet expands it again, and scrolling then hides it.
        Runnable[] steps = {activity.findViewById(R.id.btnClose)::performClick, activity::scrollSheet,
                activity::toggleSheet, activity::scrollSheet};
        int[] states = {BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_HIDDEN,
                BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HIDDEN};
        for (int i = 0; i < steps.length; i++) {
            steps[i].run();
            shadowOf(getMainLooper()).idle();
            assertEquals(states[i], sheet(activity).getState());
        }
    }

    @Test
    public void secondToggleOfThePlayingViewPausesAndThirdResumes() {
        // A standalone view outside any activity; its url goes straight to the shadow player.
        AudioPlayerView view = new AudioPlayerView(RuntimeEnvironment.getApplication(), null);
        view.withUrl("/music/one.mp3");
        // The first toggle prepares and plays, the second pauses the same url, and the third
        // resumes with start without preparing again.
        for (boolean playing : new boolean[] {true, false, true}) {
            view.toggleAudio();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(playing, plays("/music/one.mp3"));
            assertEquals(playing ? "Pause" : "Play", view.getText().toString());
        }
    }

    @Test
    public void downloadOfMissingFileEndsInErrorWithNoFileLeft() throws Exception {
        File folder = Files.createTempDirectory("downloads").toFile();
        // One-element array so that the anonymous listener can store the error.
        Error[] error = new Error[1];
        // No start or progress listener is set; this works only because the request fails before
        // start reaches them.
        PRDownloader.download(serverUrl + "files/Rain/missing.mp3", folder.getPath(), "missing.mp3").build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        throw new AssertionError("completed");
                    }

                    @Override
                    public void onError(Error e) {
                        error[0] = e;
                    }
                });
        waitFor(() -> error[0] != null);
        // The error path must leave nothing at the target path.
        assertFalse(new File(folder, "missing.mp3").exists());
    }
}
