/*
 * Runs a tap race: each press-down on the run button adds a metre, updates the distance label and
 * slides the bear right in proportion, and the hundredth press ends the race. The first press
 * stamps the start time; goal() records a finished race in preferences and shows the elapsed
 * seconds in a non-cancelable dialog whose buttons restart or close.
 */
package kr.prinevio.game.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AC2_Play extends Activity {
	private static final int GOAL = 100; // 결승점 (m)
	private int meter;
	private long startTime;
	private ImageView bear;
	private TextView record;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac2);
		bear = (ImageView) findViewById(R.id.bear);
		record = (TextView) findViewById(R.id.record);
		Button runBtn = (Button) findViewById(R.id.run);
		runBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				// Returning true consumes every touch, and only press-downs below GOAL count, so
				// one tap adds exactly one metre and presses after the goal do nothing.
				if (e.getAction() == MotionEvent.ACTION_DOWN && meter < GOAL) {
					if (meter == 0)
						startTime = SystemClock.elapsedRealtime();
					meter++;
					recordSet();
					if (meter == GOAL)
						goal();
				}
				return true;
			}
		});
		recordSet();
	}

	private void recordSet() {
		record.setText(meter + " m");
		// Free width is display width minus bear width; with 400 pixels free, 25 m gives a left
		// padding of 400*25/100 = 100.
		int w = getWindowManager().getDefaultDisplay().getWidth() - bear.getDrawable().getIntrinsicWidth();
		bear.setPadding(w * meter / GOAL, 0, 0, 0);
	}

	private void goal() {
		getSharedPreferences("DATA", MODE_PRIVATE).edit().putBoolean("isplay", true).commit();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("골인!");
		alert.setMessage(String.format("기록 %.2f 초", (SystemClock.elapsedRealtime() - startTime) / 1000f));
		alert.setCancelable(false);
		alert.setPositiveButton("다시하기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				meter = 0;
				recordSet();
			}
		});
		alert.setNegativeButton("종료", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		alert.show();
	}
}
