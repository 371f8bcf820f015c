/*
 * Wraps one map from string keys to Integer values; it is null until assigned.
 */
package com.pellatra.ui.beans;

import java.util.Map;

public class RankBean  {
   public Map<String,Integer> map;
}
