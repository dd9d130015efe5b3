/*
 * Presses the run button one hundred times, checking before each press that no dialog has appeared
 * yet. Then it checks the finish dialog's time format, the stored isplay flag and the 100 m label,
 * and that the positive button resets the label to 0 m.
 */
package kr.prinevio.game.run;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AC2_PlayTest {
	@Test
	public void hundredPressesFinishRunAndRetryResets() {
		Activity a = Robolectric.buildActivity(AC2_Play.class, new Intent().putExtra("MODE", 1)).setup().get();
		for (int i = 0; i < 100; i++) {
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			a.findViewById(R.id.run).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The pattern accepts any whole number of seconds with exactly two decimals, as the "%.2f"
		// format produces.
		assertTrue(shadowOf(d).getMessage().toString().matches("기록 \\d+\\.\\d\\d 초"));
		assertTrue(a.getSharedPreferences("DATA", 0).getBoolean("isplay", false));
		TextView record = (TextView) a.findViewById(R.id.record);
		assertEquals("100 m", record.getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("0 m", record.getText().toString());
	}
}
