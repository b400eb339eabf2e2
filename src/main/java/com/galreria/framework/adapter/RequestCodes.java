/*
 * Request codes; ActivityEx passes the code it gets back into PermissionResult.requestCode.
 */
package com.galreria.framework.adapter;

public class RequestCodes {
    public static final int PERMISSION = 3001;
}
