// Stand-in for the Baidu social share SDK's SocialShare: hands the content to the system share chooser instead of a channel's own SDK.
package com.baidu.cloudsdk.social.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.cloudsdk.IBaiduListener;

public class SocialShare {

	private final Context context;

	private SocialShare(Context context) {
		this.context = context;
	}

	public static SocialShare getInstance(Context context) {
		return new SocialShare(context);
	}

	/**
	 * Opens the system share chooser with the title as subject and the title, content and link
	 * (those that are not null) on separate lines as text, then reports onComplete(). The channel
	 * name and the last flag choose nothing here: the person picks the app in the chooser.
	 */
	public void share(ShareContent content, String mediaType,
			IBaiduListener listener, boolean flag) {
		StringBuilder text = new StringBuilder();
		String[] parts = { content.getTitle(), content.getContent(),
				content.getLinkUrl() };
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == null) {
				continue;
			}
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(parts[i]);
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text.toString());

		Intent chooser = Intent.createChooser(send, content.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		listener.onComplete();
	}
}
