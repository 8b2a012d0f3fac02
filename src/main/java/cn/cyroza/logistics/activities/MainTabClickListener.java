/*
 * Each tab gets one of these with its page index. A click moves the ViewPager to that page, so
 * tabs work by tapping as well as swiping.
 */
package cn.cyroza.logistics.activities;

import android.view.View;

class MainTabClickListener
  implements View.OnClickListener
{
  final MainActivity mainActivity;
  private final int position;
  MainTabClickListener(MainActivity activity, int position)
  {
    this.mainActivity = activity;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    this.mainActivity.viewPager.setCurrentItem(this.position);
  }
}
