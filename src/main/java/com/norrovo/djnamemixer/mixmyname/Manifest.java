/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.norrovo.djnamemixer.mixmyname;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norrovo.djnamemixer.mixmyname.permission.C2D_MESSAGE";
    }
}
