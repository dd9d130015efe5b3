/*
 * Shows two check boxes for background music and sound effects, each bound to a boolean in the
 * "DATA" preferences; an unset key reads as on, and every toggle is written back at once.
 */
package kr.prinevio.game.run;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

public class Setting extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		checkSet(R.id.bgm, "bgm");
		checkSet(R.id.effect, "effect");
	}

	private void checkSet(int id, final String key) {
		final SharedPreferences pref = getSharedPreferences("DATA", MODE_PRIVATE);
		CheckBox check = (CheckBox) findViewById(id);
		// The box is set before the listener is attached, so loading the stored value does not
		// write it back.
		check.setChecked(pref.getBoolean(key, true));
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				pref.edit().putBoolean(key, isChecked).commit();
			}
		});
	}
}
