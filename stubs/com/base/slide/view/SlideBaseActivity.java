// Stand-in for the slide library's base activity, which the cover and the guide extend: a plain
// Activity (no slide-to-close).
package com.base.slide.view;

import android.app.Activity;

public class SlideBaseActivity extends Activity {
}
