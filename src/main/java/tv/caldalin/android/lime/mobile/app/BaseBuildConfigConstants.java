package tv.caldalin.android.lime.mobile.app;

public class BaseBuildConfigConstants {
    /** A first start without Wi-Fi asks before it loads. */
    public static final boolean APP_CHECK_WIFI_CONNECTION = true;
}
