// Stand-in for uploadservice-ftp's UnixPermissions (net.gotev:uploadservice-ftp, not on Maven Central).
package net.gotev.uploadservice.ftp;

/** Unix permissions in octal form, e.g. "777", given to the directories an FTP upload creates. */
public class UnixPermissions {
    private final String octal;

    public UnixPermissions(String octal) {
        if (octal == null || !octal.matches("[0-7]{3}")) {
            throw new IllegalArgumentException("Permissions must be three octal digits: " + octal);
        }
        this.octal = octal;
    }

    @Override
    public String toString() {
        return octal;
    }
}
