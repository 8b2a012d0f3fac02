/*
 * Keeps the four tab icons in step with the ViewPager page. The selected page's icon shows its
 * pressed drawable, and the other three show normal ones.
 */
package cn.cyroza.logistics.activities;

import android.support.v4.view.ViewPager;

import cn.cyroza.logistics.R;

class MainTabPageListener
  extends ViewPager.SimpleOnPageChangeListener
{
  /**
   * Supplies the four tab image views changed below.
   */
  final MainActivity mainActivity;

  MainTabPageListener(MainActivity activity)
  {
    this.mainActivity = activity;
  }
  
  /**
   * The layout ids and drawables are crossed: imvTabSetting shows the map icons and imvTabMap
   * shows the setting icons. Positions outside 0 to 3 leave every icon as it was.
   */
  @Override
  public void onPageSelected(int position)
  {
    // Page 0 is bill, 1 map, 2 message and 3 setting. Swiping to page 2 makes the message icon
    // pressed and resets bill, map and setting. Each case sets all four icons, so no icon stays
    // pressed from the previous page.
    switch (position)
    {
    default: 
      return;
    case 0: 
      this.mainActivity.tabBillImage.setImageResource(R.drawable.ic_tab_bill_pressed);
      this.mainActivity.tabMapImage.setImageResource(R.drawable.ic_tab_map_normal);
      this.mainActivity.tabMessageImage.setImageResource(R.drawable.ic_tab_message_normal);
      this.mainActivity.tabSettingImage.setImageResource(R.drawable.ic_tab_setting_normal);
      return;
    case 1: 
      this.mainActivity.tabMapImage.setImageResource(R.drawable.ic_tab_map_pressed);
      this.mainActivity.tabBillImage.setImageResource(R.drawable.ic_tab_bill_normal);
      this.mainActivity.tabMessageImage.setImageResource(R.drawable.ic_tab_message_normal);
      this.mainActivity.tabSettingImage.setImageResource(R.drawable.ic_tab_setting_normal);
      return;
    case 2: 
      this.mainActivity.tabMessageImage.setImageResource(R.drawable.ic_tab_message_pressed);
      this.mainActivity.tabBillImage.setImageResource(R.drawable.ic_tab_bill_normal);
      this.mainActivity.tabMapImage.setImageResource(R.drawable.ic_tab_map_normal);
      this.mainActivity.tabSettingImage.setImageResource(R.drawable.ic_tab_setting_normal);
      return;
    case 3: 
      this.mainActivity.tabSettingImage.setImageResource(R.drawable.ic_tab_setting_pressed);
      this.mainActivity.tabBillImage.setImageResource(R.drawable.ic_tab_bill_normal);
      this.mainActivity.tabMapImage.setImageResource(R.drawable.ic_tab_map_normal);
      this.mainActivity.tabMessageImage.setImageResource(R.drawable.ic_tab_message_normal);
      return;
    }
  }
}
