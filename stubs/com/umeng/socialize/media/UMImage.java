// Stand-in for the social SDK's share image; the text share stand-in does not send it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
