/*
 * Declares the client telemetry feature at version 1, and an array holding it.
 */
package unnamed;

public abstract class Telemetry
{

    public static final FeatureVersion clientTelemetry =
            new FeatureVersion("CLIENT_TELEMETRY", 1L);
    public static final FeatureVersion[] telemetryChannels = {
            clientTelemetry
    };
}
