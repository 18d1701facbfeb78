// Stand-in for the Facebook SDK's DialogError (Facebook can't be had here); the stand-in's sign-in
// shows no dialog, so nothing throws it.
package com.facebook.android;

/**
 * Has no error code or failing URL, unlike the SDK's DialogError.
 */
public class DialogError extends Throwable {
}
