// Stand-in for the social SDK's platform enum: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, RENREN, DOUBAN, WEIXIN_CIRCLE
}
