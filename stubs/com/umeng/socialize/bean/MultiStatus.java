// Stand-in for the social SDK's per-platform status of a post; the app reads nothing from it.
package com.umeng.socialize.bean;

public class MultiStatus {
}
