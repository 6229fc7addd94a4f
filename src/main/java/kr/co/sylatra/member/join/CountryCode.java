/*
 * Mutable holder pairing a country's display name with its dial code; the no-argument constructor
 * starts both as empty strings.
 */
package kr.co.sylatra.member.join;

public class CountryCode {
    public String name;
    public String dialCode;
    
    public CountryCode() { name = ""; dialCode = ""; }
    public CountryCode(String name, String dialCode) {
        this.name = name;
        this.dialCode = dialCode;
    }

}
