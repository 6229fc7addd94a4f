package kr.co.sylatra.member.control;

/**
 * A single-method contract; what refresh reloads is left to each implementer.
 */
public interface ViewLifecycle {
	public void refresh();
}
