package kr.co.sylatra.member.notification;

import android.graphics.Bitmap;

/**
 * Only the common header fields are set by the constructor. Group, board, auth and reply fields
 * stay at Java defaults (0, null, false) until assigned later.
 */
class NotificationItem {
	final NotificationAct activity;
	
	int direction;				// 1:보낸, 그 외:받은
	long ownerId;				// 노티 메시지 주인
	String dateText;			// 날짜	
	long createdAt;
	long notificationId;
	int type;					// 액션 타입
	long subType;				// 액션 세부 타입 (앨범, 방명록 ... 그룹엔 카테고리코드)
	String photoUrl;			// 사진
	String subject;
	String userName;			// 이름
	String userNick;			// 닉네임
	/**
	 * For types 10, 20 and 30, the adapter treats an item as a duplicate when both type and this
	 * id match.
	 */
	long targetUserId;			// 유저코드
	long relatedId;
	/**
	 * Set true only when requestImage accepts the request.
	 */
	boolean photoRequested;	// 사진요청중
	Bitmap photoBitmap;			// 사진

	/**
	 * When true, the row shows the delete button and the admit button always stays hidden.
	 */
	boolean deletable;			//  삭제할 수 있는지
	
	// for group
	int groupType;
	long groupId;
	String groupName;
	String groupMessage;
	
	int actionType;			// for process event
	int actionParam;		// for process event
		
	// auth
	String authName;
	int grade;
	
	// school
	int flag2;
	long schoolCode;
	
	// custom message
	String customMessage;
	
	// company
	long affiliationCode;
	String affiliationName;

	// board 알림
	long extraId;
	String extraName;
	int reportCount;
	String boardTitle;
	
	// comment reply
	int replyFlag;				// 1: reply
	String replyText;
	String replyUserName;
	String commentText;
	int replyKind;				// 친구/그룹누구와의 친구인지 등등
	
	String linkUrl;
	long serverTime;
	long expireTime;
	
	public NotificationItem(NotificationAct _activity
			,int				_direction
			,long 	_ownerId
			,String 			_dateText
			,long				_createdAt
			,long			_notificationId
			,int 				_type
			,long			_subType
			,String 			_photoUrl
			,String 			_subject
			,String 			_userName
			,String 			_userNick
			,long 	_targetId
			,long			_relatedId){
		
		activity = _activity;
		
		direction = _direction;				
		ownerId = _ownerId;				
		dateText = _dateText;	
		createdAt = _createdAt;
		notificationId = _notificationId;		
		type = _type;				
		subType = _subType;				
		photoUrl = _photoUrl;			
		subject = _subject;				
		userName = _userName;			
		userNick = _userNick;			
		targetUserId = _targetId;			
		relatedId = _relatedId;			
	}
}
