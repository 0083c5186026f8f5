/*
 * Robolectric tests that launch MainActivity from the package's launcher intent and drive its
 * track list, play/pause button, back-key dialog and teardown. A fresh activity is built before
 * each test, and the tests read its view and player fields directly, checking results through
 * Robolectric shadows of the player, drawables and dialogs. A row tap is expected to swap in a new
 * player, so the tests re-read activity.mp after every tap.
 */
package studio.dralelix.azzahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // The host's side: Robolectric's player knows every data source and plays it at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("studio.dralelix.azzahir");
        // Fails if the manifest's launcher entry stops resolving to MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so views are inflated and listeners
        // attached before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    private void tapRow(int position) {
        ListAdapter rows = activity.lilis.getAdapter();
        // The position doubles as the row id, and the row view comes from the adapter so the click
        // carries a real view.
        activity.lilis.performItemClick(rows.getView(position, null, activity.lilis), position, position);
    }

    private void assertIcon(int drawable) {
        // Icons are compared by the drawable resource they were created from, not by pixels.
        assertEquals(drawable, shadowOf(activity.imo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsTheTitlesHeaderAndButton() {
        String[] titles = activity.getResources().getStringArray(R.array.musik);
        // Eleven must match both the string array and the tracks list in the next test.
        assertEquals(11, activity.lilis.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.lilis.getAdapter().getItem(i));
        }
        assertNotNull(activity.findViewById(R.id.textplay));
        assertNotNull(activity.findViewById(R.id.imo));
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void eachRowPlaysItsOwnTrackAndStopsTheOneBefore() {
        int[] tracks = {R.raw.manana, R.raw.saduna, R.raw.yasyahidan, R.raw.astagfirullahmelanda,
                R.raw.yaayuhannabi, R.raw.subhanamandzi, R.raw.hayulhadi, R.raw.yarasul,
                R.raw.almadayajamalu, R.raw.addinulana, R.raw.marszahirmania};
        MediaPlayer before = null;
        for (int i = 0; i < tracks.length; i++) {
            tapRow(i);
            assertEquals(activity.lilis.getAdapter().getItem(i), activity.textplay.getText().toString());
            // The expected source is an android.resource URI built from the package name and raw
            // id; for row 0 that is the URI ending in R.raw.manana.
            assertEquals(DataSource.toDataSource("android.resource://studio.dralelix.azzahir/" + tracks[i]),
                    shadowOf(activity.mp).getDataSource());
            assertTrue(activity.mp.isPlaying());
            assertIcon(R.drawable.stop);
            if (before != null) {
                // END shows the earlier player was released, not just stopped, when the next row
                // was tapped.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
            before = activity.mp;
        }
    }

    @Test
    public void buttonPausesAndResumes() {
        // With ASSERT, any player call made in an invalid state throws, so the click before a row
        // is chosen must not misuse the player.
        shadowOf(activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        activity.imo.performClick();
        assertIcon(R.drawable.player);
        tapRow(0);
        activity.imo.performClick();
        assertFalse(activity.mp.isPlaying());
        assertIcon(R.drawable.player);
        activity.imo.performClick();
        assertTrue(activity.mp.isPlaying());
        assertIcon(R.drawable.stop);
    }

    @Test
    public void backAsksBeforeExiting() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs posted dialog work before the dialog and activity state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingReleasesThePlayer() {
        tapRow(0);
        MediaPlayer player = activity.mp;
        // The player captured before teardown must reach END once the activity is destroyed.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
