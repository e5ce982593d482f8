/*
 * Receives WeChat share results; handleIntent defers to the SDK share activity's handling
 * unchanged.
 */
package com.baidu.publicsentiment.wxapi;

import com.baidu.cloudsdk.social.share.handler.WeixinShareActivity;

/**
 * 微信分享接收返回值类
 */
public class WXEntryActivity extends WeixinShareActivity {

    @Override
    protected boolean handleIntent() {
        return super.handleIntent();
    }
}
