/*
 * Stand-in for the string-hiding library's generated CipherClient (net.idik.lib.cipher.so).
 * The app's hidden strings are NOT in these files: nothing is decoded or guessed here. The server
 * addresses point at the app's server replacement (stubs/server) on this machine, base taken from
 * the system property "app.server" (default http://127.0.0.1:8765); the ad ids and the developer
 * id are empty.
 */
package net.idik.lib.cipher.so;

public class CipherClient {
    private static String base() {
        return System.getProperty("app.server", "http://127.0.0.1:8765");
    }

    /** Update check address. */
    public static String r1() {
        return base() + "/r1";
    }

    /** Recommended apps address. */
    public static String r2() {
        return base() + "/r2";
    }

    /** Privacy policy page address. */
    public static String pr() {
        return base() + "/pr";
    }

    public static String ad1() {
        return "";
    }

    public static String ad2() {
        return "";
    }

    public static String ad3() {
        return "";
    }

    public static String adp() {
        return "";
    }
}
