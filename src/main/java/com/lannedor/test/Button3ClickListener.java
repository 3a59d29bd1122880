/*
 * Click listener for TestActivity's button3; a click does nothing.
 */
package com.lannedor.test;

import android.view.View;

class Button3ClickListener
  implements View.OnClickListener
{
  final TestActivity activity;
  
  Button3ClickListener(TestActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view) {}
}
