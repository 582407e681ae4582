package config;

/**
 * App-wide settings of the download hosts.
 */
public class Config {
    /** Fetches the downloads from the China storage host. */
    public static boolean useChinaServer;
}
