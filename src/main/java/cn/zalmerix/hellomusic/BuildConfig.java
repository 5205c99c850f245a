package cn.zalmerix.hellomusic;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hello.hellomusic";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "HelloMusic";
    public static final int VERSION_CODE = 21;
    public static final String VERSION_NAME = "1.2.1";
    public static final String url = "http://api.example";
    public static final String Channel   = "0x01";
    public static final String version   = "1.0.1";
}
