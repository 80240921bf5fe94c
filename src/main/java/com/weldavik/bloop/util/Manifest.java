/*
 * Groups the push-message permission name as a constant under a nested class.
 */
package com.weldavik.bloop.util;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.weldavik.bloop.util.push.permission.C2D_MESSAGE";
    }
}
