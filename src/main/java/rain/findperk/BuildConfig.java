package rain.findperk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
