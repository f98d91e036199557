// Stand-in for Play services location (play-services-location and the GoogleApiClient of
// play-services-base), which needs the Play services app on a device. Fixes come from Android's
// own LocationManager GPS provider instead, so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.common.api;

/**
 * Names a Play services API that GoogleApiClient.Builder.addApi takes.
 */
public final class Api<O extends Api.ApiOptions> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Options an API is added with.
     */
    public interface ApiOptions {

        /**
         * For an API that takes no options.
         */
        interface NoOptions extends ApiOptions {
        }
    }
}
