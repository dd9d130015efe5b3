// Stand-in for KakaoTalk's link library, which can't be had here: it starts the kakaolink intent.
package kr.prinevio.game.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Sends a URL-encoded kakaolink view intent; the availability check asks whether any installed
 * activity handles it.
 */
public class KakaoLink {
	private static final String LINK = "kakaolink://sendurl";
	private final Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	public boolean isAvailableIntent() {
		return !context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), 0).isEmpty();
	}

	public void openKakaoLink(Activity activity, String url, String message, String appId, String appVer, String appName, String encoding) {
		Charset cs = Charset.forName(encoding);
		String link = LINK + "?msg=" + URLEncoder.encode(message, cs) + "&url=" + URLEncoder.encode(url, cs) + "&appid="
				+ URLEncoder.encode(appId, cs) + "&appver=" + URLEncoder.encode(appVer, cs) + "&appname=" + URLEncoder.encode(appName, cs);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
