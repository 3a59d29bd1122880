/*
 * Settings menu handler that maps the night, day and setmenu_qingxin buttons to themes 1, 0 and 2.
 * Any other view id applies no theme, but the menu is hidden after every click.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

class MenuModeClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 设置各种主题：0 日间，1 夜间，2 清新
        case R.id.setmenu_night:
            activity.applyTheme(1);

            break;
        case R.id.setmenu_day:
            activity.applyTheme(0);
            break;
        case R.id.setmenu_qingxin:
            activity.applyTheme(2);
            break;
        }
        activity.hideSetMenu();
    }
}
