/*
 * Declares the kinds of secret as an enum, plus a private lock name string.
 */
package an.se.lb.jni;

public class JniSeApi {
    public enum SecretType {
        REPORTACCESS, REPORTEN, REPORTDE, APPACESS, APPEN, APPDE,
    }
    private static String lockName = "mlock";
}
