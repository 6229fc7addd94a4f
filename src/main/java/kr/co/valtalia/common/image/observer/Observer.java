package kr.co.valtalia.common.image.observer;

import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.builder.PictureDownloadExRequest;
import kr.co.valtalia.common.protocol.header.Header2;

/**
 * Watches downloads: ListenerRegistry.notifyObservers hands each finished or failed picture
 * request to onInviteReceived (result 1 = saved, 0 = failed).
 */
public interface Observer
{
	public int onHeaderCheck(Header2 header, int part);

	public void onHeaderRecorded(Header2 header, int part, PacketHistory history);

	public void onInviteReceived(int result, PictureDownloadExRequest invite, String pushtime, String senderId, String receiverId);
}
