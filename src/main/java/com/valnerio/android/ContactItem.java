/*
 * Holds a state flag that defaults to "0", a name and an untyped list.
 */
package com.valnerio.android;

import java.util.ArrayList;

public class ContactItem
{
	public String state = "0";
	public String name = "";
	public ArrayList list = new ArrayList();
}
