// Stand-in for the Baidu social share SDK's MediaType: the share channels, whose String.valueOf is the lower-case name (e.g. "weixin_friend").
package com.baidu.cloudsdk.social.core;

import java.util.Locale;

public enum MediaType {
	BAIDU, WEIXIN_FRIEND, QQFRIEND;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.ROOT);
	}
}
