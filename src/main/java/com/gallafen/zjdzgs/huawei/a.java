/*
 * Loads the native library svafz and, in test, logs the results of both native methods.
 */
package com.gallafen.zjdzgs.huawei;

import android.util.Log;

// Class and native method names are bound to the JNI symbols of libsvafz
public class a {


    private static final String LIBRARY_NAME = "svafz";

    /**
     * UnsatisfiedLinkError is an Error, not an Exception, so it is caught explicitly; failure is
     * printed and reported as false.
     */
    public static final boolean loadNativeLibrary(){
        try{
            System.loadLibrary(LIBRARY_NAME);
            return true;
        }catch (Exception | UnsatisfiedLinkError e){
            e.printStackTrace();
        }
        return false;
    }

    public static void test(){
        if(loadNativeLibrary()){
            Log.e("====>", "re:" + a("wyXsCIw9YE1NvNvPw"));
            Log.e("====>", "re2:" + b());
        }
    }

    public static native int a(String input);
    public static native int b();
}
