package unnamed;

/**
 * Reads the device's IMEI from the system properties that phones publish it under.
 */
final class ImeiSource
{
    private static final String[] PROPERTIES = {"phone.imei", "com.imei", "com.nokia.IMEI", "com.sonyericsson.imei", "com.samsung.imei", "IMEI"};

    /** The IMEI, or null when the device gives none. */
    final String getImei()
    {
        // The first non-empty property wins, in array order.
        for (int i = 0; i < PROPERTIES.length; i++)
        {
            String imei = System.getProperty(PROPERTIES[i]);
            if (imei != null && imei.length() > 0)
            {
                return imei;
            }
        }
        return null;
    }
}
