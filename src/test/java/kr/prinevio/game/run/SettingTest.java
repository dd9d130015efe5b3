/*
 * Checks that each click on the two check boxes flips and stores its preference: starting from the
 * default of on, the first round must store false and the second true.
 */
package kr.prinevio.game.run;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@Test
	public void checkBoxesSaveBgmAndEffect() {
		Activity a = Robolectric.setupActivity(Setting.class);
		SharedPreferences pref = a.getSharedPreferences("DATA", 0);
		for (boolean on : new boolean[] { false, true }) {
			a.findViewById(R.id.bgm).performClick();
			a.findViewById(R.id.effect).performClick();
			// The default passed is the opposite of the expected value, so the assertion fails if
			// the key was never written.
			assertEquals(on, pref.getBoolean("bgm", !on));
			assertEquals(on, pref.getBoolean("effect", !on));
		}
	}
}
