/*
 * Supplies the pager's pages. The plus version has two pages: position 1 is SettingView and every
 * other position is MainWebView. Otherwise there is a single MainWebView page.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragPagerAdapter extends FragmentPagerAdapter {

  private Boolean isPlus = false;

  public FragPagerAdapter(FragmentManager fm, Boolean isPlus) {
    super(fm);
    this.isPlus = isPlus;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment mainFrag;
    // getItem builds a new fragment on each call, and FragmentPagerAdapter calls it only when it
    // holds no fragment for that position.
    if (isPlus) {
      switch (position) {
        case 1:
          mainFrag = new SettingView();
          break;
        default:
          mainFrag = new MainWebView();
      }
    } else {
      mainFrag = new MainWebView();
    }

    return mainFrag;
  }


  @Override
  public int getCount() {

    int mCount = 1;
    if (isPlus) {
      mCount = 2;
    } else {
      mCount = 1;
    }

    return mCount;
  }
}
