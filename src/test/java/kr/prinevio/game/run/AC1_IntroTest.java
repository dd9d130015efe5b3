/*
 * Drives the launcher activity under Robolectric: setUp records every MediaPlayer created so the
 * newest one can be checked for looping playback, then starts whatever activity the package's
 * launch intent names. Tests press views with a synthetic press-down, then inspect the next
 * started activity, the latest alert dialog or the shared preferences. launch can be called again
 * inside a test to replace a, and tearDown only winds down the last controller.
 */
package kr.prinevio.game.run;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.*;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.TextView;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class AC1_IntroTest {
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<? extends Activity> controller;
	private Activity a;

	@Before
	public void setUp() throws Exception {
		// Supplying empty media info for any data source lets shadow players accept whatever
		// source the activity sets.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("kr.prinevio.game.run"));
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private void launch(Intent i) throws Exception {
		// The class is resolved by name from the intent's component, so one helper opens the intro
		// or any activity an intent points at; setup() takes it through create, start and resume.
		controller = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		a = controller.get();
	}

	private void press(int id) {
		// Sends only a press-down event at the origin, with no matching up event.
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private boolean playing() {
		// The newest player is checked because the activity may create another one after the
		// first.
		MediaPlayer mp = players.get(players.size() - 1);
		return mp.isPlaying() && mp.isLooping();
	}

	private Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void launcherOpensIntroWithVersionAndMusic() {
		assertEquals("v 1.0", ((TextView) a.findViewById(R.id.ver)).getText().toString());
		assertTrue(playing());
	}

	@Test
	@Config(qualifiers = "h470dp")
	public void smallScreenShowsDialogWhoseButtonEnds() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("지원되지 않는 해상도 입니다.", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs anything the click posted before checking that the activity
		// is finishing.
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void startStopsMusicAndOpensRun() {
		press(R.id.start1);
		assertFalse(players.get(0).isPlaying());
		Intent i = started();
		assertEquals(AC2_Play.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("MODE", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void sendOffersKakaoLinkOnlyWithKakaoTalk() throws Exception {
		press(R.id.send);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no activity for the kakaolink scheme, send shows no dialog; registering a component
		// with a VIEW filter for that scheme and relaunching makes the link offer appear.
		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(kakao);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addDataScheme("kakaolink");
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(kakao, f);
		// Relaunching from the same intent builds a fresh intro that sees the new package entry.
		launch(a.getIntent());
		press(R.id.send);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("카카오톡 링크전송", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Uri link = started().getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals("손가락을 단련 시켜주는 곰돌이와 함께 달리기를 해보세요~", link.getQueryParameter("msg"));
		assertEquals("https://play.google.com/store/apps/details?id=kr.prinevio.game.run", link.getQueryParameter("url"));
	}

	@Test
	public void moreAndBookOpenStoreAndPage() {
		press(R.id.more);
		assertEquals("market://search?q=examplesoft", started().getDataString());
		press(R.id.book);
		assertEquals("http://www.facebook.com/examplesoft", started().getDataString());
	}

	@Test
	public void soundOpensSettingWhoseBgmAppliesOnReturn() throws Exception {
		Activity intro = a;
		press(R.id.sound);
		// Settings is opened for a result with request code 1, and r.intent is then launched
		// directly as the settings activity.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, r.requestCode);
		launch(r.intent);
		a.findViewById(R.id.bgm).performClick();
		// Delivering a result after turning background music off must not create a second player;
		// turning it back on and delivering again must leave the newest player looping.
		shadowOf(intro).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(1, players.size());
		a.findViewById(R.id.bgm).performClick();
		shadowOf(intro).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertTrue(playing());
	}

	@Test
	public void menuItemEndsIntro() {
		// Fires menu item id 1 on the options panel, feature 0, as if the user chose it.
		assertTrue(a.getWindow().performPanelIdentifierAction(0, 1, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void clickPlaysOnlyWithEffectOn() {
		// The activity's SoundPool is read from its sound_pool field by reflection so played
		// resources can be checked.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(a, "sound_pool"));
		press(R.id.more);
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		pool.clearPlayed();
		// Turning effect off in preferences between two presses expects the intro to read the
		// setting on each click.
		a.getSharedPreferences("DATA", 0).edit().putBoolean("effect", false).commit();
		press(R.id.more);
		assertFalse(pool.wasResourcePlayed(R.raw.click));
	}
}
