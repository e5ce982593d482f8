// Stand-in for the Baidu social share SDK's SocialConfig: looks up a channel's client id in the application's manifest meta-data.
package com.baidu.cloudsdk.social.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SocialConfig {

	private final Context context;

	private SocialConfig(Context context) {
		this.context = context;
	}

	public static SocialConfig getInstance(Context context) {
		return new SocialConfig(context);
	}

	/**
	 * Returns the application meta-data value named "<channel>_client_id" (for example
	 * "baidu_client_id"), or null when the manifest has none.
	 */
	public String getClientId(MediaType mediaType) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			Object value = info.metaData.get(mediaType + "_client_id");
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
