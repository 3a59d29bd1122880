package com.lannedor.test;

import android.view.View;

class FinishButtonClickListener
  implements View.OnClickListener
{
  final VideoActivity activity;
  
  FinishButtonClickListener(VideoActivity paramVideoActivity)
  {
    this.activity = paramVideoActivity;
  }
  
  /**
   * Tapping the video surface closes VideoActivity, even before playback ends.
   */
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
