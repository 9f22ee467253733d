/*
 * Turns a nonzero status code into a thrown NativeException that carries that code.
 */
package com.apple.mrj.jdirect;

public class ErrorHandler {
    public static void checkError(short  err, String errorText) throws NativeException {
        // Zero means success, so nothing is thrown.
        if (err == 0) {
            return;
        }
        
        StringBuffer errorMsg = new StringBuffer();
        
        // With text "Open failed" and code -43, the message becomes "Open failed: -43".
        if (errorText != null) {
            errorMsg.append(errorText);
            errorMsg.append(": ");
        }
        else {
            errorMsg.append("Error ");
        }
        
        errorMsg.append(err);
        
        throw new NativeException(errorMsg.toString(), err);
    }
}
