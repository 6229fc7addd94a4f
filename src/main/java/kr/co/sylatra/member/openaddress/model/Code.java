/*
 * Wraps one int code, read through getCode and starting at 0.
 */
package kr.co.sylatra.member.openaddress.model;

public class Code {
    private int code;

    public int getCode(){
        return code;
    }
}
