package com.lannedor.test;

import android.view.View;

class Button2ClickListener
  implements View.OnClickListener
{
  final TestActivity activity;
  
  Button2ClickListener(TestActivity paramTestActivity)
  {
    this.activity = paramTestActivity;
  }
  
  /**
   * Click does nothing yet. The listener only holds the activity.
   */
  public void onClick(View paramView) {}
}
