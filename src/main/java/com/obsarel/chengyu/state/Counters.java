/*
 * Holds static int counters shared across the process, all starting at zero.
 */
package com.obsarel.chengyu.state;

public class Counters {
	public static int mainIndex = 0;
	public static int shoucangId = 0;
	public static int shoucangIndex = 0;
}
