/*
 * Holds one permission name as a string constant for other code to reference.
 */
package com.telnevio.wallpaper.bryosoft;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.telnevio.wallpaper.bryosoft.permission.C2D_MESSAGE";
    }
}
