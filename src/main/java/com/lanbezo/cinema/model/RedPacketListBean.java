/*
 * NRResult holding two lists whose names differ only in letter case: redpacketList of
 * RedPacketListCardBean and redPacketList of RedPacketBean. Each list has its own accessors, and
 * neither is derived from the other.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/*
 * 红包列表
 */
public class RedPacketListBean extends NRResult {

	private List<RedPacketListCardBean> redpacketList;
	private List<RedPacketBean> redPacketList;

	public List<RedPacketListCardBean> getRedpacketList() {
		return redpacketList;
	}

	public void setRedpacketList(List<RedPacketListCardBean> redpacketList) {
		this.redpacketList = redpacketList;
	}

	public List<RedPacketBean> getRedPacketList() {
		return redPacketList;
	}

	public void setRedPacketList(List<RedPacketBean> redPacketList) {
		this.redPacketList = redPacketList;
	}
}
