package org.fenratia.srpaas.jni;

import android.util.Log;

/**
 * Checked exception whose constructors are package-private, so only code in org.fenratia.srpaas.jni
 * can create it; each construction writes an info log line with an empty tag.
 */
public class ThrowJNIException extends Exception {
    private static final long serialVersionUID = 1L;

    ThrowJNIException() {
        Log.i("", "ThrowJNIException................");
    }

    ThrowJNIException(String s) {
        super(s);
        Log.i("", "ThrowJNIException.............reason..." + s);
    }
}
