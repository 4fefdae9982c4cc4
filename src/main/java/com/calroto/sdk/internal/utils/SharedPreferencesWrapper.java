/*
 * Stores strings and Serializable objects in the app-private preferences file named
 * layer_sdk_prefs. Objects go through Java serialization, are Base64-encoded by B64 and saved as
 * strings, and getObject reverses that path. Passing null to either setter removes the key instead
 * of storing anything. Setters return the result of the editor commit.
 */
package com.calroto.sdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SharedPreferencesWrapper {
    private static final Log.Tag TAG = Log.tag(SharedPreferencesWrapper.class);

    private final Context context;

    public SharedPreferencesWrapper(Context context) {
        this.context = context;
    }

    /**
     * Fetched on every call rather than cached; every read and write targets the same named
     * preferences in private mode.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("layer_sdk_prefs", Context.MODE_PRIVATE);
    }

    public final boolean setString(String key, String value) {
        final boolean b;
        // Null deletes the key rather than storing null, so a later getString returns null.
        if (value == null) {
            b = remove(key);
        } else {
            final SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, value);
            // commit writes synchronously and returns whether the write succeeded, which becomes
            // the method's result.
            b = editor.commit();
        }
        return b;
    }

    private boolean remove(String key) {
        final SharedPreferences.Editor e = getPrefs().edit();
        e.remove(key);
        return e.commit();
    }

    public final boolean setObject(String key, Serializable object) {
        boolean b;
        if (object == null) {
            b = remove(key);
        } else {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(bos);
                out.writeObject(object);
                out.flush();
                bos.flush();
                final byte[] bites = bos.toByteArray();
                if (bites == null) {
                    b = remove(key);
                } else {
                    b = setString(key, B64.encode(bites));
                }
            } catch (IOException e) {
                // When serialization fails, for example on a non-serializable field inside the
                // object, nothing is written and the method returns false.
                b = false;
                Log.log(TAG, "IOException", e);
            } finally {
                // Closing is tried only when the object stream was created; a failure to close is
                // logged and does not change the result.
                if (out != null) {
                    try {
                        out.close();
                        bos.close();
                    } catch (IOException e) {
                        Log.log(TAG, "IOException closing the stream", e);
                    }
                }
            }
        }
        return b;
    }

    public final Object getObject(String key) {
        final Object object;
        final String s = getString(key);
        final byte[] bites;
        // A missing or empty stored string yields null without any decoding.
        if (s == null || s.isEmpty()) {
            bites = null;
        } else {
            bites = B64.decode(s);
        }

        if (bites == null) {
            object = null;
        } else {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new ByteArrayInputStream(bites));
                object = in.readObject();
            } catch (IOException e) {
                Log.log(TAG, "IOException reading the stream", e);
                // Corrupt data, or a class that cannot be loaded, returns null after logging, so
                // callers cannot tell this case from a missing key.
                return null;
            } catch (ClassNotFoundException e) {
                Log.log(TAG, "ClassNotFoundException", e);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.log(TAG, "IOException closing the stream", e);
                    }
                }
            }
        }
        return object;
    }

    public final String getString(String key) {
        final String s;
        // contains is checked first, so an absent key gives null; getString still throws
        // ClassCastException if the key holds a non-string value.
        if (getPrefs().contains(key)) {
            s = getPrefs().getString(key, null);
        } else {
            s = null;
        }
        return s;
    }
}
