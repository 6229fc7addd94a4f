package kr.co.valtalia.common.protocol.profile;

import kr.co.valtalia.common.protocol.packet2.BannerInfo;

/**
 * An int and three string buffers, read as BannerInfo reads them.
 */
public class ProfileDetail extends BannerInfo {
}
