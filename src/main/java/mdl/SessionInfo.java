/*
 * Carries the limits, type, version and mode support flags of one session entry, which
 * DocumentList finds by type, and decodes its server mode id into UUID text.
 */
package mdl;

import android.os.Build;

import com.ralnevio.documentreader.api.DocumentReaderController;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

public final class SessionInfo {
    public int cmdMaxLength;
    public int respMaxLength;
    public int type;
    public int version;
    public boolean clientModeSupport;
    public String clientModeUuid;
    public boolean serverModeSupport;
    public String serverModeUuid;

    // Decodes the URL-safe Base64 server mode id into a UUID string.
    public final String getServerModeUuid() {
        String encoded = this.serverModeUuid;
        // Null or empty ids return null before anything is logged or decoded.
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        DocumentReaderController.getInstance().logger.logInfo("serverModeUUID  =  " + this.serverModeUuid);
        // On API 26 and later java.util.Base64's URL decoder is used; older devices use
        // android.util.Base64 with flags 10, which is URL_SAFE plus NO_WRAP.
        ByteBuffer buffer = ByteBuffer.wrap(Build.VERSION.SDK_INT >= 26 ? Base64.getUrlDecoder().decode(this.serverModeUuid) : android.util.Base64.decode(this.serverModeUuid, 10));
        // The first 8 decoded bytes form the most significant half and the next 8 the least; fewer
        // than 16 bytes throw BufferUnderflowException.
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        DocumentReaderController.getInstance().logger.logInfo("serverModeUUID  =  " + uuid);
        return uuid.toString();
    }
}
