package quatano.fireflies.radhe.maa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
