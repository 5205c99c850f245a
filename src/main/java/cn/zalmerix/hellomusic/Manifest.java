/*
 * Holds one permission name as a string constant under Manifest.permission.
 */
package cn.zalmerix.hellomusic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.hello.hellomusic.permission.C2D_MESSAGE";
    }
}
