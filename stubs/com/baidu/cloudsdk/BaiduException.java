// Stand-in for the Baidu social share SDK's BaiduException: the error handed to IBaiduListener.onError.
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
}
