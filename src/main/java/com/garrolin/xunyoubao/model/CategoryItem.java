/*
 * Plain holder pairing a name string with one boolean flag.
 */
package com.garrolin.xunyoubao.model;

public class CategoryItem {
	public String name;
	public boolean flag;
}
