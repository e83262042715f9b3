/*
 * Holds 23 distinct integer codes in the fixed order the constructor adds them, starting 5, 2, 12
 * and ending with 57.
 */
package com.youku.playerservice.data;

import java.util.ArrayList;

final class MediaMapList
  extends ArrayList<Integer>
{
  /**
   * The order is the content here, and indexOf gives each code's position, e.g. 5 at 0, 0 at 6 and
   * 57 at 22.
   */
  MediaMapList()
  {
    add(Integer.valueOf(5));
    add(Integer.valueOf(2));
    add(Integer.valueOf(12));
    add(Integer.valueOf(1));
    add(Integer.valueOf(11));
    add(Integer.valueOf(3));
    add(Integer.valueOf(0));
    add(Integer.valueOf(10));
    add(Integer.valueOf(20));
    add(Integer.valueOf(40));
    add(Integer.valueOf(50));
    add(Integer.valueOf(4));
    add(Integer.valueOf(14));
    add(Integer.valueOf(24));
    add(Integer.valueOf(44));
    add(Integer.valueOf(54));
    add(Integer.valueOf(99));
    add(Integer.valueOf(6));
    add(Integer.valueOf(16));
    add(Integer.valueOf(26));
    add(Integer.valueOf(46));
    add(Integer.valueOf(56));
    add(Integer.valueOf(57));
  }
}
