/*
 * Serializable description of one cinema hall: its id, name, size and feature descriptions, the
 * seat grid's column and row counts, and two seat totals. Every value is stored as given; the
 * class computes nothing from the others.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class HallBean implements Serializable{
	private long hallId;
	private String hallName;
	private String hallSizeDesc;
	private String hallFeatureCode;
	private String hallSpecialDesc;
	/**
	 * Columns and rows are stored independently of the totals below; 10 rows by 12 columns gives
	 * 120 grid positions, but totalSeatCount is not derived from that product.
	 */
	private int seatColumnCount;
	private int seatRowCount;
	private int totalSeatCount;
	/**
	 * Set on its own and not checked against totalSeatCount, so nothing here keeps it at or below
	 * that total.
	 */
	private int totalValidSeatCount;

	public long getHallId() {
		return hallId;
	}

	public void setHallId(long hallId) {
		this.hallId = hallId;
	}

	public String getHallName() {
		return hallName;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	public String getHallSizeDesc() {
		return hallSizeDesc;
	}

	public void setHallSizeDesc(String hallSizeDesc) {
		this.hallSizeDesc = hallSizeDesc;
	}

	public String getHallFeatureCode() {
		return hallFeatureCode;
	}

	public void setHallFeatureCode(String hallFeatureCode) {
		this.hallFeatureCode = hallFeatureCode;
	}

	public String getHallSpecialDesc() {
		return hallSpecialDesc;
	}

	public void setHallSpecialDesc(String hallSpecialDesc) {
		this.hallSpecialDesc = hallSpecialDesc;
	}

	public int getSeatColumnCount() {
		return seatColumnCount;
	}

	public void setSeatColumnCount(int seatColumnCount) {
		this.seatColumnCount = seatColumnCount;
	}

	public int getSeatRowCount() {
		return seatRowCount;
	}

	public void setSeatRowCount(int seatRowCount) {
		this.seatRowCount = seatRowCount;
	}

	public int getTotalSeatCount() {
		return totalSeatCount;
	}

	public void setTotalSeatCount(int totalSeatCount) {
		this.totalSeatCount = totalSeatCount;
	}

	public int getTotalValidSeatCount() {
		return totalValidSeatCount;
	}

	public void setTotalValidSeatCount(int totalValidSeatCount) {
		this.totalValidSeatCount = totalValidSeatCount;
	}
}
