/*
 * Couples a display label with a long id in a mutable holder.
 */
package kr.co.sylatra.member.join.school.data;

public class NameIdPair {
    public String label;
    public long id;

    public NameIdPair(String label, long id) {
        this.label = label;
        this.id = id;
    }
}
