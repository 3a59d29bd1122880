// Stand-in for the social SDK's entity: the like count of one service's descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final int likeCount;

	public SocializeEntity(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLikeCount() {
		return likeCount;
	}
}
