/*
 * Closes the VideoActivity it holds when clicked; that activity attaches it to its video surface.
 */
package com.lannedor.test;

import android.view.View;

class FinishButtonClickListener
  implements View.OnClickListener
{
  final VideoActivity activity;
  
  FinishButtonClickListener(VideoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
