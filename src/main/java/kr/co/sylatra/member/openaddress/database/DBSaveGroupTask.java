/*
 * Loads, on a background thread, the member list for the group the app is currently showing, and
 * turns it into a flat Vector of list rows for the fragment's adapter. Rows are AddressComparator
 * objects: a leading type 5 row, type 0 headers whose text holds a formatted count, and type 3
 * member rows. doInBackground calls loadList, which checks that the app's current line id still
 * equals groupId and that the group exists, then picks buildCompanyList for group type 1 and
 * buildGroupList otherwise. onPostExecute hands the rows to showResult on the UI thread, which
 * installs them only if the line id still matches. Exceptions are printed and swallowed, so a
 * failure yields null or a partly built list.
 */
package kr.co.sylatra.member.openaddress.database;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Collections;
import java.util.Vector;

import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.adapter.OpenAddressListAdapter;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.SubGroupInfo;

public class DBSaveGroupTask extends AsyncTask {

	final private String logTag = DBSaveGroupTask.class.getSimpleName();

	/**
	 * 86400 seconds; a timestamp counts as recent when now minus it is below this, e.g. 80000
	 * seconds ago qualifies and 90000 does not.
	 */
	private final int dayInSeconds = 60 * 60 * 24;
	private OpenAddressFriendFragment fragment;
	private Activity activity;
	private boolean stopped = false;
	/**
	 * Compared with userState.getLineId() both before loading and before display, so rows for a
	 * group the user has left are not shown.
	 */
	private long groupId = 0;
	private long targetId = 0;
	private long timestamp = 0;
	private int mode = 0;

	@Override
	protected Object doInBackground(Object... arg0) {
		// Runs on the worker thread; the result is null when the line id or group check fails or
		// an exception is thrown.
		return loadList();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread; the result is passed to showResult as a raw Vector and may be
		// null.
		showResult((Vector) result);
	}

	/**
	 * Copies the launch parameters: sessionId becomes groupId, requestKey becomes targetId and
	 * kind becomes mode.
	 */
	public DBSaveGroupTask(DBSaveParams options) {
		activity = options.activity;
		fragment = options.view;
		groupId = options.sessionId;
		targetId = options.requestKey;
		mode = options.kind;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d(logTag, "[group db task start] ");
	}

