package kr.co.valtalia.common.manager;

import kr.co.valtalia.common.protocol.ProtocolMessage;

/**
 * NetworkManager invokes only onFileInfo and onProgress, from the socket event thread. The
 * filename it passes to onFileInfo is always null.
 */
public interface DataListener {
    
    /**
     * This callback will be triggered only when it receives a file.
     * 이 콜백은 데이터를 받을때만 시그널이 발생
     * 
     * @param filename - 파일이름
     * @param totalPackets - 총 패킷 사이즈
     * @param nLinks
     * @param nLastLinkPackets
     */
    public void onFileInfo(String filename, int totalPackets, int nLinks, long nLastLinkPackets);
    
    /**
     * @param timestamp - 타임스탬프
     * @param offset
     * @param length
     */
    public void onProgress(long timestamp, int offset, int length);
    
    /**
     * @param timestamp - 타임스탬프
     */
    public void onPacketAck(long timestamp);
    
    /**
     * @param timestamp - 타임스탬프
     */
    public void onPacketFailed(long timestamp);
    
    /**
     * @param packet
     */
    public void onPacket(ProtocolMessage packet);
    
}
