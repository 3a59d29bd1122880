/*
 * A click listener that does nothing; the stored activity reference is never read.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final MainActivity activity;

	NoOpClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

	}

}
