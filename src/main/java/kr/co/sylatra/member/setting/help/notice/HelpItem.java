/*
 * Serializable record of one help entry: its id, title, body text and two flags, pinned and
 * hidden. All are public fields set by the constructor and still writable afterwards.
 */
package kr.co.sylatra.member.setting.help.notice;

import java.io.Serializable;

public class HelpItem implements Serializable {
    public HelpItem(long id, String title, String text, boolean pinned, boolean hidden) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.pinned = pinned;
        this.hidden = hidden;
    }

    public long id;
    public String title;
    public String text;
    public boolean pinned;
    public boolean hidden;
}
