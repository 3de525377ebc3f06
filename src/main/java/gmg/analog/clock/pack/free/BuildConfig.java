package gmg.analog.clock.pack.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
