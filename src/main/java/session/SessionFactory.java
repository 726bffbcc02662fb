package session;

import android.content.Context;

import java.util.LinkedHashSet;

import core.Session;

import errors.ConfigException;
import errors.SessionException;

public final class SessionFactory {

    /** Creates a new session, wrapping a config exception in a session exception. */
    public static Session createSession(Context context, Object config, LinkedHashSet modules)
            throws SessionException {
        // Only ConfigException is wrapped, keeping it as the cause; other exceptions propagate
        // unchanged.
        try {
            return new Session(context, config, modules);
        } catch (ConfigException e) {
            throw new SessionException(e);
        }
    }
}
