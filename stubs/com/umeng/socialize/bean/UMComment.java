// Stand-in for the social SDK's comment bean: text, author name, author icon and time (ms).
package com.umeng.socialize.bean;

public class UMComment {
	public String mText;
	public String mUname;
	public String mUserIcon;
	public long mDt;
}
