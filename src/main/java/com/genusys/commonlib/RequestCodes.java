/*
 * Fixed codes passed to HostActivity.requestPermission and matched against the code that comes
 * back in its result.
 */
package com.genusys.commonlib;

/** Request codes of the permissions that the app asks for. */
public class RequestCodes
{
	public static final int CONTACTS = 101;
}
