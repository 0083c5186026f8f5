package studio.dralelix.azzahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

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
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsTheTitlesHeaderAndButton() {
        String[] titles = activity.getResources().getStringArray(R.array.musik);
        assertEquals(11, activity.lilis.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.lilis.getAdapter().getItem(i));
        }
        assertNotNull(activity.findViewById(R.id.textplay));
        assertNotNull(activity.findViewById(R.id.imo));
        assertNotNull(activity.getSupportActionBar());
    }
}
