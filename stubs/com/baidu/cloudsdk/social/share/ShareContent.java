// Stand-in for the Baidu social share SDK's ShareContent: the title, text and link to share.
package com.baidu.cloudsdk.social.share;

public class ShareContent {

	private String title;
	private String content;
	private String linkUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
