// Stand-in for the app's REST backend: an error answer {"error":{code,reason,message}} with its HTTP status.
package com.nortarex.stub.backend;

class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status, code;

    Fail(int status, String msg) {
        this(status, status, msg);
    }

    Fail(int status, int code, String msg) {
        super(msg);
        this.status = status;
        this.code = code;
    }
}
