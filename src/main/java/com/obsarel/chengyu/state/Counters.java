package com.obsarel.chengyu.state;

public class Counters {
	public static int first = 0;
	public static int second = 0;
	public static int third = 0;
}
