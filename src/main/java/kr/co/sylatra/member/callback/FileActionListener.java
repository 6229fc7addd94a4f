/*
 * Callback with two notifications that take a file string and a getter that returns a path string.
 */
package kr.co.sylatra.member.callback;

public interface FileActionListener {
    public void onSelected(String file);

    public void onDeleted(String file);

    public String getCurrentPath();
}
