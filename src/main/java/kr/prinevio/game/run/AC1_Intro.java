/*
 * Runs the game's title screen: it plays a looping background track and click sounds, shows the
 * app version, and wires buttons that open the play screen, a share dialog, a store search, a web
 * page and the settings screen. The music player is a static field, so one instance is shared
 * across activity instances. Every path that leaves the screen stops, releases and nulls it, so
 * onStart and onActivityResult can later rebuild it. Whether music and effects play depends on the
 * "bgm" and "effect" flags in the "DATA" preferences, and both default to on.
 */
package kr.prinevio.game.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class AC1_Intro extends Activity {
	/**
	 * Null means no player exists. Code that creates the player checks for null first, and code
	 * that releases it sets it back to null, so a second release never happens.
	 */
	private static MediaPlayer mp;
	/**
	 * Sample id returned by SoundPool.load. playSound passes it back to play.
	 */
	private int sound_click;
	private SoundPool sound_pool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac1);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		// Screens shorter than 480 pixels get a dialog. The rest of onCreate still runs, and the
		// activity ends only when the dialog button is pressed.
		if (480 > h) { // 해상도가 이 게임이 지원가능한 최소 해상도보다 작은깡
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("지원되지 않는 해상도 입니다.");
			alert.setNeutralButton("종료", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});
			alert.show();
		}

		if (mp == null) {
			mp = MediaPlayer.create(AC1_Intro.this, R.raw.bg_intro);
		}

		// Five simultaneous streams on the music stream, so the volume keys set in onCreate also
		// control the effects.
		sound_pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sound_click = sound_pool.load(this, R.raw.click, 1);

		btnsSet();
		versionSet();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The track is created in onCreate regardless, but it only starts here when the bgm flag
		// is set. If the flag is off, the unstarted player is released in onPause.
		if (isBgm()) {
			Log.d("", "kdw 배경재생 허용");
			if (mp == null) {
				Log.d("", "kdw 배경새로생성");
				mp = MediaPlayer.create(this, R.raw.bg_intro);
			}
			// Volume 0.7 on both channels keeps the music below the effects, which play at volume
			// 1.
			mp.setVolume(0.7f, 0.7f);
			mp.setLooping(true);
			mp.start();
		}
	}

	@Override
	public void onPause() {
		// Releasing here rather than only pausing means any return to this screen runs onStart
		// again and recreates the player.
		super.onPause();
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onDestroy() {
		Log.d("", "kdw onDestroy()");
		super.onDestroy();
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		// The sound pool is created in onCreate and released only here.
		sound_pool.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs when the settings screen returns. It re-reads the bgm flag so a change made there
		// takes effect on the intro at once.
		if (!isBgm()) {
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}
		} else {
			if (mp == null) {
				Log.d("", "kdw 배경새로생성");
				mp = MediaPlayer.create(this, R.raw.bg_intro);
			}
			mp.setVolume(0.7f, 0.7f);
			mp.setLooping(true);
			mp.start();
		}
	}

	private boolean isBgm() {
		return getSharedPreferences("DATA", MODE_PRIVATE).getBoolean("bgm", true);
	}

	private boolean isEffect() {
		return getSharedPreferences("DATA", MODE_PRIVATE).getBoolean("effect", true);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			finish();
			break;
		}
		// Returning true marks every selection as handled, not just id 1.
		return (true);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, 1, "종료").setIcon(null);
		return (true);
	}

	public void playSound(int wav) {
		if (isEffect()) {
			// Arguments are left and right volume 1, priority 0, no loop (0) and normal rate (1).
			sound_pool.play(wav, 1, 1, 0, 0, 1);
		}
	}

	private void versionSet() {
		TextView ver = (TextView) findViewById(R.id.ver);
		PackageManager pg = getPackageManager();
		try {
			// If the package lookup fails, the exception is only printed and the label keeps its
			// layout text.
			PackageInfo info = pg.getPackageInfo(getApplicationInfo().packageName, 0);
			ver.setText("v " + info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void btnsSet() {
		Button startBtn1 = (Button) findViewById(R.id.start1);
		startBtn1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				// Each button acts on ACTION_DOWN, so the action fires when the finger touches the
				// button rather than when it lifts.
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
					}
					playSound(sound_click);
					boolean isplay = getSharedPreferences("DATA", MODE_PRIVATE).getBoolean("isplay", false);
					Intent i;
					if (isplay)
						i = new Intent(AC1_Intro.this, AC2_Play.class);
					else
						i = new Intent(AC1_Intro.this, AC2_Play.class);
					// MODE 1 is the only value this screen passes to the play screen.
					i.putExtra("MODE", 1);
					startActivity(i);
					// Finishing the intro removes it from the back stack, so Back from the play
					// screen does not return here.
					finish();
				}
				return true;
			}
		});

		boolean hasKaKao = false;
		PackageManager pack = this.getPackageManager();
		List<PackageInfo> mApps = pack.getInstalledPackages(0);
		int size = mApps.size();
		for (int i = 0; i < size; i++) {
			// This is a substring match, so any installed package whose name contains the text
			// counts. If none matches, the send button gets no listener and does nothing.
			if (mApps.get(i).packageName.indexOf("com.kakao.talk") > -1) {
				hasKaKao = true;
				break;
			}
		}

		Button sendBtn = (Button) findViewById(R.id.send);
		if (hasKaKao) {
			sendBtn.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent e) {
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						playSound(sound_click);
						if (mp != null) {
							mp.stop();
							mp.release();
							mp = null;
						}
						AlertDialog.Builder alert = new AlertDialog.Builder(AC1_Intro.this);
						alert.setTitle("카카오톡 링크전송");
						alert.setMessage("손가락 힘이 좋은 친구에게 달리기를 권해보세요~");
						alert.setPositiveButton("보내기", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

								// 메시지 보내기
								if (kakaoLink.isAvailableIntent()) {
									kakaoLink.openKakaoLink(AC1_Intro.this, "https://play.google.com/store/apps/details?id=kr.prinevio.game.run",
											"손가락을 단련 시켜주는 곰돌이와 함께 달리기를 해보세요~", getPackageName(), "1.0", "곰돌이 달리기", "UTF-8");
								}
							}
						});
						alert.show();
					}
					// Returning false leaves the touch unconsumed, so later events in the gesture
					// still reach the button's own handling. The start and web buttons return true
					// instead.
					return false;
				}
			});
		}

		Button moreBtn = (Button) findViewById(R.id.more);
		moreBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					playSound(sound_click);
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
					}
					Uri uri = Uri.parse("market://search?q=examplesoft");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
				return false;
			}
		});

		Button bookBtn = (Button) findViewById(R.id.book);
		bookBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
					}
					playSound(sound_click);
					Uri uri = Uri.parse("http://www.facebook.com/examplesoft");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
				return true;
			}
		});

		Button soundBtn = (Button) findViewById(R.id.sound);
		soundBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					playSound(sound_click);
					if (mp != null) {
						mp.stop();
						mp.release();
						mp = null;
					}
					Intent intent = new Intent(AC1_Intro.this, Setting.class);
					// Request code 1 makes onActivityResult run when the settings screen closes,
					// and that is where the music is restarted or kept off.
					startActivityForResult(intent, 1); // 인트로에서 셋팅후 브금 변경을위해
				}
				return false;
			}
		});

	}
}
