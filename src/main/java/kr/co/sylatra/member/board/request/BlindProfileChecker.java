package kr.co.sylatra.member.board.request;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Board type rules and display helpers. A board type has three digits: the first is the board
 * (1 notice, 2 school or same age, 4 and 5 the group categories 1 and 2), the second the kind
 * (1 real name, 2 anonymous, 3 attention, 4 notice, 5 find, 6 response) and the last is 0 when
 * the post was blinded. Times are seconds since the epoch.
 */
public class BlindProfileChecker {

	private static final Pattern YOUTUBE_ID = Pattern.compile(
			"(?:youtube\\.com/(?:watch\\?(?:[^\\s#]*&)?v=|embed/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

	private static int kindOf(int boardType) {
		return (boardType / 10) % 10;
	}

	/** Notice boards: no replies and no prev/next footer. */
	public static boolean isRestrictedBoard(int boardType) {
		return boardType / 100 == 1;
	}

	/** Reply writing is blocked on the same boards whose replies are not loaded. */
	public static boolean isBoardTypeBlocked(int boardType) {
		return isRestrictedBoard(boardType);
	}

	/** Anonymous and response posts hide their writer. */
	public static boolean isAnonymousBoard(int boardType) {
		int kind = kindOf(boardType);
		return kind == 2 || kind == 6;
	}

	/** A blinded post (last digit 0). */
	public static boolean isBlind(int boardType) {
		return boardType > 0 && boardType % 10 == 0;
	}

	/** The writer's profile may not be opened: anonymous or blinded posts. */
	public static boolean isBlindBoard(int boardType) {
		return isAnonymousBoard(boardType) || isBlind(boardType);
	}

	/** A reply on an anonymous board hides its writer. */
	public static boolean isBlindProfile(int boardType) {
		return isAnonymousBoard(boardType);
	}

	/** On anonymous boards the own replies are marked as the own. */
	public static boolean checkMyCompanyPage(int boardType) {
		return isAnonymousBoard(boardType);
	}

	/** Written within the last day. */
	public static boolean isNewEntry(long time) {
		long now = System.currentTimeMillis() / 1000;
		return now - time < 86400;
	}

	/** List date: the time for today's posts, the date for older ones. */
	public static String getDateText(long time) {
		Date date = new Date(time * 1000);
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
			return new SimpleDateFormat("HH:mm").format(date);
		}
		return new SimpleDateFormat("yyyy.MM.dd").format(date);
	}

	/** Detail header date. */
	public static String formatWrittenTime(long time) {
		return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time * 1000));
	}

	/** The YouTube video ids named by links in the text, in order. */
	public static ArrayList extractYoutubeIds(String text) {
		ArrayList<String> ids = new ArrayList<String>();
		if (text == null) {
			return ids;
		}
		Matcher matcher = YOUTUBE_ID.matcher(text);
		while (matcher.find()) {
			ids.add(matcher.group(1));
		}
		return ids;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
