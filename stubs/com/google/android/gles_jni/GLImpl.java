/*
 * Stand-in for the device's EGL driver under Robolectric: the GL object of an EGL context. The real
 * class's static initializer is native; nothing of this project calls GL10, so it is empty.
 */
package com.google.android.gles_jni;

/**
 * Implements no GL10 or GL11 interface, unlike the platform class.
 */
public class GLImpl {
}
