/*
 * Holds the app's custom permission name as a single string constant.
 */
package com.torvivo.hmapp;

public final class Manifest {
    public static final class permission {
        public static final String hmapp = "getui.permission.GetuiService.com.torvivo.hmapp";
    }
}