	protected Vector loadList(Void... params) {

		Vector result = null;
		// stopped starts false and isCancelled reflects AsyncTask.cancel, so a task cancelled
		// before starting returns null.
		if (!stopped && !isCancelled()) {
			try {
				// The group is fetched once here to check it exists and again on the next line to
				// read its type.
				if (MemberApp.getInstance().userState.getLineId() == groupId && OpenDbAgent.getGroup(groupId) != null) {
					// group type 1 is a company group
					if (OpenDbAgent.getGroup(groupId).getGroupType() == 1) {
						result = buildCompanyList();
					} else {
						result = buildGroupList();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Section order is: leading row, newest members, recently visited, all members, waiting,
	 * invited; a section appears only when its count is above zero. If the user's own paging has
	 * retry count 2, only the owner is shown instead, and if the group has no members only the
	 * user's own row can appear.
	 */
	private Vector buildGroupList() {
		Log.d(logTag, "[__processForGroupUserList] ");
		try {
			// Phone contacts are read once and cached on the MemberApp singleton for later tasks;
			// a failure here is logged and does not stop the list build.
			if (MemberApp.getInstance() != null && MemberApp.getInstance().pendingItems == null) {
				AddressBookHelper helper = new AddressBookHelper();
				MemberApp.getInstance().pendingItems = helper.readPhoneContacts(activity);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Vector items = new Vector();
		try {
			// Current time in seconds, so differences with lastAccess, lastVisit and the stored
			// album timestamp can be compared with dayInSeconds.
			long time = System.currentTimeMillis() / 1000;

			Vector userList = OpenDbAgent.getGroupMembers(groupId);
			MemberInfo user = MemberApp.getInstance().userState;
			long userId = user.mid;
			// Stays an empty Candidate when no member's user id matches the group's owner id.
			Candidate master = new Candidate();
			OpenAddressItem group = OpenDbAgent.getGroup(groupId);
			if (group != null) {
				for (int i = 0; i < userList.size(); i++) {
					if (group.getOwnerId() == ((Candidate) userList.get(i)).getUserId()) {
						master = (Candidate) userList.get(i);
						break;
					}
				}
			}
			// The user's own row is built from this per-group entry; failing that, from
			// userState.getOpenAddress(); failing that, from zeros and a fresh Paging. All three
			// branches set the same fields.
			Paging page = OpenDbAgent.getExtraEntry(userId, groupId);
			OpenAddressMemberInfo info = OpenDbAgent.getUser(userId);

			Candidate me = new Candidate();
			if (info != null && page != null) {
				me.setSourceType(1);
				me.setStatus(0);
				me.setRetryCount(page.getRetryCount());
				me.setMemberId(page.getLastWrite());
				me.setDisplayName("");
				me.setOwnerId(MemberApp.getInstance().getMidKey());
				me.setOpenFlag(user.phoneOpenFlag);
				me.setTalk(user.talk);

				// A status message equal to one fixed default text is replaced by another fixed
				// text; the same substitution is repeated in the other two branches.
				if (user.talk.equals("친구와 지금 연락해보세요.")) {
					me.setTalk("친구에게 먼저 연락해보세요.");
				}
				me.setPermissionLevel(page.getMaxRetries());
				me.setGenderCode(page.getRowCount());
				me.setName(user.name);
				me.setPhoneNumber(user.phoneNumber);
				me.setImagePath(user.imagePath);
				me.setMaxRetry(page.getTimeoutSec());
				me.setDepth(page.getLevel());
				me.setUpdatedAt(page.getMinIndex());
				me.addEntry(0L);
				me.setPaging(page);

			} else {
				Paging tmpPaging = MemberApp.getInstance().userState.getOpenAddress();
				if (tmpPaging != null) {
					me.setSourceType(1);
					me.setStatus(0);
					me.setRetryCount(tmpPaging.getRetryCount());
					me.setMemberId(tmpPaging.getLastWrite());
					me.setDisplayName("");
					me.setOwnerId(MemberApp.getInstance().getMidKey());
					me.setOpenFlag(user.phoneOpenFlag);
					me.setTalk(user.talk);

					if (user.talk.equals("친구와 지금 연락해보세요.")) {
						me.setTalk("친구에게 먼저 연락해보세요.");
					}
					me.setPermissionLevel(tmpPaging.getMaxRetries());
					me.setGenderCode(tmpPaging.getRowCount());
					me.setName(user.name);
					me.setPhoneNumber(user.phoneNumber);
					me.setImagePath(user.imagePath);
					me.setMaxRetry(tmpPaging.getTimeoutSec());
					me.setDepth(tmpPaging.getLevel());
					me.setUpdatedAt(tmpPaging.getMinIndex());
					me.addEntry(0L);
					me.setPaging(tmpPaging);
				} else {
					me.setSourceType(1);
					me.setStatus(0);
					me.setRetryCount(0);
					me.setMemberId(0L);
					me.setDisplayName("");
					me.setOwnerId(MemberApp.getInstance().getMidKey());
					me.setOpenFlag(user.phoneOpenFlag);
					me.setTalk(user.talk);

					if (user.talk.equals("친구와 지금 연락해보세요.")) {
						me.setTalk("친구에게 먼저 연락해보세요.");
					}
					me.setPermissionLevel(0);
					me.setGenderCode(0);
					me.setName(user.name);
					me.setPhoneNumber(user.phoneNumber);
					me.setImagePath(user.imagePath);
					me.setMaxRetry(0);
					me.setDepth(0);
					me.setUpdatedAt(0L);
					me.addEntry(0L);
					me.setPaging(new Paging());
				}
			}

			// Added before any section, so every list that reaches this point starts with this
			// row.
			items.add(new AddressComparator(5, false));
			Vector totalList = new Vector();

			// In this case the owner row is added twice, once as type 3 under the owner header and
			// once as type 4 under a header built from group.getFriendTotal().
			if (page != null && page.getRetryCount() == 2) {
				AddressComparator newItem = new AddressComparator(0, "");
				newItem.text = String.format(activity.getString(R.string.master_group_title), group.getGroupName());
				items.add(newItem);
				items.add(new AddressComparator(3, master));

				newItem = new AddressComparator(0, "");
				newItem.text = String.format(activity.getString(R.string.total_group_friend), group.getFriendTotal());
				items.add(newItem);
				items.add(new AddressComparator(4, master));
			} else if (userList.size() > 0) {
				int i = 0;
				int newCount1 = 0, newCount2 = 0, newCount3 = 0, newCount4 = 0;
				Vector newestList = new Vector();
				Vector recentList = new Vector();
				Vector waitFriends = new Vector();
				Vector inviteFriends = new Vector();
				Vector confirmedList = new Vector();

				AddressComparator newItem;
				Candidate person;
				boolean isSame;

				for (i = 0; i < userList.size(); i++) {
					person = (Candidate) userList.get(i);
					Paging paging = person.getPaging();
					// Members with state 1 or retry count 200 or 201 join none of the buckets
					// below, though the all-members loop further down can still list them.
					if (person.getState() != 1 && paging.getRetryCount() != 200 && paging.getRetryCount() != 201) {
						// Buckets are exclusive and tried in order: another member of type 1
						// accessed within a day goes to newest; otherwise a type 1 member visited
						// within a day goes to recent, once per user id; otherwise retry count 2
						// goes to waiting, 100 to invited, and anything else to confirmedList.
						if (person.getUserId() != MemberApp.getInstance().getMidKey() && person.getMemberType() == 1 && person.getLastAccess() > 0 && time - person.getLastAccess() < dayInSeconds) {

							newItem = new AddressComparator(3, person, true, false);
							newestList.add(newItem);
							newCount1++;
						} else {
							if (person.getMemberType() == 1 && person.getLastVisit() > 0 && time - person.getLastVisit() < dayInSeconds) {
								isSame = false;
								for (int j = 0; j < recentList.size(); j++) {
									if (((AddressComparator) recentList.get(j)).candidate.getUserId() == person.getUserId()) {
										isSame = true;
										break;
									}
								}

								if (!isSame) {
									newItem = new AddressComparator(3, person, false, true);
									recentList.add(newItem);
									newCount4++;
								}
							} else {
								if (paging.getRetryCount() == 2) {
									newCount3++;
									newItem = new AddressComparator(3, person, false, true, false);
									waitFriends.add(newItem);
								} else if (paging.getRetryCount() == 100) {
									newCount2++;
									newItem = new AddressComparator(3, person, false, false, true);
									inviteFriends.add(newItem);
								} else {
									confirmedList.add(person);
								}
							}
						}
					}
				}

				// If the stored album update time is within a day, the user's own row joins the
				// recent section unless a row with the same user id is already there.
				long updateTimestamp = PreferenceUtils.getLongWithDefault(activity, "pref_user_albumUpdateTimestamp", 0L);
				if (updateTimestamp > 0) {
					if (time - updateTimestamp < dayInSeconds) {
						isSame = false;
						for (int j = 0; j < recentList.size(); j++) {
							if (((AddressComparator) recentList.get(j)).candidate.getUserId() == me.getUserId()) {
								isSame = true;
								break;
							}
						}

						if (!isSame) {
							newCount4++;
							newItem = new AddressComparator(3, me, false, true);
							recentList.add(newItem);
						}
					}
				}

				// Any member left in confirmedList makes the fragment request the group user list
				// again; this call is made from the worker thread.
				if (confirmedList.size() > 0) {
					confirmedList.clear();
					fragment.requestGroupUserList(groupId);
				}

				if (newCount1 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.new_school_friend), newCount1);
					items.add(newItem);
					// Each section is sorted with the default comparator before being appended
					// after its header.
					Collections.sort(newestList, new AddressComparator());
					items.addAll(newestList);
				}

				if (newCount4 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.update_school_friend), newCount4);
					items.add(newItem);
					Collections.sort(recentList, new AddressComparator());
					items.addAll(recentList);
				}

				if (userList.size() > 0) {
					totalList.clear();
					int total = 0;
					Candidate item;
					// Counts every member of type 1, whether or not it was filtered out above, and
					// replaces the user's own entry with the me row.
					for (Object obj : userList) {
						item = (Candidate) obj;
						if (item.getMemberType() == 1) {
							total++;
							if (item.getUserId() == userId) {
								totalList.add(new AddressComparator(3, me, false, false));
							} else {
								totalList.add(new AddressComparator(3, item, false, false));
							}
						}
					}
					String title = String.format(activity.getString(R.string.total_group_friend), total);
					items.add(new AddressComparator(0, title));
					Collections.sort(totalList, new AddressComparator());
					items.addAll(totalList);
				}

				if (newCount3 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.group_wait_friend), newCount3);
					items.add(newItem);
					Collections.sort(waitFriends, new AddressComparator());
					items.addAll(waitFriends);
				}

				if (newCount2 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.group_invite_friend), newCount2);
					items.add(newItem);
					Collections.sort(inviteFriends, new AddressComparator());
					items.addAll(inviteFriends);
				}

				// addAll copied the references into items, so clearing these temporary lists
				// leaves the built rows intact.
				newestList.clear();
				recentList.clear();
				totalList.clear();
				inviteFriends.clear();
				waitFriends.clear();
			} else {
				// With no members, only the user's own row can appear, under the update_my_friend
				// header, and only when the album timestamp is within a day.
				int newCount4 = 0;
				Vector inviteFriends = new Vector();
				long updateTimestamp = PreferenceUtils.getLongWithDefault(activity, "pref_user_albumUpdateTimestamp", 0L);
				if (updateTimestamp > 0) {
					if (time - updateTimestamp < dayInSeconds) {
						newCount4++;
						inviteFriends.add(new AddressComparator(3, me, false, true));
					}
				}

				if (newCount4 > 0) {
					AddressComparator newItem;
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.update_my_friend), newCount4);
					items.add(newItem);
					Collections.sort(inviteFriends, new AddressComparator());
					items.addAll(inviteFriends);
				}
				inviteFriends.clear();
			}

			userList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Builds the company list in this order: leading row, newest, recent, own team, other teams,
	 * members without a team, waiting for confirmation, invited. Unlike the group list, the newest
	 * and recent checks are independent, so one member can appear in those sections and also in
	 * one of the team or status sections.
	 */
	private Vector buildCompanyList() {
		Log.d(logTag, "[__processForCompanyList] ");
		try {
			if (MemberApp.getInstance() != null && MemberApp.getInstance().pendingItems == null) {
				AddressBookHelper helper = new AddressBookHelper();
				MemberApp.getInstance().pendingItems = helper.readPhoneContacts(activity);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Vector items = new Vector();
		try {
			long time = System.currentTimeMillis() / 1000;

			Vector userList = OpenDbAgent.getGroupMembers(groupId);
			// Here the user's id comes from getMidKey rather than userState.mid.
			long userId = MemberApp.getInstance().getMidKey();
			MemberInfo user = MemberApp.getInstance().userState;
			OpenAddressMemberInfo info = OpenDbAgent.getUser(userId);
			// When the user is not in the database, a new record holding the mid key and user
			// token stands in; the image path is refreshed from userState either way.
			if (info == null) {
				info = new OpenAddressMemberInfo();
				info.setOwnerId(MemberApp.getInstance().getMidKey());
				info.setToken(MemberApp.getInstance().getUserToken());
			}
			info.setImagePath(user.imagePath);
			Paging tmpPaging = OpenDbAgent.getExtraEntry(userId, groupId);

			// Defaulting to an empty Paging lets the team comparisons below run without null
			// checks.
			if (tmpPaging == null) {
				tmpPaging = new Paging();
			}
			Candidate me = new Candidate();
			me.setMemberInfo(info);

			items.add(new AddressComparator(5, false));

			if (userList.size() > 0) {
				int i = 0;
				int newCount1 = 0, newCount2 = 0, newCount3 = 0, newCount4 = 0, newCount5 = 0, newCount6 = 0, newCount7 = 0;
				Vector newestList = new Vector();
				Vector recentList = new Vector();
				Vector teamList = new Vector();
				Vector teamWaitList = new Vector();
				Vector companyList = new Vector();
				Vector waitList = new Vector();
				Vector inviteList = new Vector();
				Vector confirmedList = new Vector();
				Vector teams = MemberApp.getInstance().userState.getSubGroups();
				Vector subList;
				AddressComparator newItem;
				Candidate person;
				boolean isSame;

				for (i = 0; i < userList.size(); i++) {
					person = (Candidate) userList.get(i);
					Paging paging = person.getPaging();
					if (person.getState() != 1 && paging.getRetryCount() != 200 && paging.getRetryCount() != 201) {
						// Newest and recent only consider members whose paging retry count is 1 or
						// 3, and newest excludes the user.
						if (person.getUserId() != MemberApp.getInstance().getMidKey() && (paging.getRetryCount() == 1 || paging.getRetryCount() == 3) && person.getLastAccess() > 0
								&& time - person.getLastAccess() < dayInSeconds) {
							newCount1++;
							newItem = new AddressComparator(3, person, true, false);
							newestList.add(newItem);
						}

						if ((paging.getRetryCount() == 1 || paging.getRetryCount() == 3) && person.getLastVisit() > 0 && time - person.getLastVisit() < dayInSeconds) {
							isSame = false;

							for (int j = 0; j < recentList.size(); j++) {
								if (((AddressComparator) recentList.get(j)).candidate.getUserId() == person.getUserId()) {
									isSame = true;
									break;
								}
							}

							if (!isSame) {
								newCount2++;
								newItem = new AddressComparator(3, person, false, true);
								recentList.add(newItem);
							}
						}

						// Team placement compares each member's paging lastModified with the
						// user's own. Example with own value 7 and retry count 1: member value 7
						// goes to teamList, 9 goes to teamWaitList, and 0 falls through to
						// confirmedList because only retry count 3 with 0 goes to companyList.
						if (paging.getLastModified() != 0 && (paging.getRetryCount() == 1 || paging.getRetryCount() == 3) && paging.getLastModified() == tmpPaging.getLastModified()) {
							newItem = new AddressComparator(3, person, 1);
							teamList.add(newItem);
							newCount3++;
						} else if ((paging.getRetryCount() == 1 || paging.getRetryCount() == 3) && paging.getLastModified() != 0 && paging.getLastModified() != tmpPaging.getLastModified()) {
							newItem = new AddressComparator(3, person, 2);
							teamWaitList.add(newItem);
							newCount4++;
						} else {
							if (paging.getRetryCount() == 3 && paging.getLastModified() == 0) {
								newItem = new AddressComparator(3, person, 0);
								companyList.add(newItem);
								newCount5++;
							} else if (paging.getRetryCount() == 2) {
								newCount6++;
								newItem = new AddressComparator(3, person, 3);
								waitList.add(newItem);
							} else if (paging.getRetryCount() == 100) {
								newItem = new AddressComparator(3, person, 4);
								inviteList.add(newItem);
								newCount7++;
							} else {
								confirmedList.add(person);
							}
						}
					}
				}

				long updateTimestamp = PreferenceUtils.getLongWithDefault(activity, "pref_user_albumUpdateTimestamp", 0L);
				if (updateTimestamp > 0) {
					if (time - updateTimestamp < dayInSeconds) {
						isSame = false;
						for (int j = 0; j < recentList.size(); j++) {
							if (((AddressComparator) recentList.get(j)).candidate.getUserId() == me.getUserId()) {
								isSame = true;
								break;
							}
						}

						if (!isSame) {
							newCount2++;
							newItem = new AddressComparator(3, me, false, true);
							recentList.add(newItem);
						}
					}
				}

				
				// As in the group list, an unplaced member triggers a new request for the group
				// user list.
				if (confirmedList.size() > 0) {
					confirmedList.clear();
					fragment.requestGroupUserList(groupId);
				}

				if (newCount1 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.new_school_friend), newCount1);
					items.add(newItem);
					Collections.sort(newestList, new AddressComparator());
					items.addAll(newestList);
				}

				if (newCount2 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.update_school_friend), newCount2);
					items.add(newItem);
					Collections.sort(recentList, new AddressComparator());
					items.addAll(recentList);
				}

				if (newCount3 > 0) {
					newItem = new AddressComparator(0, "");
					// The header takes the team name from the first teamList member's source name,
					// with newCount3 as the count.
					if (((AddressComparator) teamList.get(0)).candidate.getPaging().getLastModified() == 0) {
						newItem.text = String.format(activity.getString(R.string.company_no_team), newCount3);
					} else {
						newItem.text = String.format(activity.getString(R.string.company_team_name), ((AddressComparator) teamList.get(0)).candidate.getPaging().getSourceName(), newCount3);
					}
					items.add(newItem);
					Collections.sort(teamList, new AddressComparator());
					items.addAll(teamList);
				}
				// Other-team members are grouped by the user's team list, sorted with comparator
				// mode 4. Members whose source name matches no team name are not shown.
				if (newCount4 > 0) {
					Vector tmpSortList = new Vector();
					Candidate item;
					SubGroupInfo tim;
					for (int j = 0; j < teams.size(); j++) {
						tim = (SubGroupInfo) teams.get(j);
						tmpSortList.add(new AddressComparator(3, tim));
					}

					// Teams are ordered by comparator mode 4, and each team becomes its own
					// section.
					Collections.sort(tmpSortList, new AddressComparator(4));
					for (int j = 0; j < tmpSortList.size(); j++) {
						tim = ((AddressComparator) tmpSortList.get(j)).timing;

						// The user's own team is skipped here, since its members were already
						// shown in the team section above.
						if (tmpPaging != null && (tmpPaging.getRetryCount() == 1 || tmpPaging.getRetryCount() == 3) && tmpPaging.getSourceName().equals(tim.getSubGroupName())) {
							continue;
						} else {
							subList = new Vector();
							int total = 0;
							// newCount4 equals the size of teamWaitList, so every waiting-team
							// member is checked against each team name. Example: teams A and B
							// with own team A and members in B, B and C gives one header for B
							// with count 2, and the C member is not shown.
							for (int h = 0; h < newCount4; h++) {
								item = ((AddressComparator) teamWaitList.get(h)).candidate;
								if (tim.getSubGroupName().equals(item.getPaging().getSourceName())) {
									subList.add(new AddressComparator(3, item, 2));
									total++;
								} else {
									continue;
								}
							}

							if (total > 0) {
								newItem = new AddressComparator(0, "");
								newItem.text = String.format(activity.getString(R.string.company_team_name), tim.getSubGroupName(), total);
								items.add(newItem);
								Collections.sort(subList, new AddressComparator());
								items.addAll(subList);
							}
						}
					}
				}

				if (newCount5 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.company_no_team), newCount5);
					items.add(newItem);
					Collections.sort(companyList, new AddressComparator());
					items.addAll(companyList);
				}

				if (newCount6 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.company_wait_confirm), newCount6);
					items.add(newItem);
					Collections.sort(waitList, new AddressComparator());
					items.addAll(waitList);
				}

				if (newCount7 > 0) {
					newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.group_invite_friend), newCount7);
					items.add(newItem);
					Collections.sort(inviteList, new AddressComparator());
					items.addAll(inviteList);
				}

				newestList.clear();
				recentList.clear();
				inviteList.clear();
				waitList.clear();
				companyList.clear();
				teamWaitList.clear();
				teamList.clear();
			} else {
				// Mirrors the empty case of the group list: only the user's own row, when the
				// album timestamp is within a day.
				Vector subList = new Vector();
				int total = 0;
				long updateTimestamp = PreferenceUtils.getLongWithDefault(activity, "pref_user_albumUpdateTimestamp", 0L);
				if (updateTimestamp > 0) {
					if (time - updateTimestamp < dayInSeconds) {
						total++;
						subList.add(new AddressComparator(3, me, false, true));
					}
				}

				if (total > 0) {
					AddressComparator newItem = new AddressComparator(0, "");
					newItem.text = String.format(activity.getString(R.string.update_my_friend), total);
					items.add(newItem);
					Collections.sort(subList, new AddressComparator());
					items.addAll(subList);
				}
				subList.clear();
			}

			userList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Runs on the UI thread and hides the loading state on every path that does not throw.
	 */
	protected void showResult(Vector items) {
		Log.d(logTag, "[group db task end] ");
		try {
			if (!stopped && !isCancelled()) {
				// Rows are installed only while the loaded group is still the app's current one;
				// otherwise only the loading state is hidden.
				if (MemberApp.getInstance().userState.getLineId() == groupId) {
					// When the activity is finishing, the adapter is left untouched and the method
					// returns right after hiding the loading state.
					if (activity.isFinishing()) {
						fragment.hideLoadingState();
						return;
					}

					OpenAddressListAdapter adapter = fragment.getAdapter();
					adapter.setTabData(1000, fragment.getMembers(), fragment.getSelectedIds());
					// Tab data is set before the items, and notifyDataSetChanged runs after both
					// and after any scroll restore.
					adapter.setItems(items);
					// Stored in milliseconds, unlike the second-based times used while building
					// rows.
					fragment.setLastRequestTime(System.currentTimeMillis());

					// A saved scroll position is applied once and then cleared, so later refreshes
					// keep the current position.
					if (fragment.isScrollSaved()) {
						fragment.getListView().setSelectionFromTop(fragment.getScrollPosition(), fragment.getScrollOffset());
						fragment.setScrollSaved(false);
					}
					adapter.notifyDataSetChanged();
				}
				Log.e(logTag, "-----------------  group user list loading end");
				fragment.hideLoadingState();
			} else {
				fragment.hideLoadingState();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
