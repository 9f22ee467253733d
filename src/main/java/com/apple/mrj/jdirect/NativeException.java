/*
 * Checked exception that keeps the numeric status code beside its message, readable through
 * getErrNum.
 */
package com.apple.mrj.jdirect;

public class NativeException extends Exception {
    public NativeException(String msg, short  errNum) {
        super(msg);
        this.errNum = errNum;
    }
    
    public short  getErrNum() {
        return errNum;
    }
    
    protected short  errNum;
}
