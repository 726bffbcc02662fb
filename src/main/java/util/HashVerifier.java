package util;

import app.util.HexFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Checks a downloaded file against the hex SHA digest its description gives. */
public final class HashVerifier {
    private HashVerifier() {
    }

    /** The digest's length picks SHA-1, SHA-256 or SHA-512; any other length never matches. */
    public static boolean matches(File file, String sha) {
        if (sha == null) {
            return false;
        }
        String algorithm = sha.length() == 40 ? "SHA-1" : sha.length() == 64 ? "SHA-256" : sha.length() == 128 ? "SHA-512" : null;
        if (algorithm == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return HexFormatter.toHex(digest.digest()).equalsIgnoreCase(sha);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
